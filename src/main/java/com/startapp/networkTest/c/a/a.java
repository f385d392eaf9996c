/*
 * Measures ping round-trip times over an ICMP datagram socket. a() opens the socket and starts
 * ReplyReader on it. It then sends count requests from the calling thread, sleeping intervalMs
 * between them. Each request's payload hash maps to its send time in sendTimes, and the reader
 * looks that up to compute the round-trip time. Both threads raise reported, and the reader exits
 * once it reaches count. After the reader is joined and the socket closed, pings still unreported
 * go to the listener as -1, unless b() stopped the run.
 */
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
 * Sends count ICMP echo requests every intervalMs from the calling thread while ReplyReader
 * collects replies. Each result goes to the listener as (ms since start, round-trip ms), with -1
 * meaning no reply.
 */
public class a
{

	/**
	 * Receives every result. It is used without a null check, so a(c) must be called before a()
	 * runs.
	 */
	private c listener;

	/**
	 * Maps payload hash to send time in elapsedRealtime ms. The sending thread writes it and the
	 * reader reads and removes from it, both under its own lock. Two payloads with equal hashes
	 * share one entry, so the later send time replaces the earlier.
	 */
	private SparseArray<Long> sendTimes;

	private int count, intervalMs, timeoutMs, receiveSize, payloadSize;
	/**
	 * Counts results delivered so far, replies and failed sends alike. It is volatile because the
	 * reader's loop condition reads it outside the lock.
	 */
	private volatile int reported;
	private long startTime;

	private short sequence = 1, identifier = 30583;
	private boolean stopped = false, reading = false;

	private InetAddress address;
	private b packetBuilder;


	public a(InetAddress address, int count, int intervalMs, int timeoutMs, int payloadSize)
	{
		this.address = address;
		this.timeoutMs = timeoutMs;
		this.count = count;
		this.intervalMs = intervalMs;

		int type;
		if( address instanceof Inet6Address )
		{
			type = OsConstants.ICMP6_ECHO_REQUEST;
		}
		else
		{
			type = OsConstants.ICMP_ECHO;
		}
		this.packetBuilder = new b((byte)type);

		this.payloadSize = payloadSize;
		// A reply is read into a buffer sized for the 8-byte ICMP header plus the payload. With
		// payloadSize 56 the buffer is 64 bytes, and bytes 8 to 63 are hashed.
		this.receiveSize = payloadSize + 8;

		sendTimes = new SparseArray<>();
	}

	public final void a(c listener)
	{
		this.listener = listener;
	}

	/**
	 * Falls back to 1 if the platform constant is 0, so the poll mask and the reader's equality
	 * test never use an empty event set.
	 */
	private static final short pollInEvents = (short)(OsConstants.POLLIN == 0 ? 1 : OsConstants.POLLIN);

	public final void a()
	{
		stopped = false;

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

		// Set here as well so lost pings reported after an invalid descriptor still have a base
		// time.
		startTime = SystemClock.elapsedRealtime();

		FileDescriptor fd = null;
		try
		{
			fd = Os.socket(domain, OsConstants.SOCK_DGRAM, protocol);
			if( fd.valid() )
			{
				try
				{
					// IP_TOS is set directly from API level O and through reflection below it. Any
					// failure in the reflective path is ignored and pinging goes on.
					if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O )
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

					ReplyReader reader = new ReplyReader(new StructPollfd[]{ pollFd });
					// reading must be set before the reader starts, or its loop condition fails at
					// once and no replies are read.
					reading = true;
					// Reset so every reported time is measured from when the reader starts, not
					// from socket setup.
					startTime = SystemClock.elapsedRealtime();
					reader.start();

					byte[] payload;
					ByteBuffer packet;
					for( int i = 0; i < count && !stopped; i++ )
					{
						payload = b.a(payloadSize);
						packet = packetBuilder.a(sequence++, identifier, payload);

						try
						{
							// The send time is recorded before sendto, so a reply that arrives
							// quickly still finds its entry.
							int hash = Arrays.hashCode(payload);
							long sentTime = SystemClock.elapsedRealtime();
							synchronized( sendTimes )
							{
								sendTimes.put(hash, sentTime);
							}

							// A negative byte count ends sending. Pings left unsent are then
							// reported as lost after the join.
							int bytesSent = Os.sendto(fd, packet, 0, address, 7);
							if( bytesSent < 0 )
							{
								break;
							}
						}
						catch( Throwable ignore )
						{
							long timeSinceStart = SystemClock.elapsedRealtime() - startTime;
							// A failed send is reported as lost and counted, so the reader can
							// still reach count.
							listener.a(timeSinceStart, -1);
							synchronized( this )
							{
								reported++;
							}
						}

						// No sleep follows the last request.
						if( i < count - 1 )
						{
							try
							{
								Thread.sleep(intervalMs);
							}
							catch( Throwable ignore )
							{
							}
						}
					}

					// Clearing reading stops the reader after its current poll, which lasts at
					// most timeoutMs.
					reading = false;
					if( reader.isAlive() )
					{
						reader.join();
					}
				}
				finally
				{
					Os.close(fd);
					reading = false;
				}
			}

			// Stopping through b() skips this, so a stopped run gets no lost reports. Example:
			// count 5 with 3 replies gives two calls with -1.
			if( !stopped )
			{
				// report every ping without a reply as lost
				for( int i = reported; i < count; i++ )
				{
					long timeSinceStart = SystemClock.elapsedRealtime() - startTime;
					listener.a(timeSinceStart, -1);
				}
			}
		}
		catch( Throwable ignored )
		{
		}
	}

	public final void b()
	{
		stopped = true;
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

			byte[] buffer = new byte[receiveSize];

			// Ends when sending has finished, b() was called, or every ping has a result. Each
			// poll waits at most timeoutMs.
			while( reading && !stopped && reported < count )
			{
				try
				{
					int res = Os.poll(pollfds, timeoutMs);
					if( stopped )
					{
						break;
					}
					// A reply is read only when revents exactly equals the POLLIN value, and
					// revents is cleared before reading.
					if( res >= 0 && pollFd.revents == a.pollInEvents )
					{
						pollFd.revents = 0;
						Os.recvfrom(fd, buffer, 0, receiveSize, 64, null);

						// skip the 8 byte ICMP header, the payload identifies the request
						byte[] bytes = Arrays.copyOfRange(buffer, 8, buffer.length);
						int hash = Arrays.hashCode(bytes);

						Long sentTime;
						synchronized( sendTimes )
						{
							sentTime = sendTimes.get(hash);
							sendTimes.remove(hash);
						}
						// A reply whose hash has no entry, because it was already removed or never
						// recorded, is dropped and not counted.
						if( sentTime != null )
						{
							long responseTime = SystemClock.elapsedRealtime() - sentTime;
							long timeSinceStart = SystemClock.elapsedRealtime() - startTime;
							listener.a(timeSinceStart, responseTime);
							synchronized( a.this )
							{
								reported++;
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
