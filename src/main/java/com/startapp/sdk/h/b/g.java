package com.startapp.sdk.h.b;

/**
 * The parts of a date: year, month (1 to 12), day, hour, minute, second, millisecond.
 */
public class g
{
	public int a, b, c, d, e, f, g;
}
