// Stand-in for the Tapjoy SDK's action request (not the real SDK): the app only reads its id.
package com.tapjoy;

public interface TJActionRequest {
	String getRequestId();
}
