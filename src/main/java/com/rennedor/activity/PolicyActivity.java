/*
 * Shows the privacy policy layout when the activity is created; it keeps no state and reads no
 * intent extras.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jes.jeshome.R;

/**
 * The privacy policy.
 */
public class PolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
    }
}
