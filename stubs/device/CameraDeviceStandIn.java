package device;

import com.rennedor.nativelibs.CmdSocket;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Wi-Fi camera device, which is not rebuilt here: a small TCP server on
 * 127.0.0.1, port CmdSocket.PORT, that answers the app's line protocol from the values it is
 * given. One command word and a newline in, one line out, then the connection is closed:
 * <pre>
 *   status      -> "&lt;battery&gt;" (older equipment, statusBits null) or "&lt;battery&gt; &lt;statusBits&gt;"
 *   board_info  -> {"model":"&lt;model&gt;"}
 *   version     -> the firmware version as a decimal number
 * </pre>
 * Each value may be changed while it runs; while silent it closes every connection unanswered.
 * Run alone: java device.CameraDeviceStandIn [model [version [battery [statusBits]]]]
 */
public class CameraDeviceStandIn implements Closeable {
    public volatile String model = "P5Pro";
    public volatile long version = 20250610;
    public volatile int battery = 80;
    public volatile Integer statusBits = null;
    public volatile boolean silent = false;
    private final ServerSocket server;

    public CameraDeviceStandIn() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), CmdSocket.PORT));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "CameraDeviceStandIn");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                if (silent) {
                    continue;
                }
                socket.setSoTimeout(CmdSocket.TIMEOUT_MS);
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String reply = answer(in.readLine());
                if (reply != null) {
                    OutputStream out = socket.getOutputStream();
                    out.write((reply + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            } catch (IOException e) {
                // Closed, or a client that sent nothing: go on with the next connection.
            }
        }
    }

    private String answer(String command) {
        if (command == null) {
            return null;
        }
        switch (command.trim()) {
            case "status":
                Integer bits = statusBits;
                return bits == null ? String.valueOf(battery) : battery + " " + bits;
            case "board_info":
                return "{\"model\":\"" + model + "\"}";
            case "version":
                return String.valueOf(version);
            default:
                return null;
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws Exception {
        CameraDeviceStandIn device = new CameraDeviceStandIn();
        if (args.length > 0) device.model = args[0];
        if (args.length > 1) device.version = Long.parseLong(args[1]);
        if (args.length > 2) device.battery = Integer.parseInt(args[2]);
        if (args.length > 3) device.statusBits = Integer.parseInt(args[3]);
        System.out.println("Camera device stand-in on 127.0.0.1:" + CmdSocket.PORT + ", model " + device.model);
        Thread.currentThread().join();
    }
}
