/*
 * Runnable holding an event name and a parameter bundle; when run, it hands both to a(...) on the
 * object that p.b returns for x.e().
 */
package com.facebook.appevents.a;

import android.os.Bundle;

import com.facebook.appevents.p;
import com.facebook.x;

class f implements Runnable
{
	final String eventName;
	final g.a_2 owner;
	final Bundle parameters;

	f(g.a_2 owner, String eventName, Bundle parameters)
	{
		this.owner = owner;
		this.eventName = eventName;
		this.parameters = parameters;
	}

	@Override
	public void run()
	{
		p.b(x.e()).a(
				eventName,
				parameters);
	}
}
