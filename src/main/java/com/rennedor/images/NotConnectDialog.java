package com.rennedor.images;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog telling that no device is connected.
 */
public class NotConnectDialog extends Dialog {

    public NotConnectDialog(Context context) {
        super(context);
    }
}
