package com.rennedor.config;

/**
 * A Wi-Fi network to join: its name (SSID), BSSID, security capabilities, signal level and the
 * state text shown for it.
 */
public class WifiBean {
    private String wifiName;
    private String bssid;
    private String capabilities;
    private int level;
    private String state;

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setState(String state) {
        this.state = state;
    }
}
