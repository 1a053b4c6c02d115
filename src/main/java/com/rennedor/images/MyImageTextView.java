package com.rennedor.images;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * An item of the bottom bar: its image above its text (android:drawableTop).
 */
public class MyImageTextView extends TextView {

    public MyImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
