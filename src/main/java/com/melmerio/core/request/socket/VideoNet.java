/*
 * Keeps one TCP connection, moves framed messages through it on background threads and reports
 * connection state to NetListener objects. connect stores the address and calls reconnect, which
 * resets the queues and opens the socket on a new thread. On success, a Reader thread queues
 * incoming frames into readQueue and a Writer thread drains the bytes queued through createSender.
 * The owner must call readMessage periodically: it decodes queued frames through the subclass,
 * checks the response timeout and fires listener callbacks for the state left in type.
 */
package com.melmerio.core.request.socket;

import android.os.Handler;
import android.util.Log;

import com.calralia.quicklibrary.comm.util.log.LogUtil;
import com.melmerio.core.event.SocketConnectTimeoutEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

public abstract class VideoNet {
    private final static String TAG = VideoNet.class.getSimpleName();
    private DataInputStream dis;
    private DataOutputStream dos;

    /**
     * True from reconnect until close, broken or fail; the Reader and Writer loops stop when it
     * turns false.
     */
    protected volatile boolean run;
    private Vector sendQueue = new Vector();
    private Vector readQueue = new Vector();
    protected Socket socket;
    private Vector listeners = new Vector();

    private final int NONE = 0;
    public final int SUCCESS = 1;
    private final int BROKEN = 2;
    public final int FAIL = 3;
    /**
     * Set by a successful connect, by broken and by fail, then reset to NONE after readMessage
     * notifies. Several changes between two readMessage calls collapse into the last one.
     */
    private int type = NONE;
    private long heartTime;
    private int port;
    private String ip;

    Reader mReader;
    Writer mWriter;
    Handler handler;

    /**
     * Goes false when the Writer sends and true when the Reader receives a frame.
     */
    private boolean responded = true;

    private long requestTime;
    private long overTime = 30000;
    private long heartRate = 300000;

    /**
     * Counts failures in a row and is reset on a successful connect. fail posts
     * SocketConnectTimeoutEvent when it reaches 60 and then restarts from zero, so steady failures
     * fire the event on the 60th, the 120th, and so on.
     */
    private int reConnectCount = 0;
    private int reConnectMaxCount = 60;//重连最大次数

    private String url;

    /**
     * Messages are only queued here and the Writer sends them later. reconnect swaps in a new
     * queue, so anything still waiting in the old one is not sent on the new connection.
     */
    protected IMessageSender createSender() {
        return new IMessageSender() {
            public void sendMessage(byte[] ba) {
                sendQueue.addElement(ba);
            }
        };
    }

    /**
     * Unlike broken and fail, close leaves type unchanged, so no listener is notified.
     */
    public synchronized void close() {
        Log.i("-----LineUpActivity----","sendQueue"+ sendQueue.size());
        run = false;
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * type becomes BROKEN only while running, so a second call after run is false reports nothing
     * more.
     */
    public synchronized void broken() {
        if (run) {
            type = BROKEN;
        }
        run = false;
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private synchronized void fail() {
        run = false;
        reConnectCount++;
        type = FAIL;
        if (reConnectCount >= reConnectMaxCount) {//超时
            EventBus.getDefault().post(new SocketConnectTimeoutEvent());//重连超时
            reConnectCount = 0;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public boolean isConnect() {
        return run;
    }

    /**
     * 读取消息
     */
    public synchronized void readMessage() {
        try {
            byte[] stream;
            // Each frame gets its own stream, so bytes a subclass leaves unread never spill into
            // the next frame. An IOException stops the loop, leaves the remaining frames queued
            // and marks the connection failed.
            while (!readQueue.isEmpty()) {
                stream = (byte[]) readQueue.firstElement();
                readQueue.removeElementAt(0);
                readMessage(new DataInputStream(new ByteArrayInputStream(stream)));
            }
        } catch (IOException e) {
            LogUtil.e(TAG,e.getMessage());
            fail();
        }

        // With overTime 30000, a send at time t with no frame received by t+30001 ms ends the
        // connection as broken.
        if (run && responded == false) {
            if (System.currentTimeMillis() - requestTime > overTime) {
                broken();
                responded = true;
            }
        }
        switch (type) {
            case SUCCESS:
                connectionSuccessNotify();
                break;
            case BROKEN:
                connectionBrokenNotify();
                break;
            case FAIL:
                connectionFailNotify();
                break;
        }
        type = NONE;

    }

    public void addListener(NetListener listener) {
        // Duplicates are ignored, and listeners are called in the order they were added.
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public void removeListener(NetListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.removeElement(listener);
        }
    }

    private void connectionSuccessNotify() {
        for (int i = 0; i < listeners.size(); i++) {
            ((NetListener) listeners.elementAt(i)).connectionSuccess();
        }
    }

    private void connectionFailNotify() {
        for (int i = 0; i < listeners.size(); i++) {
            ((NetListener) listeners.elementAt(i)).connectionFail();
        }
    }

    public void connectionBrokenNotify() {
        for (int i = 0; i < listeners.size(); i++) {
            ((NetListener) listeners.elementAt(i)).connectionBroken();
        }
    }

    //重连
    public synchronized void reconnect() {
        // Set before the thread starts, so isConnect is already true while the socket is still
        // opening.
        run = true;
        responded = true;
        // New queues are created before the new Reader and Writer start. Each thread captures the
        // queue present when it is built and empties that queue when it ends.
        sendQueue = new Vector();
        readQueue = new Vector();
        new Thread(new Runnable() {
            @Override
            public void run() {
                _reconnect();
            }
        }).start();
    }

    private synchronized void _reconnect() {
        try {
            // Does nothing while a socket is open, so reconnecting while connected only resets the
            // queues and flags.
            if (socket == null || socket.isClosed()) {
                if (socket != null) {
                    socket.close();
                }
                socket = new Socket();
                InetAddress serverAddr = InetAddress.getByName(ip);
                InetSocketAddress address = new InetSocketAddress(serverAddr, port);
                socket.connect(address);
                // A blocking read in the Reader that sees no data for 10000 ms throws, and that
                // IOException ends the connection as broken.
                socket.setSoTimeout(10000);
                reConnectCount = 0;
                socket.setKeepAlive(true);

                dos = new DataOutputStream(socket.getOutputStream());
                dis = new DataInputStream(socket.getInputStream());
                type = SUCCESS;
                heartTime = System.currentTimeMillis();
                // Reader and Writer capture socket when they are constructed, so they must be
                // created after the new socket is assigned.
                mReader = new Reader();
                mReader.start();
                mWriter = new Writer();
                mWriter.start();

            } else {
                LogUtil.d("test", "not _reconnect");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Listeners are told at once here. fail also sets type to FAIL, so the next
            // readMessage calls connectionFail again.
            try {
                connectionFailNotify();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            fail();
        }
    }

    /**
     * connect with channel to server
     */
    public synchronized void connect(String ip, int port, Handler handler) {
        try {
            this.url = "socket://" + ip + ":" + port;
            this.ip = ip;
            this.port = port;
            this.handler = handler;
            // Closing the old socket first makes _reconnect see it as closed and open a new one.
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            reconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads frames made of an int length, an int key and length payload bytes. Each frame is
     * queued as those bytes with both headers kept, so a length of 3 gives an 11-byte entry.
     */
    private class Reader implements Runnable {
        // the connection and queue this reader was started for; a later connect closes it and opens others
        private final Socket own = socket;
        private final Vector queue = readQueue;

        public void start() {
            new Thread(this).start();
        }

        public void run() {
            byte[] b;
            int length;
            int key;
            ByteArrayOutputStream baos;
            DataOutputStream dos2;
            try {
                while (run && !own.isClosed()) {
                    baos = new ByteArrayOutputStream();
                    dos2 = new DataOutputStream(baos);
                    length = dis.readInt();
                    dos2.writeInt(length);
                    key = dis.readInt();
                    dos2.writeInt(key);
                    for (int i = 0; i < length; i++) {
                        dos2.writeByte(dis.readByte());
                    }
                    dos2.flush();
                    b = baos.toByteArray();
                    baos.close();
                    readQueue.addElement(b);
                    responded = true;
                    try {
                        // The 50 ms pause after each frame limits intake to about 20 frames per
                        // second.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A socket that is already closed, by close or by a new connect, ends the loop
                // without a broken report.
                synchronized (VideoNet.this) {
                    if (!own.isClosed()) {
                        broken();
                    }
                }
            } finally {
                // Emptying the captured queue and closing the captured socket lets the next
                // _reconnect see a closed socket.
                queue.removeAllElements();
                try {
                    own.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes each queued byte array as it is, with no framing added, and records the send time for
     * the response timeout.
     */
    private class Writer implements Runnable {
        private final Socket own = socket;
        private final Vector queue = sendQueue;

        public void start() {
            new Thread(this).start();
        }

        public void run() {

            byte[] b;
            try {
                while (run && !own.isClosed()) {
                    while (!sendQueue.isEmpty()) {
                        b = (byte[]) sendQueue.firstElement();
                        sendQueue.removeElementAt(0);
                        dos.write(b);
                        dos.flush();
                        responded = false;
                        requestTime = System.currentTimeMillis();
                    }
                    try {
                        // Between drains the queue is polled every 50 ms, so a new message can
                        // wait about that long before it is sent.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                synchronized (VideoNet.this) {
                    if (!own.isClosed()) {
                        broken();
                    }
                }
            } finally {
                queue.removeAllElements();
                try {
                    own.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }


    /**
     * Meant to build and queue a heartbeat message; nothing in this class calls it.
     */
    protected abstract void sendHeartMessage();

    /**
     * Called by readMessage() once per queued frame. The stream starts at the length header, so an
     * implementation reads the length and key before the payload. Throwing IOException marks the
     * connection failed.
     */
    protected abstract void readMessage(DataInputStream input) throws IOException;

}
