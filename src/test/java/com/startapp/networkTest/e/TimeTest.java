/*
 * Follows the time keeper from device time to a GPS fix to an NTP answer that the test serves
 * itself on loopback port 123, waiting out background work with awaitQuery before each read.
 */
package com.startapp.networkTest.e;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import com.startapp.networkTest.c_2;
import com.startapp.networkTest.data.TimeInfo;
import com.startapp.networkTest.enums.TimeSources;
import com.startapp.networkTest.threads.e;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeTest {

    private static void awaitQuery() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The executor has a single thread, so this countdown runs only after every task queued on
        // it earlier has finished.
        e.a().b().execute(done::countDown);
        done.await();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sourceGoesFromDeviceToGpsToNtp() throws Exception {
        // The first query finds no server on 127.0.0.1:123.
        assertEquals(TimeSources.Device, b.a().TimeSource);
        awaitQuery();

        Location fix = new Location("gps");
        fix.setTime(1700000000000L);
        c_2.b().a(fix);
        TimeInfo gps = b.a();
        assertEquals(TimeSources.GPS, gps.TimeSource);
        assertEquals(1700000000000L, gps.TimestampMillis);

        long ntpTime = 1800000000000L;
        try (DatagramSocket server = new DatagramSocket(123, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10000);
            // With no NTP sync for over 8 hours, the next read starts a query.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(9));
            b.a();
            DatagramPacket request = new DatagramPacket(new byte[48], 48);
            server.receive(request);
            // 0x24 is leap 0, version 4, mode 4 (server), byte 1 is stratum 2, and the originate
            // time echoes the request's transmit time, so the reply meets every check in
            // a.a(host). ntpTime/1000 + 2208988800 is 4008988800, which is past Integer.MAX_VALUE;
            // the cast keeps the low 32 bits, and a.read masks them back to the unsigned value.
            ByteBuffer reply = ByteBuffer.allocate(48).put(0, (byte) 0x24).put(1, (byte) 2)
                    .putLong(24, ByteBuffer.wrap(request.getData()).getLong(40))
                    .putInt(32, (int) (ntpTime / 1000 + 2208988800L)).putInt(40, (int) (ntpTime / 1000 + 2208988800L));
            server.send(new DatagramPacket(reply.array(), 48, request.getSocketAddress()));
            awaitQuery();
        }
        TimeInfo ntp = b.a();
        assertEquals(TimeSources.NTP, ntp.TimeSource);
        // The 1000 ms tolerance leaves room for the time that passes between the query and this
        // read.
        assertEquals(ntpTime, ntp.TimestampMillis, 1000.0);
    }
}
