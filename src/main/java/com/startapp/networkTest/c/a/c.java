package com.startapp.networkTest.c.a;

/**
 * Receives each ping result: ms since the start, and the round trip in ms or -1 for no reply.
 */
public interface c
{
	void a(long msSinceStart, long roundTripMs);
}
