/*
 * Converts milliseconds since 1970 to a ZonedDateTime in the JVM's default zone through at. It
 * then formats that value with one of two patterns, or splits it into a g's int fields.
 */
package com.iab.omid.library.startapp;

import com.startapp.sdk.h.b.g;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Formats a time in ms since 1970 in the default time zone.
 */
public class b_2
{
	/**
	 * XXX prints Z for a zero offset and otherwise a form such as +02:00.
	 */
	private static final DateTimeFormatter plain = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS"),
			iso = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

	private static ZonedDateTime at(long ms)
	{
		return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault());
	}

	public static String a(long ms)
	{
		return plain.format(at(ms));
	}

	public static String b(long ms)
	{
		return iso.format(at(ms));
	}

	public static g c(long ms)
	{
		ZonedDateTime time = at(ms);
		g parts = new g();
		parts.a = time.getYear();
		parts.b = time.getMonthValue();
		parts.c = time.getDayOfMonth();
		parts.d = time.getHour();
		parts.e = time.getMinute();
		parts.f = time.getSecond();
		// Nanoseconds become whole milliseconds by truncation: 123456789 gives 123.
		parts.g = time.getNano() / 1000000;
		return parts;
	}
}
