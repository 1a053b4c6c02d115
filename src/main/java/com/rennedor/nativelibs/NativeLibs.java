package com.rennedor.nativelibs;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Device commands over the line protocol described in CmdSocket. The callers run on the UI
 * thread, where a phone refuses network use, so each exchange runs on a worker thread while the
 * call waits for it.
 */
public class NativeLibs {

    /**
     * The device's board info, a JSON object with "model"; null when the device does not answer.
     */
    public static String nativeCmdGetBoardInfo(String ip) {
        return exchange(ip, "board_info");
    }

    /**
     * The device's firmware version; 0 when the device does not answer.
     */
    public static long nativeCmdGetRemoteVersion(String ip) {
        String reply = exchange(ip, "version");
        try {
            return reply == null ? 0 : Long.parseLong(reply.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String exchange(final String ip, final String command) {
        FutureTask<String> task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() {
                return CmdSocket.request(ip, command);
            }
        });
        Thread worker = new Thread(task, "NativeLibs");
        worker.setDaemon(true);
        worker.start();
        try {
            return task.get(2 * CmdSocket.TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            task.cancel(true);
            return null;
        }
    }
}
