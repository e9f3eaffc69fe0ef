/*
 * Runs PushService against a real mosquitto process, started fresh for each test on a free
 * loopback port. Results are checked in two places: the broker's verbose log, which a daemon
 * thread copies into brokerLog, and the MqttCallback handed to PushService.init. Each test calls
 * init before actionStart, then builds the service from the intent that actionStart recorded,
 * because Robolectric only records the start. Setup returns only after the broker logs that it is
 * running, and teardown kills the process and waits for it.
 */
package com.melmerio.core.service;

import android.app.Application;
import android.content.Intent;

import com.dalvatia.wateruser.TestHost;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 25: PushService connects to a real MQTT broker (Debian's mosquitto), subscribes its topics and hands messages to the callback. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private Process broker;
    /**
     * Written by the reader thread and read by the test thread's waits; StringBuffer's methods are
     * synchronized.
     */
    private final StringBuffer brokerLog = new StringBuffer();
    private String host;

    @Before
    public void startBroker() throws Exception {
        int port;
        // Port 0 lets the system pick a free port, and closing the probe releases it for mosquitto
        // to bind.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        File conf = File.createTempFile("mosquitto", ".conf");
        conf.deleteOnExit();
        // Listens on loopback only, and allows anonymous logins so the client with no username or
        // password can connect.
        Files.write(conf.toPath(), ("listener " + port + " 127.0.0.1\nallow_anonymous true\n").getBytes(StandardCharsets.UTF_8));
        // -v makes mosquitto log every CONNECT and SUBSCRIBE, which the tests search for; stderr
        // is merged into the one stream read below.
        broker = new ProcessBuilder("/usr/sbin/mosquitto", "-c", conf.getPath(), "-v").redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (InputStream in = broker.getInputStream()) {
                byte[] buf = new byte[4096];
                // read gives -1 once the broker exits and closes its output, which ends the loop.
                for (int n; (n = in.read(buf)) > 0; ) {
                    brokerLog.append(new String(buf, 0, n, StandardCharsets.UTF_8));
                }
            } catch (Exception ignored) {
                // the broker has stopped
            }
        });
        // Daemon, so a reader still blocked in read cannot keep the JVM alive.
        reader.setDaemon(true);
        reader.start();
        TestHost.waitUntil("mosquitto to run", () -> brokerLog.indexOf(" running") >= 0);
        host = "tcp://127.0.0.1:" + port;
    }

    @After
    public void stopBroker() throws Exception {
        broker.destroy();
        broker.waitFor();
    }

    @Test
    public void messagesOnSubscribedTopicsReachTheCallback() throws Exception {
        // messageArrived runs on the MQTT client's thread while the test thread polls and compares
        // this list.
        List<String> received = new CopyOnWriteArrayList<>();
        PushService.init(host, "pushuser", "pushpass", "push-t4", Arrays.asList("water/notice", "water/task"), new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                received.add(topic + " " + new String(message.getPayload(), StandardCharsets.UTF_8));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        PushService.actionStart(app);
        // Under Robolectric, actionStart only records the start; the service runs once it is built
        // from this intent below.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);

        // the broker sees the login (persistent session, 4 s keep-alive) and a QoS 1 subscription per topic
        TestHost.waitUntil("both subscriptions", () -> brokerLog.indexOf("\twater/notice (QoS 1)") >= 0
                && brokerLog.indexOf("\twater/task (QoS 1)") >= 0);
        assertTrue(brokerLog.toString(), brokerLog.indexOf("as push-t4 (p2, c0, k4, u'pushuser')") >= 0);

        // A separate client ID and in-memory persistence keep the publisher apart from the push-t4
        // session and from files on disk.
        MqttClient publisher = new MqttClient(host, "publisher-t4", new MemoryPersistence());
        publisher.connect();
        publisher.publish("water/task", "新任务上架".getBytes(StandardCharsets.UTF_8), 1, false);
        publisher.publish("water/notice", "系统通知".getBytes(StandardCharsets.UTF_8), 1, false);
        publisher.disconnect();
        publisher.close();
        TestHost.waitUntil("two messages", () -> received.size() >= 2);
        assertEquals(Arrays.asList("water/task 新任务上架", "water/notice 系统通知"), received);
    }

    @Test
    public void connectsWithoutAPassword() throws Exception {
        // No credentials and no callback; the broker's login line below then has no u'...' part
        // after k4.
        PushService.init(host, null, null, "push-anon", Arrays.asList("water/notice"), null);
        Application app = RuntimeEnvironment.getApplication();
        PushService.actionStart(app);
        Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        TestHost.waitUntil("the subscription", () -> brokerLog.indexOf("\twater/notice (QoS 1)") >= 0);
        assertTrue(brokerLog.toString(), brokerLog.indexOf("as push-anon (p2, c0, k4).") >= 0);
    }

    @Test
    public void actionStopDisconnectsAndALaterStartConnectsAgain() throws Exception {
        PushService.init(host, "pushuser", "pushpass", "push-stop", Arrays.asList("water/notice"), null);
        Application app = RuntimeEnvironment.getApplication();
        PushService.actionStart(app);
        ServiceController<PushService> service = Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        TestHost.waitUntil("the subscription", () -> brokerLog.indexOf("\twater/notice (QoS 1)") >= 0);

        PushService.actionStop(app);
        assertNotNull(shadowOf(app).getNextStoppedService());
        service.destroy();
        // After actionStop and onDestroy, nothing may start the service again.
        assertNull("restarted after actionStop", shadowOf(app).getNextStartedService());
        // mosquitto logs this line for a DISCONNECT packet that the client sends, not for a
        // dropped connection.
        TestHost.waitUntil("the disconnect", () -> brokerLog.indexOf("Received DISCONNECT from push-stop") >= 0);

        PushService.actionStart(app);
        service = Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The first and last positions of "as push-stop" differ only once a second login is
        // logged, for example 500 and 900.
        TestHost.waitUntil("the second login", () -> brokerLog.lastIndexOf("as push-stop") > brokerLog.indexOf("as push-stop"));
        // Stopped again so the client is not still connected when teardown kills the broker.
        PushService.actionStop(app);
        service.destroy();
    }
}
