package com.startapp.networkTest.c.a;

import android.os.SystemClock;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructPollfd;
import android.util.SparseArray;

import java.io.FileDescriptor;
import java.lang.reflect.Method;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Sends f ICMP echo requests at interval e from the calling thread while ReplyReader collects
 * replies. Each result goes to the listener as (ms since start, round-trip ms), with -1 meaning no
 * reply.
 */
public class a
{

	private c c;

	private SparseArray<Long> p;

	private int f, e, d, m, l;
	private volatile int n;
	private long o;

	private short h = 1, i = 30583;
	private boolean j = false, k = false;

	private InetAddress address;
	private b g;


	public a(InetAddress address, int count, int intervalMs, int timeoutMs, int payloadSize)
	{
		this.address = address;
		this.d = timeoutMs;
		this.f = count;
		this.e = intervalMs;

		int protocol;
		if( address instanceof Inet6Address )
		{
			protocol = 0x80;
		}
		else
		{
			protocol = 0x08;
		}
		this.g = new b((byte)protocol);

		this.l = payloadSize;
		// The receive buffer holds the payload plus the 8-byte ICMP header, e.g. payload 56 gives
		// 64.
		this.m = payloadSize + 8;

		p = new SparseArray<>();
	}

	public final void a(c listener)
	{
		this.c = listener;
	}

	/**
	 * Falls back to 1 if the platform constant reads as 0, so poll still waits for readable data.
	 */
	private static final short pollInEvents = (short)(OsConstants.POLLIN == 0 ? 1 : OsConstants.POLLIN);

	/**
	 * Blocks until all requests are sent and the reader thread has finished. Calling b() ends both
	 * loops early and skips the lost-reply reporting.
	 */
	public final void a()
	{
		j = false;

		int domain, protocol;
		if( address instanceof Inet6Address )
		{
			domain = OsConstants.AF_INET6;
			protocol = OsConstants.IPPROTO_ICMPV6;
		}
		else
		{
			domain = OsConstants.AF_INET;
			protocol = OsConstants.IPPROTO_ICMP;
		}

		o = SystemClock.elapsedRealtime();

		FileDescriptor fd = null;
		try
		{
			fd = Os.socket(domain, OsConstants.SOCK_DGRAM, protocol);
			if( fd.valid() )
			{
				try
				{
					if( android.os.Build.VERSION.SDK_INT >= 26 )
					{
						Os.setsockoptInt(fd, OsConstants.IPPROTO_IP, OsConstants.IP_TOS, 0x10);
					}
					else
					{
						try
						{
							Method setsockoptInt = Os.class.getMethod("setsockoptInt", FileDescriptor.class, int.class, int.class, int.class);
							setsockoptInt.invoke(null, fd, OsConstants.IPPROTO_IP, OsConstants.IP_TOS, 0x10);
						}
						catch( Throwable ignore )
						{
						}
					}

					StructPollfd pollFd = new StructPollfd();
					pollFd.fd = fd;
					pollFd.events = pollInEvents;

					StructPollfd[] structPollFdArray = new StructPollfd[]{ pollFd };

					ReplyReader reader = new ReplyReader(structPollFdArray);
					// k must be set before the reader starts, or its loop condition fails at once
					// and no replies are read.
					k = true;
					o = SystemClock.elapsedRealtime();
					reader.start();

					byte[] payload;
					ByteBuffer packet;
					for( int i = 0; i < f && !j; i++ )
					{
						payload = b.a(l);
						packet = g.a(h++, this.i, payload);

						try
						{
							// Replies are matched by the hash of their payload. The send time is
							// stored before sending so that a fast reply still finds its entry.
							int hash = Arrays.hashCode(payload);
							long sentTime = SystemClock.elapsedRealtime();
							synchronized( p )
							{
								p.put(hash, sentTime);
							}

							int bytesSent = Os.sendto(fd, packet, 0, address, 7);
							if( bytesSent < 0 )
							{
								break;
							}
						}
						catch( Throwable ignore )
						{
							long timeSinceStart = SystemClock.elapsedRealtime() - o;
							// A failed send is reported as lost and counted in n, so the reader
							// can still reach f.
							c.a(timeSinceStart, -1);
							synchronized( this )
							{
								n++;
							}
						}

						// No wait after the last request.
						if( i < f - 1 )
						{
							try
							{
								Thread.sleep(e);
							}
							catch( Throwable ignore )
							{
							}
						}
					}

					// Clearing k stops the reader after its current poll, which lasts at most d
					// ms.
					k = false;
					if( reader.isAlive() )
					{
						reader.join();
					}
				}
				finally
				{
					Os.close(fd);
					k = false;
				}
			}

			if( !j )
			{
				// report every ping without a reply as lost
				for( int i = n; i < f; i++ )
				{
					long timeSinceStart = SystemClock.elapsedRealtime() - o;
					c.a(timeSinceStart, -1);
				}
			}
		}
		catch( Throwable ignored )
		{
		}
	}

	public final void b()
	{
		j = true;
	}

	final class ReplyReader extends Thread
	{
		private StructPollfd[] pollfds;

		ReplyReader(StructPollfd[] structPollFdArray)
		{
			super();

			pollfds = structPollFdArray;
		}

		@Override
		public final void run()
		{
			StructPollfd pollFd = pollfds[0];
			FileDescriptor fd = pollFd.fd;

			int size = m;
			byte[] buffer = new byte[size];

			while( k && !j && n < f )
			{
				try
				{
					int res = Os.poll(pollfds, d);
					if( j )
					{
						break;
					}
					if( res >= 0 && pollFd.revents == a.pollInEvents )
					{
						pollFd.revents = 0;
						Os.recvfrom(fd, buffer, 0, size, 64, null);

						// skip the 8 byte ICMP header, the payload identifies the request
						byte[] bytes = Arrays.copyOfRange(buffer, 8, buffer.length);
						int hash = Arrays.hashCode(bytes);

						Long sentTime;
						synchronized( p )
						{
							sentTime = p.get(hash);
							p.remove(hash);
						}
						// Unknown payloads are ignored. Removing the entry means a duplicate reply
						// is not counted twice.
						if( sentTime != null )
						{
							long responseTime = SystemClock.elapsedRealtime() - sentTime;
							long timeSinceStart = SystemClock.elapsedRealtime() - o;
							c.a(timeSinceStart, responseTime);
							synchronized( a.this )
							{
								n++;
							}
						}
					}
				}
				catch( Throwable ignore )
				{
				}
			}
		}
	}
}
