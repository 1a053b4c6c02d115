/*
 * Each connectWifi call starts one attempt, and a callback runs only if it was set through its
 * setter beforehand. On Android 10 and up, a network that becomes available is also bound to the
 * whole process, so the app's later sockets go over it. Below Android 10, an enabled network
 * registers stateReceiver and stores its quoted SSID in pendingSsid; the receiver clears that SSID
 * and unregisters itself once the phone reports that network as connected.
 */
package com.rennedor.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.util.Log;

/**
 * Joins the Wi-Fi network named by a WifiBean. On Android 10 and up the network is requested from
 * ConnectivityManager and the result comes through WifiConnectCallback; below that it is added and
 * enabled through WifiManager, with the result through WifiConnectStateCallBack, and the system
 * broadcast that the phone has joined it calls onBroadCastSuccess.
 */
public class ConnectWifiUtils {
    private static final String TAG = "ConnectWifiUtils";
    private final Context context;
    private final WifiManager wifiManager;
    private final ConnectivityManager connectivityManager;
    private WifiConnectCallback wifiConnectCallback;
    private WifiConnectStateCallBack wifiStateCallBack;
    /**
     * SSID of the network added below Android 10, quoted as WifiInfo reports it; null when none
     * is pending.
     */
    private String pendingSsid;

    public interface WifiConnectCallback {
        void onSuccess(Network network);

        void onFailure();

        void onBroadCastSuccess();
    }

    public interface WifiConnectStateCallBack {
        void successCallBack();

        void failCallBack();
    }

    private ConnectWifiUtils(Context context) {
        // The application context is kept so that the registered receiver is not tied to the
        // calling activity.
        this.context = context.getApplicationContext();
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static ConnectWifiUtils initialize(Context context) {
        return new ConnectWifiUtils(context);
    }

    public void setWifiConnectCallback(WifiConnectCallback callback) {
        this.wifiConnectCallback = callback;
    }

    public void setWifiStateCallbackListener(WifiConnectStateCallBack callBack) {
        this.wifiStateCallBack = callBack;
    }

    /**
     * True when the capabilities name no security, so the network is open.
     */
    private static boolean isOpen(String capabilities) {
        // For example, "[WPA2-PSK-CCMP][ESS]" contains PSK and counts as secured, while "[ESS]" or
        // a null value counts as open.
        return capabilities == null || !(capabilities.contains("WEP") || capabilities.contains("PSK") || capabilities.contains("EAP") || capabilities.contains("SAE"));
    }

    public void connectWifi(WifiBean wifiBean, String password) {
        Log.e(TAG, "connectWifi: " + wifiBean.getWifiName() + " " + wifiBean.getBssid());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder()
                    .setSsid(wifiBean.getWifiName())
                    .setBssid(MacAddress.fromString(wifiBean.getBssid()));
            // The password is given only for a secured network; an open network is requested
            // without one.
            if (!isOpen(wifiBean.getCapabilities())) {
                builder.setWpa2Passphrase(password);
            }
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(builder.build())
                    .build();
            connectivityManager.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // Binding the process sends the app's traffic over this network instead of the
                    // phone's default network.
                    connectivityManager.bindProcessToNetwork(network);
                    if (wifiConnectCallback != null) {
                        wifiConnectCallback.onSuccess(network);
                    }
                }

                @Override
                public void onUnavailable() {
                    if (wifiConnectCallback != null) {
                        wifiConnectCallback.onFailure();
                    }
                }
            });
        } else {
            WifiConfiguration config = new WifiConfiguration();
            // WifiConfiguration takes the SSID in double quotes, so a network named Cam01 is
            // stored as "Cam01" with its quotes.
            config.SSID = "\"" + wifiBean.getWifiName() + "\"";
            config.BSSID = wifiBean.getBssid();
            if (isOpen(wifiBean.getCapabilities())) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else {
                config.preSharedKey = "\"" + password + "\"";
            }
            // addNetwork returns -1 on failure; enableNetwork is then skipped and failCallBack
            // runs.
            int netId = wifiManager.addNetwork(config);
            // The true argument tells the system to connect to this network and to turn the others
            // off for now.
            boolean enabled = netId != -1 && wifiManager.enableNetwork(netId, true);
            if (enabled) {
                pendingSsid = config.SSID;
                // The receiver is registered only after the network is enabled. successCallBack
                // means only that the request was accepted; the actual join is reported later
                // through onBroadCastSuccess.
                context.registerReceiver(stateReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
                if (wifiStateCallBack != null) {
                    wifiStateCallBack.successCallBack();
                }
            } else if (wifiStateCallBack != null) {
                wifiStateCallBack.failCallBack();
            }
        }
    }

    /**
     * Below Android 10: waits for the system to report that the phone has joined the network that
     * connectWifi enabled.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Broadcasts about disconnects or other states are ignored, as is any broadcast that
            // arrives when no join is pending.
            if (info == null || !info.isConnected() || pendingSsid == null) {
                return;
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // The current SSID is compared with the quoted pendingSsid, so joining some other
            // network does not count.
            if (wifiInfo != null && pendingSsid.equals(wifiInfo.getSSID())) {
                pendingSsid = null;
                // Clearing pendingSsid and unregistering make onBroadCastSuccess fire at most once
                // for each enabled network.
                context.unregisterReceiver(this);
                if (wifiConnectCallback != null) {
                    wifiConnectCallback.onBroadCastSuccess();
                }
            }
        }
    };
}
