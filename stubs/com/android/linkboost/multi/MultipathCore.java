// Stand-in for the Java face of the Go acceleration core (MultipathCore ships in the core's AAR with
// libgojni and the BrileRa binding). The real core tunnels traffic over several network paths
// through an acceleration gateway. This one dials the gateway that the Profile names, then runs the
// SOCKS5 proxy that SOCKS mode asks for on this machine, carrying each connection straight to its
// target and counting its bytes for getPathDetails. A TUN device and the registration servers behind
// register/getConfig/activate/report are not rebuilt.
package com.android.linkboost.multi;

import BrileRa.BrileRa_2;
import BrileRa.DebugProfile;
import BrileRa.Profile;

import android.content.Context;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs a session marked by connectId, which start sets on the first gateway in remoteAddr that
 * accepts a TCP connect on profile.port, recording the connect time in ms and the local interface
 * name. getAccInfo, getPathDetails and both direct-mode setters read connectId, and only shutdown
 * clears it. The SOCKS accept loop and every relay share one daemon pool, and each open client and
 * target socket is kept in a set so disconnect and stopSocks can close them. Each getPathDetails
 * call zeroes the counters. startTun always reports failure, setLogService ignores the level, and
 * stopVpn, bindNetwork, apply, release and finishRegister do nothing.
 */
public class MultipathCore {
    public interface StatusListener {
        boolean protectFd(int fd);

        boolean status(long code, String msg);
    }

    public interface LogService {
        void log(String line);
    }

    private static StatusListener listener;
    private static LogService logService;
    /** Set while a session runs. */
    private static volatile String connectId;
    private static long rtt;
    private static String ifName = "";
    private static ServerSocket socksServer;
    private static final Set<Socket> sockets = ConcurrentHashMap.newKeySet();
    private static final AtomicLong rxBytes = new AtomicLong();
    private static final AtomicLong txBytes = new AtomicLong();
    private static final AtomicLong rxPackets = new AtomicLong();
    private static final AtomicLong txPackets = new AtomicLong();
    private static final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "GoCore");
        t.setDaemon(true);
        return t;
    });

    public void init() {
        BrileRa_2.touch();
    }

    public static void setCallback(StatusListener statusListener) {
        listener = statusListener;
    }

    public static void setLogService(LogService service, long level) {
        logService = service;
    }

    private static void log(String line) {
        LogService service = logService;
        if (service != null) {
            service.log(line);
        }
    }

    private static void status(long code, String msg) {
        StatusListener l = listener;
        if (l != null) {
            l.status(code, msg);
        }
    }

    /** Dials the gateways in turn (comma-separated); the first that answers carries the session. */
    public static boolean start(Profile profile, DebugProfile debugProfile) {
        String error = "no gateway address";
        String hosts = profile.remoteAddr == null ? "" : profile.remoteAddr;
        for (String host : hosts.isEmpty() ? new String[0] : hosts.split(",")) {
            try (Socket socket = new Socket()) {
                long begin = System.nanoTime();
                socket.connect(new InetSocketAddress(host.split(":")[0], (int) profile.port), 3000);
                rtt = (System.nanoTime() - begin) / 1000000;
                NetworkInterface nif = NetworkInterface.getByInetAddress(socket.getLocalAddress());
                ifName = nif == null ? "" : nif.getName();
                connectId = UUID.randomUUID().toString();
                log("connected to gateway " + host + ":" + profile.port + " in " + rtt + " ms over " + ifName);
                status(0, "");
                return true;
            } catch (Exception e) {
                error = host + ":" + profile.port + ": " + e.getMessage();
            }
        }
        log("gateway handshake failed: " + error);
        status(MpAccErrorCode.MULTI_PATH_CORE_ACC_HANDSHAKE_TIMEOUT.getValue(), error);
        return false;
    }

    public static String getAccInfo() {
        return connectId;
    }

    public static void startSocksServer(String addr) {
        try {
            int colon = addr.lastIndexOf(':');
            ServerSocket server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(addr.substring(0, colon), Integer.parseInt(addr.substring(colon + 1))));
            socksServer = server;
            log("socks5 proxy on " + addr);
            pool.execute(() -> {
                while (!server.isClosed()) {
                    try {
                        Socket client = server.accept();
                        pool.execute(() -> serveSocks(client));
                    } catch (IOException e) {
                        return;
                    }
                }
            });
        } catch (Exception e) {
            status(MpAccErrorCode.MULTI_PATH_CORE_FAILED.getValue(), "socks5 proxy on " + addr + ": " + e.getMessage());
        }
    }

    /** RFC 1928 without authentication, CONNECT only. */
    private static void serveSocks(Socket client) {
        Socket target = new Socket();
        try {
            sockets.add(client);
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            in.readUnsignedByte();
            in.skipNBytes(in.readUnsignedByte());
            out.write(new byte[]{5, 0});
            in.readUnsignedByte();
            int command = in.readUnsignedByte();
            in.readUnsignedByte();
            int addressType = in.readUnsignedByte();
            String host;
            if (addressType == 3) {
                byte[] name = new byte[in.readUnsignedByte()];
                in.readFully(name);
                host = new String(name, StandardCharsets.US_ASCII);
            } else {
                byte[] ip = new byte[addressType == 4 ? 16 : 4];
                in.readFully(ip);
                host = InetAddress.getByAddress(ip).getHostAddress();
            }
            int port = in.readUnsignedShort();
            int reply = 0;
            if (command != 1) {
                reply = 7;
            } else {
                try {
                    target.connect(new InetSocketAddress(host, port), 5000);
                    sockets.add(target);
                } catch (IOException e) {
                    reply = 5;
                }
            }
            out.write(new byte[]{5, (byte) reply, 0, 1, 0, 0, 0, 0, 0, 0});
            if (reply == 0) {
                pool.execute(() -> pump(in, target, client, txBytes, txPackets));
                pump(target.getInputStream(), client, target, rxBytes, rxPackets);
            }
        } catch (IOException e) {
            log("socks5: " + e.getMessage());
        } finally {
            close(client);
            close(target);
        }
    }

    private static void pump(InputStream in, Socket to, Socket from, AtomicLong bytes, AtomicLong packets) {
        byte[] buffer = new byte[8192];
        try {
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                bytes.addAndGet(n);
                packets.incrementAndGet();
            }
        } catch (IOException ignored) {
        } finally {
            close(to);
            close(from);
        }
    }

    private static void close(Socket socket) {
        sockets.remove(socket);
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /** The one direct path: bytes and packets carried since the last call, as JSON. Null without a session. */
    public static String getPathDetails() {
        if (connectId == null) {
            return null;
        }
        Map<String, Object> path = Map.of("type", 1, "ifName", ifName, "RTT", rtt,
                "rxBytes", rxBytes.getAndSet(0), "txBytes", txBytes.getAndSet(0),
                "rxPackets", rxPackets.getAndSet(0), "txPackets", txPackets.getAndSet(0));
        return new Gson().toJson(List.of(path));
    }

    public static void startTun(int fd, int mtu, String cidr) {
        status(MpAccErrorCode.MULTI_PATH_TUN_DEV_FAILED.getValue(), "no TUN device on this machine");
    }

    public static void stopSocks() {
        ServerSocket server = socksServer;
        socksServer = null;
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException ignored) {
        }
        disconnect();
    }

    public static void stopVpn() {
    }

    public static void disconnect() {
        for (Socket socket : new ArrayList<>(sockets)) {
            close(socket);
        }
    }

    public static void shutdown() {
        connectId = null;
        disconnect();
    }

    public static void release() {
    }

    public static boolean setUdpDirect(boolean direct) {
        return connectId != null;
    }

    public static boolean setTcpDirect(boolean direct) {
        return connectId != null;
    }

    public static void addAccRules(ArrayList rules) {
        log("acc rules: " + rules.size());
    }

    /** This machine has one network; there is no other to bind or apply. */
    public static void bindNetwork(int transport) {
    }

    public static void apply(int transport, boolean enable, String ifName, String addr) {
    }

    public static String register(Context context, String config, long timeout) throws Exception {
        throw new Exception("sdk register failed: no registration server on this machine");
    }

    public static String getConfig(String request, long timeout) throws Exception {
        throw new Exception("no config server on this machine");
    }

    public static String activate(String request, long timeout) {
        return "";
    }

    public static void finishRegister() {
    }

    public static void report(String summary, long timeout) throws Exception {
        throw new Exception("no report server on this machine");
    }
}
