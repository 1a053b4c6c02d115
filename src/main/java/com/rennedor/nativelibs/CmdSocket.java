package com.rennedor.nativelibs;

import android.os.Handler;
import android.os.Message;

import com.rennedor.config.Apps;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The link to the camera device. The app and the device speak one small line protocol, used by
 * this class and by NativeLibs:
 * <pre>
 * The app opens a TCP connection to Apps.gIpAddr on PORT, sends a command word and a newline and
 * reads one line back; then the connection is closed.
 *   status      -> "&lt;battery&gt;" (older equipment) or "&lt;battery&gt; &lt;status bits&gt;" (newer equipment),
 *                  battery in percent, status bits as a decimal number
 *   board_info  -> a JSON object with "model", such as {"model":"P5Pro"}
 *   version     -> the firmware version as a decimal number
 * </pre>
 * A device that accepts no connection or sends no line within TIMEOUT_MS has not answered.
 */
public class CmdSocket {
    public static final int PORT = 20001;
    public static final int TIMEOUT_MS = 1000;
    private static final long POLL_MS = 1000;
    /**
     * True when the device's status line carries status bits.
     */
    public static boolean newEquipment = false;
    private volatile Handler handler;
    private Thread runKeyThread;

    public static class CmdParams {
    }

    /**
     * Where the status messages go: 39 (obj: battery percentage as an Integer, arg1: status
     * bits) when the device answers, 40 when it does not.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Starts the status thread, which polls the device about once a second. Nothing happens while
     * it already runs.
     */
    public synchronized void startRunKeyThread() {
        if (runKeyThread != null && runKeyThread.isAlive()) {
            return;
        }
        runKeyThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    pollStatus();
                    try {
                        Thread.sleep(POLL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "RunKeyThread");
        runKeyThread.setDaemon(true);
        runKeyThread.start();
    }

    /**
     * Ends the status thread; called when the app is terminated.
     */
    public synchronized void stopRunKeyThread() {
        if (runKeyThread != null) {
            runKeyThread.interrupt();
            try {
                runKeyThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            runKeyThread = null;
        }
    }

    private void pollStatus() {
        String reply = request(Apps.gIpAddr, "status");
        Handler target = handler;
        if (target == null || Thread.currentThread().isInterrupted()) {
            return;
        }
        try {
            String[] parts = reply.trim().split("\\s+");
            int battery = Integer.parseInt(parts[0]);
            int bits = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            newEquipment = parts.length > 1;
            Message msg = Message.obtain(target, 39, battery);
            msg.arg1 = bits;
            msg.sendToTarget();
        } catch (RuntimeException e) {
            // No line, or one that is not a status line.
            target.sendEmptyMessage(40);
        }
    }

    /**
     * One exchange with the device: sends the command and returns the line it answers, or null
     * when it does not answer.
     */
    public static String request(String ip, String command) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, PORT), TIMEOUT_MS);
            socket.setSoTimeout(TIMEOUT_MS);
            OutputStream out = socket.getOutputStream();
            out.write((command + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            return in.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
