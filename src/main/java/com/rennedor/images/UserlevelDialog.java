/*
 * Builds its content in onCreate, so the level text uses the usage count read when the dialog is
 * first shown, not when it is constructed.
 */
package com.rennedor.images;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.jes.jeshome.R;
import com.rennedor.config.SwitchConfig;

/**
 * Shows the user's usage level: one level for every ten connections, from level 1.
 */
public class UserlevelDialog extends Dialog {

    public UserlevelDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_userlevel);
        int count = SwitchConfig.readUsageCount(getContext());
        TextView tv_level = findViewById(R.id.tv_level);
        // Integer division gives the level: counts 0 to 9 give level 1, and a count of 25 gives 25
        // / 10 + 1 = 3.
        tv_level.setText(getContext().getString(R.string.str_user_level, count / 10 + 1, count));
    }
}
