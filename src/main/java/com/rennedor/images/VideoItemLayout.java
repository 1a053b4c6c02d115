package com.rennedor.images;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A video tile of the help center: an icon and a title.
 */
public class VideoItemLayout extends ProductItemLayout {

    public VideoItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
