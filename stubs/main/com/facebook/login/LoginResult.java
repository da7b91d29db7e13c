// Stand-in for the Facebook SDK's login result (not the real SDK): the token the login made.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
	public final AccessToken accessToken;

	LoginResult(AccessToken accessToken) {
		this.accessToken = accessToken;
	}
}
