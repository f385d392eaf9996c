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

import java.util.Date;
import java.util.TimeZone;

/**
 * Holds a reference time from NTP (g) or a GPS fix (i), each paired with elapsedRealtime at
 * capture (f, h). The current time is then derived without relying on the device clock.
 */
public class b
{
	private com.startapp.networkTest.e.a j;

	private static final String a = b.class.getSimpleName();

	private volatile boolean syncing = false,
			c = false, d = false;

	private long lastAttemptTime, f, h, g, i;

	{
		j = new com.startapp.networkTest.e.a();

		// -1 marks that no sync has happened yet.
		f = g = h = i = -1;
	}

	public b()
	{
		if( c_2.d().w() )
		{
			d();
		}
	}

	private void d()
	{
		if( Build.VERSION.SDK_INT < 11 )
		{
			new a().execute();
		}
		else
		{
			new a().executeOnExecutor(e.a().b());
		}
	}

	private void e()
	{
		if( !c_2.d().w() )
		{
			return;
		}

		if( !syncing )
		{
			long now = SystemClock.elapsedRealtime();
			// While one query is running no other starts, and after a failed query retries wait at
			// least 30 s.
			if( now - lastAttemptTime > 30000 )
			{
				d();
			}
		}
	}

	public static TimeInfo a()
	{
		b x = c_2.b();

		TimeInfo result = new TimeInfo();
		result.IsSynced = x.c || x.d;

		long now;
		// GPS is used only when its fix is newer than the last NTP sync.
		if( x.d && x.h > x.f )
		{
			// Reference plus elapsed time since capture, e.g. 1,000,000 + 5,000 = 1,005,000.
			now = x.i + ( SystemClock.elapsedRealtime() - x.h );
			result.DeviceDriftMillis = System.currentTimeMillis() - now;
			result.MillisSinceLastSync = now - x.i;
			result.TimeSource = TimeSources.GPS;

			// 28800000 ms is 8 hours. An older NTP sync starts a resync in the background while
			// the derived time is still returned.
			if( SystemClock.elapsedRealtime() - x.f > 28800000 )
			{
				x.e();
			}
		}
		else if( x.c )
		{
			if( SystemClock.elapsedRealtime() - x.f > 28800000 )
			{
				x.e();
			}

			now = x.g + ( SystemClock.elapsedRealtime() - x.f );
			result.DeviceDriftMillis = System.currentTimeMillis() - now;
			result.MillisSinceLastSync = now - x.g;
			result.TimeSource = TimeSources.NTP;
		}
		else
		{
			x.e();
			now = System.currentTimeMillis();
			result.TimeSource = TimeSources.Device;
		}

		result.TimestampTableau = b_2.a(now);
		result.TimestampDateTime = b_2.b(now);
		// Offset in hours, e.g. 19,800,000 ms gives 5.5.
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

	public static long b()
	{
		b x = c_2.b();
		if( x.d && x.h > x.f )
		{
			if( SystemClock.elapsedRealtime() - x.f > 28800000 )
			{
				x.e();
			}

			return x.i + ( SystemClock.elapsedRealtime() - x.h );
		}
		else if( x.c )
		{
			if( SystemClock.elapsedRealtime() - x.f > 28800000 )
			{
				x.e();
			}

			return x.g + ( SystemClock.elapsedRealtime() - x.f );
		}
		else
		{
			x.e();
			return System.currentTimeMillis();
		}
	}

	final class a extends AsyncTask
	{
		private b a;

		a()
		{
			super();

			a = b.this;
		}

		@Override
		protected final Object doInBackground(Object[] params)
		{
			return a();
		}

		@Override
		protected final void onPreExecute()
		{
			a.syncing = true;
		}

		@Override
		protected final void onPostExecute(Object result)
		{
			a.syncing = false;
		}

		private Void a()
		{
			try
			{
				String host = "0.de.pool.ntp.org";
				if( a.j.a(host) )
				{
					long newTime = a.j.a();
					if( newTime > 1458564533202L && newTime < 3468524400000L )
					{
						// only accept a plausible time (2016 <> 2079)
						a.f = SystemClock.elapsedRealtime();
						a.g = newTime;

						new StringBuilder("Time: ").append(new Date(a.g).toString());

						a.c = true;
					}
				}
				else
				{
					// Only a failed query starts the 30 s back-off. An answer outside the accepted
					// range sets neither this nor c.
					a.lastAttemptTime = SystemClock.elapsedRealtime();
				}
			}
			catch( Throwable t )
			{
			}

			return null;
		}
	}

	public final void a(Location location)
	{
		i = location.getTime();
		h = SystemClock.elapsedRealtime();
		d = true;
	}
}
