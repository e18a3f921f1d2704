// Replacement for the FloatingView library's EnFloatingView (the app's fork with a message count): an icon
// with a small red badge showing the count while it is above 0.
package com.imuxuan.floatingview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class EnFloatingView extends FloatingMagnetView {

    private final ImageView mIcon;
    private final TextView mBadge;

    public EnFloatingView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (56 * density);
        mIcon = new ImageView(context);
        // Until setIconImage is called the app's own icon is shown.
        if (context.getApplicationInfo().icon != 0) {
            mIcon.setImageResource(context.getApplicationInfo().icon);
        }
        addView(mIcon, new LayoutParams(size, size));

        mBadge = new TextView(context);
        mBadge.setTextColor(Color.WHITE);
        mBadge.setTextSize(10);
        mBadge.setGravity(Gravity.CENTER);
        mBadge.setMinWidth((int) (16 * density));
        mBadge.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(8 * density);
        mBadge.setBackground(bg);
        mBadge.setVisibility(View.GONE);
        addView(mBadge, new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (16 * density), Gravity.TOP | Gravity.END));
    }

    public void setIconImage(int resId) {
        mIcon.setImageResource(resId);
    }

    public void setMsgCount(int msgCount) {
        mBadge.setText(String.valueOf(msgCount));
        mBadge.setVisibility(msgCount > 0 ? View.VISIBLE : View.GONE);
    }
}
