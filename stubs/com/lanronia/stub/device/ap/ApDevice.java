// Stand-in for a device in access-point mode (the devices are not rebuilt): it listens on this
// machine's loopback at the port the app's pairing uses, and answers the pairing commands as the
// app's socket channel reads them. Frames: text [1][type][length, 4 bytes big-endian][UTF-8],
// binary [2][header length][header][length, 4 bytes big-endian][body]. A text frame of type 0 is
// a request {"transaction","type","data"}: one whose data carries "ssid" sets the Wi-Fi (name
// and password are kept, answered with result 0); any other reads the device information,
// answered with result 0 and the information as JSON text (under every field name the pairing
// code reads: device/id, sku, mac, versionSoft/software_version, versionHard/hardware_version,
// spec, pactType, pactCode). Answers are text frames of type 0:
// {"transaction","type","result","data"}. A run listens at the port the app's pairing names (7200
// or 8200), sets the system property ap.device.ip (the app's device address setting) to host(),
// reads the requests received and can be told when the Wi-Fi was set (the device then joins it).
package com.lanronia.stub.device.ap;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ApDevice implements Closeable {
    private final ServerSocket server;
    private final JSONObject info = new JSONObject();
    private final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private volatile String wifiName;
    private volatile String wifiPassword;
    private volatile Runnable onWifiSet;

    /**
     * A device of this SKU, id and MAC with the given versions, listening on 127.0.0.1 at port
     * (0 takes a free one; see port()).
     */
    public ApDevice(int port, String sku, String device, String mac, String versionSoft, String versionHard) throws IOException {
        try {
            info.put("sku", sku).put("device", device).put("id", device).put("mac", mac)
                    .put("versionSoft", versionSoft).put("software_version", versionSoft)
                    .put("versionHard", versionHard).put("hardware_version", versionHard)
                    .put("spec", "").put("pactType", 0).put("pactCode", 0);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "ApDevice-" + server.getLocalPort());
        accept.setDaemon(true);
        accept.start();
    }

    /** Changes or adds a field of the device information it answers. */
    public ApDevice info(String key, Object value) {
        synchronized (info) {
            try {
                info.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return this;
    }

    /** The address a run points the app at. */
    public String host() {
        return server.getInetAddress().getHostAddress();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Runs (on the device's thread) once the app has set the Wi-Fi, such as a WifiDevice going online. */
    public ApDevice whenWifiSet(Runnable onWifiSet) {
        this.onWifiSet = onWifiSet;
        return this;
    }

    public String wifiName() {
        return wifiName;
    }

    public String wifiPassword() {
        return wifiPassword;
    }

    /** The requests received (text frames of type 0), in order. */
    public List<JSONObject> requests() {
        return new ArrayList<>(requests);
    }

    /** Waits (real time) until count requests have arrived; returns those so far. */
    public List<JSONObject> awaitRequests(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (requests.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return requests();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                clients.add(socket);
                Thread t = new Thread(() -> serve(socket), "ApDevice-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                int kind = in.read();
                if (kind == -1) {
                    return;
                }
                if (kind == 1) {
                    int type = in.readUnsignedByte();
                    String text = new String(block(in), StandardCharsets.UTF_8);
                    if (type == 0) {
                        answer(text, out);
                    }
                } else if (kind == 2) {
                    in.readFully(new byte[in.readUnsignedByte()]);
                    block(in);
                } else {
                    return;
                }
            }
        } catch (IOException | JSONException e) {
            // the app closed the link or sent what the device does not read
        } finally {
            clients.remove(socket);
        }
    }

    private static byte[] block(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return b;
    }

    private void answer(String text, DataOutputStream out) throws JSONException, IOException {
        JSONObject request = new JSONObject(text);
        requests.add(request);
        JSONObject data = request.optJSONObject("data");
        JSONObject answer = new JSONObject()
                .put("transaction", request.optString("transaction", ""))
                .put("type", request.optInt("type"))
                .put("result", 0);
        boolean wifi = data != null && data.has("ssid");
        if (wifi) {
            wifiName = data.optString("ssid", "");
            wifiPassword = data.optString("password", "");
            answer.put("data", "");
        } else {
            synchronized (info) {
                answer.put("data", info.toString());
            }
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        synchronized (out) {
            out.writeByte(1);
            out.writeByte(0);
            out.writeInt(bytes.length);
            out.write(bytes);
            out.flush();
        }
        Runnable r = onWifiSet;
        if (wifi && r != null) {
            r.run();
        }
    }

    /** Stops listening and drops the links (as when the device leaves access-point mode). */
    @Override
    public void close() throws IOException {
        server.close();
        for (Socket s : clients) {
            s.close();
        }
    }
}
