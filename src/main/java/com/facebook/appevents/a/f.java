package com.facebook.appevents.a;

import android.os.Bundle;

import com.facebook.appevents.p;
import com.facebook.x;

class f implements Runnable
{
	final String a;
	final g.a_2 c;
	final Bundle b;

	/**
	 * Captures the arguments so the call can be deferred until run is invoked.
	 */
	f(g.a_2 owner, String s, Bundle bundle)
	{
		this.c = owner;
		this.a = s;
		this.b = bundle;
	}

	@Override
	public void run()
	{
		p.b(x.e()).a(
				a,
				b);
	}
}
