/*
 * Keeps one framed TCP link to a device. connect4 starts a daemon thread that owns the socket for
 * its whole life, while sendStringData and sendBinaryData write frames from any thread. The read
 * thread and the senders share out under the instance monitor; socket and observer are volatile,
 * so disconnect and setObserver can act from other threads. Set the observer before connect4 to
 * hear onConneted, since each callback goes to whatever observer is set when it fires. After
 * onDisconnect, a new connect4 opens a fresh socket and thread.
 */
package com.lanronia.socket.communication;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A TCP link to one device. Every packet is framed:
 * text:   [1][type: 1 byte][length: 4 bytes, big-endian][UTF-8 text]
 * binary: [2][header length: 1 byte][header][length: 4 bytes, big-endian][body]
 * connect4 opens the socket on its own thread, which then reads packets and hands them to the
 * observer until the link drops; onDisconnect is reported once, also when the connect fails.
 */
class SocketClient {
    /**
     * The first byte of every frame, which tells readLoop which of the two layouts follows.
     */
    private static final int KIND_TEXT = 1;
    private static final int KIND_BINARY = 2;
    /**
     * Milliseconds that Socket.connect may wait; a timeout ends the thread through the same
     * onDisconnect path as a drop.
     */
    private static final int CONNECT_TIMEOUT = 5000;

    /**
     * Every callback runs on the connection thread, not the caller's. onConneted fires only after
     * out is set, so sends made from it succeed.
     */
    interface ISocketObserver {
        void onConneted();

        void onDisconnect();

        void onReceiveData(int type, String data);

        void onReceiveData(byte[] header, byte[] body);
    }

    private final String netAddress;
    private final int port;
    /**
     * Each user copies this into a local first, so a setObserver(null) from another thread between
     * the null check and the call cannot cause a NullPointerException.
     */
    private volatile ISocketObserver observer;
    private volatile Socket socket;
    /**
     * Guarded by this. It is null before the connect completes and after disconnect, which makes
     * both send methods return false.
     */
    private DataOutputStream out;

    SocketClient(String netAddress, int port) {
        this.netAddress = netAddress;
        this.port = port;
    }

    void setObserver(ISocketObserver observer) {
        this.observer = observer;
    }

    /**
     * secure is kept for the callers: the device link is plain TCP.
     */
    void connect4(boolean secure) {
        // Each call starts a new thread with a new socket. The thread is a daemon, so a blocked
        // read never keeps the process alive.
        Thread thread = new Thread(this::run, "SocketClient-" + netAddress);
        thread.setDaemon(true);
        thread.start();
    }

    private void run() {
        Socket s = new Socket();
        try {
            // Published before connecting, so a disconnect during a pending connect can close the
            // socket and abort the attempt.
            socket = s;
            s.connect(new InetSocketAddress(netAddress, port), CONNECT_TIMEOUT);
            synchronized (this) {
                out = new DataOutputStream(s.getOutputStream());
            }
            ISocketObserver o = observer;
            if (o != null) {
                o.onConneted();
            }
            readLoop(new DataInputStream(s.getInputStream()));
        } catch (IOException ignore) {
            // connect failed or the link dropped
        } finally {
            // Runs on every exit path, so onDisconnect follows both a failed connect and a dropped
            // link. out stays set, so a later send hits the closed stream and returns false.
            close(s);
            ISocketObserver o = observer;
            if (o != null) {
                o.onDisconnect();
            }
        }
    }

    private void readLoop(DataInputStream in) throws IOException {
        while (true) {
            // -1 here is a clean end of stream between frames. An end inside a frame instead
            // throws EOFException from the reads below.
            int kind = in.read();
            if (kind == -1) {
                return;
            }
            ISocketObserver o = observer;
            if (kind == KIND_TEXT) {
                int type = in.readUnsignedByte();
                String text = new String(readBlock(in), StandardCharsets.UTF_8);
                if (o != null) {
                    o.onReceiveData(type, text);
                }
            } else if (kind == KIND_BINARY) {
                // The header length is an unsigned byte from 0 to 255, so it needs no range check.
                byte[] header = new byte[in.readUnsignedByte()];
                in.readFully(header);
                byte[] body = readBlock(in);
                if (o != null) {
                    o.onReceiveData(header, body);
                }
            } else {
                // After an unknown kind there is no way to find the next frame boundary, so the
                // link is dropped.
                throw new IOException("unknown packet kind " + kind);
            }
        }
    }

    private static byte[] readBlock(DataInputStream in) throws IOException {
        // The length is big-endian: the bytes 00 00 01 2C give 300. A negative value, from a set
        // top bit, is refused before allocating.
        int length = in.readInt();
        if (length < 0) {
            throw new IOException("bad length " + length);
        }
        byte[] block = new byte[length];
        in.readFully(block);
        return block;
    }

    boolean sendStringData(byte type, String text) {
        // Null text goes out as an empty block of length 0.
        byte[] data = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        // Holding the lock for the whole frame keeps frames from concurrent senders from
        // interleaving.
        synchronized (this) {
            if (out == null) {
                return false;
            }
            try {
                out.writeByte(KIND_TEXT);
                // Only the low 8 bits of type are written, and readLoop reads them back unsigned:
                // (byte) 0xC8 arrives as 200.
                out.writeByte(type);
                out.writeInt(data.length);
                out.write(data);
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    boolean sendBinaryData(byte[] header, byte[] body) {
        byte[] h = header == null ? new byte[0] : header;
        byte[] b = body == null ? new byte[0] : body;
        synchronized (this) {
            // The header length must fit its single length byte, and 256 would be written as 0. So
            // longer headers are refused before anything is sent.
            if (out == null || h.length > 255) {
                return false;
            }
            try {
                out.writeByte(KIND_BINARY);
                out.writeByte(h.length);
                out.write(h);
                out.writeInt(b.length);
                out.write(b);
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    /**
     * Closing the socket ends the read thread, which then reports onDisconnect.
     */
    void disconnect() {
        synchronized (this) {
            // Cleared first, so sends that race with the close fail at once instead of writing to
            // a closing stream.
            out = null;
        }
        close(socket);
    }

    /**
     * Accepts null because disconnect may run before any connect4 has set socket.
     */
    private static void close(Socket s) {
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (IOException ignore) {
        }
    }
}
