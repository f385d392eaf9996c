/*
 * Keeps a reference wall-clock time from NTP or from a GPS fix and projects it forward with
 * elapsedRealtime, so the result does not follow changes to the device clock. Static a() and b()
 * read the shared instance from c_2.b(). They prefer a GPS fix newer than the last NTP sync, then
 * NTP, then the device clock. NtpTask runs the query in the background. syncing blocks a second
 * query while one runs, a failed query blocks retries for 30 s, and an NTP time older than 8 hours
 * triggers a resync request.
 */
package com.startapp.networkTest.e;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;

import com.iab.omid.library.startapp.b_2;
import com.startapp.networkTest.c_2;
import com.startapp.networkTest.data.TimeInfo;
import com.startapp.networkTest.enums.TimeSources;
import com.startapp.networkTest.threads.e;
import com.startapp.sdk.h.b.g;

import java.util.TimeZone;

/**
 * Holds a reference time from NTP (ntpTime) or a GPS fix (gpsTime), each paired with
 * elapsedRealtime at capture (ntpSyncedAt, gpsFixedAt). The current time is then derived without
 * relying on the device clock.
 */
public class b
{
	private a ntpClient;

	private static final String TAG = b.class.getSimpleName();

	private volatile boolean syncing = false,
			ntpSynced = false, gpsSynced = false;

	/**
	 * -1 marks "never". Because elapsedRealtime is never negative, any real GPS fix compares later
	 * than an NTP sync that never happened. lastAttemptTime starts at 0.
	 */
	private long lastAttemptTime, ntpSyncedAt, gpsFixedAt, ntpTime, gpsTime;

	{
		ntpClient = new a();

		ntpSyncedAt = ntpTime = gpsFixedAt = gpsTime = -1;
	}

	/**
	 * A sync starts only when c_2.d().w() returns true.
	 */
	public b()
	{
		if( c_2.d().w() )
		{
			sync();
		}
	}

	private void sync()
	{
		if( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB )
		{
			new NtpTask().execute();
		}
		else
		{
			new NtpTask().executeOnExecutor(e.a().b());
		}
	}

	private void syncIfDue()
	{
		if( !c_2.d().w() )
		{
			return;
		}

		if( !syncing )
		{
			long now = SystemClock.elapsedRealtime();
			// Example: a failed attempt at 100000 ms blocks further queries until elapsedRealtime
			// passes 130000.
			if( now - lastAttemptTime > 30000 )
			{
				sync();
			}
		}
	}

	public static TimeInfo a()
	{
		b keeper = c_2.b();

		TimeInfo result = new TimeInfo();
		result.IsSynced = keeper.ntpSynced || keeper.gpsSynced;

		long now;
		// GPS wins only when its fix is newer than the last NTP sync. While ntpSyncedAt is still
		// -1, any fix qualifies.
		if( keeper.gpsSynced && keeper.gpsFixedAt > keeper.ntpSyncedAt )
		{
			// Example: gpsTime 1000000 fixed at elapsed 5000 and read at elapsed 8000 gives
			// 1003000.
			now = keeper.gpsTime + ( SystemClock.elapsedRealtime() - keeper.gpsFixedAt );
			// A positive drift means the device clock is ahead of the derived time.
			result.DeviceDriftMillis = System.currentTimeMillis() - now;
			result.MillisSinceLastSync = now - keeper.gpsTime;
			result.TimeSource = TimeSources.GPS;

			// 28800000 ms is 8 hours. Past that, a new NTP sync is requested even while GPS is the
			// source.
			if( SystemClock.elapsedRealtime() - keeper.ntpSyncedAt > 28800000 )
			{
				keeper.syncIfDue();
			}
		}
		else if( keeper.ntpSynced )
		{
			if( SystemClock.elapsedRealtime() - keeper.ntpSyncedAt > 28800000 )
			{
				keeper.syncIfDue();
			}

			now = keeper.ntpTime + ( SystemClock.elapsedRealtime() - keeper.ntpSyncedAt );
			result.DeviceDriftMillis = System.currentTimeMillis() - now;
			result.MillisSinceLastSync = now - keeper.ntpTime;
			result.TimeSource = TimeSources.NTP;
		}
		else
		{
			keeper.syncIfDue();
			now = System.currentTimeMillis();
			result.TimeSource = TimeSources.Device;
		}

		result.TimestampTableau = b_2.a(now);
		result.TimestampDateTime = b_2.b(now);
		// Offset in hours for the derived instant, so 7200000 ms becomes 2.0.
		result.TimestampOffset = TimeZone.getDefault().getOffset(now) / 1000f / 60 / 60;
		result.TimestampMillis = now;

		g date = b_2.c(now);
		result.year = date.a;
		result.month = date.b;
		result.day = date.c;
		result.hour = date.d;
		result.minute = date.e;
		result.second = date.f;
		result.millisecond = date.g;

		return result;
	}

	/**
	 * Uses the same source choice and resync triggers as a(), returning only the derived
	 * milliseconds.
	 */
	public static long b()
	{
		b keeper = c_2.b();
		if( keeper.gpsSynced && keeper.gpsFixedAt > keeper.ntpSyncedAt )
		{
			if( SystemClock.elapsedRealtime() - keeper.ntpSyncedAt > 28800000 )
			{
				keeper.syncIfDue();
			}

			return keeper.gpsTime + ( SystemClock.elapsedRealtime() - keeper.gpsFixedAt );
		}
		else if( keeper.ntpSynced )
		{
			if( SystemClock.elapsedRealtime() - keeper.ntpSyncedAt > 28800000 )
			{
				keeper.syncIfDue();
			}

			return keeper.ntpTime + ( SystemClock.elapsedRealtime() - keeper.ntpSyncedAt );
		}
		else
		{
			keeper.syncIfDue();
			return System.currentTimeMillis();
		}
	}

	final class NtpTask extends AsyncTask
	{
		private b keeper;

		NtpTask()
		{
			super();

			keeper = b.this;
		}

		@Override
		protected final Object doInBackground(Object[] params)
		{
			return query();
		}

		@Override
		protected final void onPreExecute()
		{
			// onPreExecute and onPostExecute run on the main thread, so syncing stays true for the
			// whole query.
			keeper.syncing = true;
		}

		@Override
		protected final void onPostExecute(Object result)
		{
			keeper.syncing = false;
		}

		private Void query()
		{
			try
			{
				String host = "0.de.pool.ntp.org";
				if( keeper.ntpClient.a(host) )
				{
					long newTime = keeper.ntpClient.a();
					if( newTime > 1458564533202L && newTime < 3468524400000L )
					{
						// only accept a plausible time (2016 <> 2079)
						keeper.ntpSyncedAt = SystemClock.elapsedRealtime();
						keeper.ntpTime = newTime;

						keeper.ntpSynced = true;
					}
				}
				else
				{
					// Only a failed query starts the 30 s back-off. An answer outside the accepted
					// range sets neither this nor ntpSynced.
					keeper.lastAttemptTime = SystemClock.elapsedRealtime();
				}
			}
			catch( Throwable t )
			{
			}

			return null;
		}
	}

	/**
	 * Pairs the fix time with the current elapsedRealtime. a() and b() then use it until a later
	 * NTP sync happens.
	 */
	public final void a(Location location)
	{
		gpsTime = location.getTime();
		gpsFixedAt = SystemClock.elapsedRealtime();
		gpsSynced = true;
	}
}
