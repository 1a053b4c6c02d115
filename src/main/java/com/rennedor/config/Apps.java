package com.rennedor.config;

import android.app.Application;

import com.rennedor.nativelibs.CmdSocket;

/**
 * The application class named in the manifest. It holds the device's address and the state that
 * the screens share about the connected device.
 */
public class Apps extends Application {
    /**
     * Address of the camera device. Its default is the device's own access-point address; the
     * setting "device.address", read once when the app starts, points it elsewhere.
     */
    public static String gIpAddr = "192.168.1.1";
    /**
     * True while the device runs on its battery (remaining time is shown), false while it charges.
     */
    public static boolean mCharging = true;
    public static boolean mLowPower10 = true;
    /**
     * Status polls in a row that the device did not answer.
     */
    public static int mReturnHome = 0;
    public static CmdSocket cmdSocket;

    @Override
    public void onCreate() {
        super.onCreate();
        gIpAddr = System.getProperty("device.address", gIpAddr);
        cmdSocket = new CmdSocket();
    }

    @Override
    public void onTerminate() {
        cmdSocket.stopRunKeyThread();
        super.onTerminate();
    }
}
