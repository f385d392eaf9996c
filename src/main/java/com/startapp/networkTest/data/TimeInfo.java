/*
 * Carries one time reading as public fields, with no methods or checks, so each field starts at
 * Java's zero, false or null.
 */
package com.startapp.networkTest.data;

import com.startapp.networkTest.enums.TimeSources;

public class TimeInfo
{
	public boolean IsSynced;
	public long DeviceDriftMillis, MillisSinceLastSync, TimestampMillis;
	public TimeSources TimeSource;
	public String TimestampTableau, TimestampDateTime;
	public float TimestampOffset;
	public int year, month, day, hour, minute, second, millisecond;
}
