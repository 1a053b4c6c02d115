package com.rennedor.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A guide overlay: covers the activity in the background colour, leaves a circular clear spot
 * round the target view, shows the custom view at the target's right-top, and reports a tap.
 */
public class GuideView1 extends RelativeLayout {
    private View targetView;
    private View customGuideView;
    private int bgColor;
    private OnClickCallback onClickCallback;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] targetLocation = new int[2];

    /**
     * Where the custom view stands relative to the target.
     */
    public enum Direction {
        RIGHT_TOP
    }

    /**
     * The shape of the clear spot round the target.
     */
    public enum MyShape {
        CIRCULAR
    }

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    private GuideView1(Context context) {
        super(context);
        setWillNotDraw(false);
        // CLEAR only punches through the background colour in a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallback != null) {
                    onClickCallback.onClickedGuideView();
                }
            }
        });
    }

    /**
     * Lays the overlay over the whole activity, with the custom view at the target's right-top.
     */
    public void show() {
        targetView.getLocationInWindow(targetLocation);
        customGuideView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = targetLocation[0] + targetView.getWidth();
        params.topMargin = Math.max(0, targetLocation[1] - customGuideView.getMeasuredHeight());
        addView(customGuideView, params);
        ViewGroup decorView = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decorView.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        removeAllViews();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgColor);
        float radius = Math.max(targetView.getWidth(), targetView.getHeight()) / 2f;
        canvas.drawCircle(targetLocation[0] + targetView.getWidth() / 2f, targetLocation[1] + targetView.getHeight() / 2f, radius, clearPaint);
    }

    public static class Builder {
        private final GuideView1 guideView;

        private Builder(Context context) {
            guideView = new GuideView1(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View target) {
            guideView.targetView = target;
            return this;
        }

        public Builder setCustomGuideView(View view) {
            guideView.customGuideView = view;
            return this;
        }

        /**
         * RIGHT_TOP is the only direction, so show() always places the custom view there.
         */
        public Builder setDirction(Direction direction) {
            return this;
        }

        /**
         * CIRCULAR is the only shape, so onDraw always clears a circle.
         */
        public Builder setShape(MyShape shape) {
            return this;
        }

        public Builder setBgColor(int color) {
            guideView.bgColor = color;
            return this;
        }

        public Builder setOnclickListener(OnClickCallback callback) {
            guideView.onClickCallback = callback;
            return this;
        }

        public GuideView1 build() {
            return guideView;
        }
    }
}
