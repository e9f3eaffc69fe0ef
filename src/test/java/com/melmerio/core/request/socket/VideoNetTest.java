/*
 * Robolectric tests of the VideoNet socket client through TextNet, a subclass whose frames are a
 * length, a key and a UTF-8 body. The tests talk to a ServerSocket on the loopback address.
 * Listener callbacks are recorded in events and EventBus timeout events in timeouts. Both lists
 * are copy-on-write because callbacks may run off the test thread while the test polls them. Each
 * connection test builds a FrameworkWindow around net::readMessage, and tearDown exits it. The
 * tests cover send and receive, a broken connection, reconnecting while the first reader still
 * runs, ControllerResponse round-trips, and the event posted after sixty failed connects.
 */
package com.melmerio.core.request.socket;

import android.os.Handler;
import android.os.Looper;

import com.dalvatia.wateruser.TestHost;
import com.melmerio.core.event.SocketConnectTimeoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 26: a VideoNet client as a caller writes it, against a socket server in the test. */
@RunWith(RobolectricTestRunner.class)
public class VideoNetTest {
    /** A caller's client: frames are int length, int key, then length bytes of UTF-8 text. */
    static class TextNet extends VideoNet {
        /**
         * Received frames stored as "key text", so a single string comparison checks both the key
         * and the body.
         */
        final List<String> frames = new CopyOnWriteArrayList<>();

        @Override
        protected void sendHeartMessage() {
            // The heartbeat is a frame with key 0 and an empty body.
            createSender().sendMessage(frame(0, ""));
        }

        @Override
        protected void readMessage(DataInputStream in) throws IOException {
            // Reads the fields in the order frame() writes them: length first, then key, then
            // exactly that many body bytes.
            byte[] body = new byte[in.readInt()];
            int key = in.readInt();
            in.readFully(body);
            frames.add(key + " " + new String(body, StandardCharsets.UTF_8));
        }
    }

    /**
     * Encodes one frame: the body length, the key, then the body bytes. For "" this is 8 bytes of
     * header and nothing more.
     */
    static byte[] frame(int key, String text) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            byte[] body = text.getBytes(StandardCharsets.UTF_8);
            out.writeInt(body.length);
            out.writeInt(key);
            out.write(body);
            return bytes.toByteArray();
        } catch (IOException e) {
            // Writing to an in-memory stream is not expected to fail, so any IOException is turned
            // into a test failure.
            throw new AssertionError(e);
        }
    }

    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<SocketConnectTimeoutEvent> timeouts = new CopyOnWriteArrayList<>();
    private FrameworkWindow window;

    /**
     * Records each callback by name, so tests can compare the exact order of connection events.
     */
    private NetListener listener() {
        return new NetListener() {
            public void connectionSuccess() {
                events.add("success");
            }

            public void connectionFail() {
                events.add("fail");
            }

            public void connectionBroken() {
                events.add("broken");
            }
        };
    }

    @Subscribe
    public void onTimeout(SocketConnectTimeoutEvent event) {
        // Receives events only while this test object is registered. Only the timeout test
        // registers it.
        timeouts.add(event);
    }

    @After
    public void tearDown() {
        if (window != null) {
            // Exits the window created by a connection test. The field stays null in the other
            // tests.
            window.exit();
        }
        // Checks registration before unregistering, because most tests never register with
        // EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void sendsReceivesAndReportsABrokenConnection() throws Exception {
        // Port 0 picks a free port, and the backlog of 1 fits the single connection this test
        // makes.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // A 10-second accept timeout makes the test fail instead of hanging if the client
            // never connects.
            server.setSoTimeout(10000);
            TextNet net = new TextNet();
            net.addListener(listener());
            window = new FrameworkWindow(net::readMessage);
            net.connect("127.0.0.1", server.getLocalPort(), new Handler(Looper.getMainLooper()));
            Socket peer = server.accept();
            TestHost.waitUntil("connection success", () -> events.contains("success"));
            assertTrue(net.isConnect());

            net.createSender().sendMessage(frame(7, "排队"));
            DataInputStream fromClient = new DataInputStream(peer.getInputStream());
            // Reads the frame that arrives at the server: key 7 followed by the text that was
            // sent.
            byte[] body = new byte[fromClient.readInt()];
            assertEquals(7, fromClient.readInt());
            fromClient.readFully(body);
            assertEquals("排队", new String(body, StandardCharsets.UTF_8));

            // A frame sent by the server must come back out of readMessage as "9 轮到你了".
            peer.getOutputStream().write(frame(9, "轮到你了"));
            peer.getOutputStream().flush();
            TestHost.waitUntil("the frame", () -> !net.frames.isEmpty());
            assertEquals(Arrays.asList("9 轮到你了"), net.frames);

            // Closing the server end must produce exactly one broken event, with no fail event.
            peer.close();
            TestHost.waitUntil("connection broken", () -> events.contains("broken"));
            assertFalse(net.isConnect());
            assertEquals(Arrays.asList("success", "broken"), events);
        }
    }

    @Test
    public void connectingAgainKeepsTheNewConnection() throws Exception {
        // The backlog of 2 leaves room for both connections the client opens.
        try (ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10000);
            TextNet net = new TextNet();
            net.addListener(listener());
            window = new FrameworkWindow(net::readMessage);
            net.connect("127.0.0.1", server.getLocalPort(), new Handler(Looper.getMainLooper()));
            // The first accepted socket is never used. Only the second connection sends data.
            server.accept();
            TestHost.waitUntil("connection success", () -> events.contains("success"));

            // connecting again while the first connection's reader still runs
            net.connect("127.0.0.1", server.getLocalPort(), new Handler(Looper.getMainLooper()));
            // Accepts the second connection, which is the one that sends a frame below.
            Socket peer = server.accept();
            TestHost.waitUntil("second success", () -> events.size() == 2);
            peer.getOutputStream().write(frame(9, "轮到你了"));
            peer.getOutputStream().flush();
            TestHost.waitUntil("the frame", () -> !net.frames.isEmpty());
            assertTrue(net.isConnect());
            // Two success events and no broken event: replacing the connection does not report the
            // old one as broken.
            assertEquals(Arrays.asList("success", "success"), events);
        }
    }

    @Test
    public void controllerResponsesReadBackAsWritten() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Writes an int, a boolean and a UTF string in the order read() expects.
        out.writeInt(ControllerResponse.OK_INVALID_REQUEST);
        out.writeBoolean(true);
        out.writeUTF("请求无效");
        ControllerResponse invalid = new ControllerResponse();
        ControllerResponse.read(invalid, new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));

        // Clears the buffer for reuse. out still writes into bytes.
        bytes.reset();
        ControllerResponse.write(invalid, out);
        // Writes two responses back to back, so reading them in order shows each read consumes
        // exactly what its write produced.
        ControllerResponse.write(ControllerResponse.getDefaultSuccessResponse(), out);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        ControllerResponse first = new ControllerResponse();
        ControllerResponse.read(first, in);
        ControllerResponse second = new ControllerResponse();
        ControllerResponse.read(second, in);
        assertEquals(ControllerResponse.OK_INVALID_REQUEST, first.get_ok());
        assertEquals("请求无效", first.get_errorMsg());
        assertEquals(ControllerResponse.OK_DEFAULT, second.get_ok());
        // The default success response comes back with OK_DEFAULT and a null error message.
        assertNull(second.get_errorMsg());
    }

    @Test
    public void sixtyFailedConnectsPostTheTimeoutEvent() throws Exception {
        int closedPort;
        // Opens and closes a server socket only to get a port number that nothing listens on
        // afterwards.
        try (ServerSocket probe = new ServerSocket(0)) {
            closedPort = probe.getLocalPort();
        }
        EventBus.getDefault().register(this);
        TextNet net = new TextNet();
        net.addListener(listener());
        net.connect("127.0.0.1", closedPort, new Handler(Looper.getMainLooper()));
        // a caller that retries after each failure: the 60th failure posts the event
        for (int fails = 1; fails < 60; fails++) {
            // Copies the loop counter into a local so the lambda can capture it.
            int expected = fails;
            // Waits for exactly this many failures before reconnecting, so each failure is counted
            // once.
            TestHost.waitUntil("failure " + fails, () -> events.size() == expected);
            // No timeout event may be posted before the 60th failure.
            assertTrue(timeouts.isEmpty());
            net.reconnect();
        }
        TestHost.waitUntil("the timeout event", () -> !timeouts.isEmpty());
        // The first connect plus 59 reconnects give exactly 60 failure events.
        assertEquals(60, events.size());
        assertFalse(net.isConnect());
    }
}
