/*
 * Inflates layout_product_item into itself in the constructor and keeps its icon and title views.
 * Callers then set the icon from a Drawable and the title from a string resource id, without
 * touching the inner views.
 */
package com.rennedor.images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jes.jeshome.R;

/**
 * A list item with an icon and a title.
 */
public class ProductItemLayout extends LinearLayout {
    private final ImageView iv_product_icon;
    private final TextView tv_product_title;

    public ProductItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the inflated views become children of this layout. That is why
        // findViewById on this layout finds them on the next lines.
        LayoutInflater.from(context).inflate(R.layout.layout_product_item, this, true);
        iv_product_icon = findViewById(R.id.iv_product_icon);
        tv_product_title = findViewById(R.id.tv_product_title);
    }

    public void setProductIcon(Drawable drawable) {
        iv_product_icon.setImageDrawable(drawable);
    }

    public void setProductTitle(int resId) {
        tv_product_title.setText(resId);
    }
}
