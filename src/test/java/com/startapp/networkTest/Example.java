/*
 * main passes the address to the JUnit run through a system property, since runClasses gives the
 * test no arguments, and exits 0 only if the test passed. The test touches the time keeper first
 * and pings with a listener that prints each result. It then rereads the time keeper until it
 * reports NTP or the retries run out, and prints whatever it has at that point.
 */
package com.startapp.networkTest;

import com.startapp.networkTest.c.a.a;
import com.startapp.networkTest.data.TimeInfo;
import com.startapp.networkTest.e.b;
import com.startapp.networkTest.enums.TimeSources;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Example of the network-test helpers under Robolectric: pings the address given as the first
 * argument, then prints the time keeper's TimeInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    public static void main(String[] args) {
        // Without an argument, the loopback address is pinged.
        System.setProperty("example.address", args.length > 0 ? args[0] : "127.0.0.1");
        Result result = JUnitCore.runClasses(Example.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The time keeper's first use starts its NTP query in the background.
        b.b();

        String address = System.getProperty("example.address");
        a ping = new a(InetAddress.getByName(address), 4, 200, 1000, 32);
        ping.a((msSinceStart, roundTripMs) -> System.out.println("ping " + address + ": at " + msSinceStart
                + " ms, " + (roundTripMs < 0 ? "lost" : "round trip " + roundTripMs + " ms")));
        ping.a();

        TimeInfo time = b.a();
        // At most 30 checks 100 ms apart, so about 3 s; after that the last reading is printed,
        // which may still be Device or GPS.
        for (int i = 0; i < 30 && time.TimeSource != TimeSources.NTP; i++) {
            Thread.sleep(100);
            time = b.a();
        }
        System.out.println("time: source " + time.TimeSource + ", synced " + time.IsSynced + ", " + time.TimestampDateTime
                + ", drift " + time.DeviceDriftMillis + " ms, since sync " + time.MillisSinceLastSync + " ms");
    }
}
