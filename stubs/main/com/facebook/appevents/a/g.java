// Stand-in for the Facebook SDK's class `g` (not the real SDK): g and g.a_2 are empty holders, only
// there so that f.java, which keeps a g.a_2 as its owner, compiles.
package com.facebook.appevents.a;

class g {
	static class a_2 {
	}
}
