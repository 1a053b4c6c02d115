package com.rennedor.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jes.jeshome.R;

/**
 * The screen opened once the device's Wi-Fi is joined.
 */
public class MainActivity extends Activity {
    /**
     * The saved language, as HpleActivity reads it.
     */
    public static String Language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
