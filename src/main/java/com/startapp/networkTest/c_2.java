package com.startapp.networkTest;

import com.startapp.networkTest.e.b;

/**
 * Holds the shared time keeper and the settings; NTP queries are allowed by default.
 */
public class c_2
{
	private static final c_2 settings = new c_2();

	private static b timeKeeper;

	private boolean ntpAllowed = true;

	public static synchronized b b()
	{
		if( timeKeeper == null )
		{
			timeKeeper = new b();
		}
		return timeKeeper;
	}

	public static c_2 d()
	{
		return settings;
	}

	public final boolean w()
	{
		return ntpAllowed;
	}
}
