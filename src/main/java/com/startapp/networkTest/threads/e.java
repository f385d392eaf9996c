package com.startapp.networkTest.threads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The shared background thread that runs the library's tasks one after another.
 */
public class e
{
	private static final e a = new e();

	private final Executor b = Executors.newSingleThreadExecutor();

	public static e a()
	{
		return a;
	}

	public final Executor b()
	{
		return b;
	}
}
