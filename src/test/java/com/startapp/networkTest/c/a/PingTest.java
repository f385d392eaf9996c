/*
 * Checks ping results for a loopback address and an unanswered address, and the bytes and checksum
 * of b's echo request.
 */
package com.startapp.networkTest.c.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PingTest {

    private static List<Long> roundTrips(String address) throws Exception {
        // Synchronized so the listener may add from any thread; the list is returned right after
        // ping.a(), so every result must have arrived by then.
        List<Long> roundTrips = Collections.synchronizedList(new ArrayList<>());
        a ping = new a(InetAddress.getByName(address), 3, 50, 200, 32);
        ping.a((msSinceStart, roundTripMs) -> roundTrips.add(roundTripMs));
        ping.a();
        return roundTrips;
    }

    @Test
    public void loopbackAnswersEveryRequest() throws Exception {
        List<Long> roundTrips = roundTrips("127.0.0.1");
        assertEquals(3, roundTrips.size());
        for (long roundTrip : roundTrips) {
            assertTrue(roundTrip >= 0);
        }
    }

    @Test
    public void unansweredRequestsAreReportedLost() throws Exception {
        assertEquals(List.of(-1L, -1L, -1L), roundTrips("192.0.2.1"));
    }

    @Test
    public void echoRequestCarriesHeaderAndChecksum() {
        byte[] payload = b.a(5);
        byte[] packet = new b((byte) 0x08).a((short) 7, (short) 30583, payload).array();
        assertEquals(8 + 5, packet.length);
        assertEquals(8, packet[0]);
        // 30583 is 0x7777, so byte 4 is 0x77; ByteBuffer writes big-endian, so sequence 7 lands in
        // byte 7.
        assertEquals(0x77, packet[4] & 0xff);
        assertEquals(7, packet[7]);
        // Summing a packet with a correct checksum gives 0xffff.
        int sum = 0;
        for (int i = 0; i < packet.length; i += 2) {
            // 13 bytes is an odd length, so the last byte pairs with a zero low byte, as in b.a.
            sum += (packet[i] & 0xff) << 8 | (i + 1 < packet.length ? packet[i + 1] & 0xff : 0);
        }
        while (sum > 0xffff) {
            sum = (sum >> 16) + (sum & 0xffff);
        }
        assertEquals(0xffff, sum);
    }
}
