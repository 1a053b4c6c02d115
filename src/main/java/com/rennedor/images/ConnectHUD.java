package com.rennedor.images;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog shown while connecting.
 */
public class ConnectHUD extends ProgressDialog {

    public ConnectHUD(Context context) {
        super(context);
    }
}
