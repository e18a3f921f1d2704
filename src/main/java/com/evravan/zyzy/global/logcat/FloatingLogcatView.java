/*
 * Manages one process-wide floating icon view, an EnFloatingView, and places it in an activity's
 * content FrameLayout. The usual order is attach(activity) to remember the container, then add()
 * to create the view and insert it there. If add() comes first, the view is created but stays out
 * of any layout until a later attach with a non-null container. remove() drops the view so the
 * next add() builds a new one, while detach() takes it out of its container but keeps it for
 * reuse.
 */
package com.evravan.zyzy.global.logcat;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.imuxuan.floatingview.EnFloatingView;
import com.imuxuan.floatingview.MagnetViewListener;
import com.imuxuan.floatingview.utils.EnContext;

public class FloatingLogcatView implements IFloatingLogcatView {

     /**
      * Null until add() and again after remove(). Every setter checks it, so calls made while no
      * view exists are dropped.
      */
     private EnFloatingView mEnFloatingView;

     /**
      * The container the view is in or will go into. attach sets it even when no view exists yet.
      */
     private FrameLayout mContainer;

     private FloatingLogcatView() {
     }

     /**
      * The last count pushed to a live view. It is not updated while no view exists.
      */
     private int msgCount;

     public static FloatingLogcatView get() {
          return Holder.INSTANCE;
     }

     private static class Holder {
          /**
           * The holder class loads on the first get(), so the single instance is created lazily by
           * the class loader.
           */
          private static volatile FloatingLogcatView INSTANCE = new FloatingLogcatView();
     }


     @Override
     public int setMsgCount(int msgCount) {
          if (mEnFloatingView != null) {
               mEnFloatingView.setMsgCount(msgCount);
               this.msgCount = msgCount;
          }
          // Returns the stored count, which keeps its old value when there was no view to update.
          return this.msgCount;
     }

     public int getMsgCount() {
          return msgCount;
     }

     @Override
     public FloatingLogcatView remove() {
          // The field is cleared at once, so an add() right after creates a new view; only the
          // removal of the old view is posted to the main looper.
          final EnFloatingView view = mEnFloatingView;
          mEnFloatingView = null;
          new Handler(Looper.getMainLooper()).post(new Runnable() {
               @Override
               public void run() {
                    // mContainer is read when the posted task runs, not when remove() was called.
                    if (view == null) {
                         return;
                    }
                    boolean isAttach = ViewCompat.isAttachedToWindow(view);
                    if (isAttach && mContainer != null) {
                         mContainer.removeView(view);
                    }
               }
          });
          return this;
     }

     private void ensureMiniPlayer(Context context) {
          // Locked so that concurrent add() calls create a single view.
          synchronized (this) {
               if (mEnFloatingView != null) {
                    return;
               }
               // Built on the application context, so the view does not hold onto any single
               // activity.
               mEnFloatingView = new EnFloatingView(context.getApplicationContext());
               mEnFloatingView.setLayoutParams(getParams(context));
               addViewToWindow(mEnFloatingView);
          }
     }

     @Override
     public FloatingLogcatView add() {
          ensureMiniPlayer(EnContext.get());
          return this;
     }

     @Override
     public FloatingLogcatView attach(Activity activity) {
          // getActivityRoot returns null for a null activity, and attach(null) then only clears
          // the remembered container.
          return attach(getActivityRoot(activity));
     }

     @Override
     public FloatingLogcatView attach(FrameLayout container) {
          if (container == null || mEnFloatingView == null) {
               mContainer = container;
          } else {
               if (mEnFloatingView.getParent() == container) {
                    return this;
               }
               // A view can have only one parent and addView throws IllegalStateException
               // otherwise, so the view leaves the old container first.
               if (mContainer != null && mEnFloatingView.getParent() == mContainer) {
                    mContainer.removeView(mEnFloatingView);
               }
               mContainer = container;
               mContainer.addView(mEnFloatingView);
          }
          return this;
     }

     @Override
     public FloatingLogcatView detach(Activity activity) {
          return detach(getActivityRoot(activity));
     }

     @Override
     public FloatingLogcatView detach(FrameLayout container) {
          if (mEnFloatingView != null && container != null) {
               // The view is removed only while it is attached to a window.
               boolean isAttach = ViewCompat.isAttachedToWindow(mEnFloatingView);
               if (isAttach) {
                    container.removeView(mEnFloatingView);
               }
          }
          // The remembered container is cleared only when it is the same one passed here.
          if (mContainer == container) {
               mContainer = null;
          }
          return this;
     }

     @Override
     public EnFloatingView getView() {
          return mEnFloatingView;
     }

     @Override
     public FloatingLogcatView icon(int resId) {
          if (mEnFloatingView != null) {
               mEnFloatingView.setIconImage(resId);
          }
          return this;
     }

     @Override
     public FloatingLogcatView layoutParams(ViewGroup.LayoutParams params) {
          if (mEnFloatingView != null) {
               mEnFloatingView.setLayoutParams(params);
          }
          return this;
     }

     @Override
     public FloatingLogcatView listener(MagnetViewListener listener) {
          if (mEnFloatingView != null) {
               mEnFloatingView.setMagnetViewListener(listener);
          }
          return this;
     }

     private void addViewToWindow(final EnFloatingView view) {
          // 小窗口的布局
          if (mContainer == null) {
               // With no container yet the view is kept but not shown, and a later attach()
               // inserts it.
               return;
          }
          mContainer.addView(view);
     }

     private FrameLayout.LayoutParams getParams(Context context) {
          // 小悬浮窗的打开位置与打开后的大小与比例
          FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
          // Anchors the view bottom-right. A negative right margin of 15 dp lets part of the icon
          // sit past the right edge, and a bottom margin lifts it 90 dp; at density 2.75 these are
          // -41 and 248 px.
          params.setMargins(params.leftMargin, params.topMargin, -dip2px(context, 15f), dip2px(context, 90f));
          return params;
     }

  public static int dip2px(Context context, float dpValue) {
    // Adding 0.5 before the int cast rounds positive results to the nearest pixel: at density
    // 2.75, 15 dp gives 41.25 + 0.5 = 41.75, truncated to 41.
    return (int)(context.getResources().getDisplayMetrics().density * dpValue + 0.5F);
  }

     /**
      * 得到 activity 的 root 布局
      * @param activity
      * @return
      */
     private FrameLayout getActivityRoot(Activity activity) {
          if (activity == null) {
               return null;
          }
          try {
               // android.R.id.content is the FrameLayout holding the activity's content view. Any
               // failure is printed and null is returned.
               return activity.getWindow().getDecorView().findViewById(android.R.id.content);
          } catch (Exception e) {
               e.printStackTrace();
          }
          return null;
     }

}
