package com.startapp.networkTest.c.a;

import java.nio.ByteBuffer;
import java.util.Random;

/**
 * Builds ICMP echo requests of type a (0x08 for IPv4, 0x80 for IPv6): the 8-byte header (type,
 * code 0, checksum, identifier, sequence), then the payload.
 */
public class b
{
	private static final Random random = new Random();

	private byte a;

	public b(byte type)
	{
		this.a = type;
	}

	public static byte[] a(int size)
	{
		byte[] payload = new byte[size];
		random.nextBytes(payload);
		return payload;
	}

	public final ByteBuffer a(short sequence, short identifier, byte[] payload)
	{
		ByteBuffer packet = ByteBuffer.allocate(8 + payload.length);
		packet.put(a).put((byte)0).putShort((short)0).putShort(identifier).putShort(sequence).put(payload);

		// Internet checksum (RFC 1071): one's complement of the one's complement sum of 16-bit words.
		int sum = 0;
		for( int i = 0; i < packet.limit(); i += 2 )
		{
			sum += ( packet.get(i) & 0xff ) << 8 | ( i + 1 < packet.limit() ? packet.get(i + 1) & 0xff : 0 );
		}
		sum = ( sum >> 16 ) + ( sum & 0xffff );
		sum += sum >> 16;
		packet.putShort(2, (short)~sum);

		packet.flip();
		return packet;
	}
}
