package com.rennedor.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jes.jeshome.R;

/**
 * The guide shown the first time Start is tapped while no device is connected: how to join the device's Wi-Fi.
 */
public class NotConnectedActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_connected);
    }
}
