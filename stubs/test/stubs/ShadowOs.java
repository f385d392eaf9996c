// Stand-in for the device's ICMP datagram sockets under Robolectric, which has none: an echo request to a loopback
// address is answered with an echo reply (same identifier, sequence and payload); nothing is sent anywhere.
package stubs;

import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructPollfd;

import java.io.FileDescriptor;
import java.io.RandomAccessFile;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Os.class)
public class ShadowOs {

    private static final Map<FileDescriptor, RandomAccessFile> files = new ConcurrentHashMap<>();
    private static final Map<FileDescriptor, LinkedBlockingDeque<byte[]>> replies = new ConcurrentHashMap<>();

    @Implementation
    protected static FileDescriptor socket(int domain, int type, int protocol) throws Exception {
        // A real, valid descriptor to stand for the socket.
        RandomAccessFile file = new RandomAccessFile("/dev/null", "r");
        files.put(file.getFD(), file);
        replies.put(file.getFD(), new LinkedBlockingDeque<>());
        return file.getFD();
    }

    /**
     * Options are ignored here; Os.setsockoptInt applies them to the socket.
     */
    @Implementation
    protected static void setsockoptInt(FileDescriptor fd, int level, int option, int value) {
    }

    @Implementation
    protected static int sendto(FileDescriptor fd, ByteBuffer buffer, int flags, InetAddress address, int port) {
        byte[] packet = new byte[buffer.remaining()];
        buffer.get(packet);
        if (address.isLoopbackAddress()) {
            // Only the type byte changes; unlike a real ICMP reply, the checksum stays as sent.
            packet[0] = (byte) (address instanceof Inet6Address ? 129 : 0);
            replies.get(fd).add(packet);
        }
        return packet.length;
    }

    @Implementation
    protected static int poll(StructPollfd[] fds, int timeoutMs) throws InterruptedException {
        int ready = 0;
        for (StructPollfd pollFd : fds) {
            LinkedBlockingDeque<byte[]> queue = replies.get(pollFd.fd);
            // Each descriptor waits up to timeoutMs in turn, so several can wait longer than
            // Os.poll, which bounds the whole call; a negative timeout returns at once here
            // instead of blocking.
            byte[] reply = queue.poll(timeoutMs, TimeUnit.MILLISECONDS);
            if (reply != null) {
                queue.addFirst(reply);
                pollFd.revents = pollFd.events;
                ready++;
            }
        }
        return ready;
    }

    @Implementation
    protected static int recvfrom(FileDescriptor fd, byte[] bytes, int byteOffset, int byteCount, int flags,
            InetSocketAddress srcAddress) throws ErrnoException {
        byte[] reply = replies.get(fd).poll();
        if (reply == null) {
            throw new ErrnoException("recvfrom", OsConstants.EAGAIN);
        }
        int length = Math.min(reply.length, byteCount);
        System.arraycopy(reply, 0, bytes, byteOffset, length);
        return length;
    }

    @Implementation
    protected static void close(FileDescriptor fd) throws Exception {
        replies.remove(fd);
        files.remove(fd).close();
    }
}
