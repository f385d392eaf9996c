package com.startapp.networkTest.e;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

/**
 * SNTP client (RFC 4330): a(host) queries the host's port 123, a() then gives the time that the
 * answer implies.
 */
public class a
{
	// Seconds from 1900, where NTP time starts, to 1970.
	private static final long EPOCH_OFFSET = 2208988800L;

	private long offset;

	public final boolean a(String host)
	{
		try( DatagramSocket socket = new DatagramSocket() )
		{
			socket.setSoTimeout(5000);
			socket.connect(InetAddress.getByName(host), 123);

			// LI 0, version 3, mode 3 (client), and the transmit time
			ByteBuffer request = ByteBuffer.allocate(48).put(0, (byte)0x1b);
			long t1 = System.currentTimeMillis();
			write(request, 40, t1);
			socket.send(new DatagramPacket(request.array(), 48));

			ByteBuffer reply = ByteBuffer.allocate(48);
			DatagramPacket packet = new DatagramPacket(reply.array(), 48);
			socket.receive(packet);
			long t4 = System.currentTimeMillis();

			int leap = reply.get(0) >> 6 & 3, mode = reply.get(0) & 7, stratum = reply.get(1) & 0xff;
			// The originate time must echo the request's transmit time.
			if( packet.getLength() < 48 || leap == 3 || ( mode != 4 && mode != 5 ) || stratum < 1 || stratum > 15
					|| reply.getLong(24) != request.getLong(40) || reply.getLong(40) == 0 )
			{
				return false;
			}
			offset = ( ( read(reply, 32) - t1 ) + ( read(reply, 40) - t4 ) ) / 2;
			return true;
		}
		catch( Exception e )
		{
			return false;
		}
	}

	public final long a()
	{
		return System.currentTimeMillis() + offset;
	}

	private static void write(ByteBuffer buffer, int index, long ms)
	{
		buffer.putInt(index, (int)( ms / 1000 + EPOCH_OFFSET ));
		buffer.putInt(index + 4, (int)( ms % 1000 * 0x100000000L / 1000 ));
	}

	private static long read(ByteBuffer buffer, int index)
	{
		long seconds = buffer.getInt(index) & 0xffffffffL, fraction = buffer.getInt(index + 4) & 0xffffffffL;
		return ( seconds - EPOCH_OFFSET ) * 1000 + fraction * 1000 / 0x100000000L;
	}
}
