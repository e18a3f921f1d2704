// Replacement for the FloatingView library's FloatingMagnetView: a view dragged by touch that sticks to the
// nearer left/right edge of its parent on release; a tap without movement calls the listener's onClick.
package com.imuxuan.floatingview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class FloatingMagnetView extends FrameLayout {

    private MagnetViewListener mMagnetViewListener;
    private final int mTouchSlop;
    private float mDownRawX;
    private float mDownRawY;
    private float mDownX;
    private float mDownY;
    private boolean mMoved;

    public FloatingMagnetView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        mMagnetViewListener = magnetViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                animate().cancel();
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = getX();
                mDownY = getY();
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                if (!mMoved && Math.hypot(dx, dy) > mTouchSlop) {
                    mMoved = true;
                }
                if (mMoved) {
                    setX(mDownX + dx);
                    setY(clampY(mDownY + dy));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mMoved) {
                    moveToEdge();
                } else if (mMagnetViewListener != null) {
                    mMagnetViewListener.onClick(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mMoved) {
                    moveToEdge();
                }
                break;
        }
        return true;
    }

    private float clampY(float y) {
        View parent = (View) getParent();
        if (parent == null || parent.getHeight() <= getHeight()) {
            return y;
        }
        return Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
    }

    /** Slides to whichever side of the parent the view's centre is nearer. */
    private void moveToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        boolean left = getX() + getWidth() / 2f < parent.getWidth() / 2f;
        animate().x(left ? 0 : parent.getWidth() - getWidth()).setDuration(200).start();
    }
}
