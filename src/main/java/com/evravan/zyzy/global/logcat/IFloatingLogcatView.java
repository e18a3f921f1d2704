package com.evravan.zyzy.global.logcat;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.imuxuan.floatingview.EnFloatingView;
import com.imuxuan.floatingview.MagnetViewListener;

/**
 * Chainable control of one floating view. Every method except getView and setMsgCount returns the
 * singleton.
 */
public interface IFloatingLogcatView {

     /**
      * set message count
      *
      * @param msgCount message count
      * @return msg count
      */
     int setMsgCount(int msgCount);

     /**
      * add view
      *
      * @return FloatingView
      */
     FloatingLogcatView add();


     /**
      * Removes the view from its container and drops it. add() creates a new one.
      */
     FloatingLogcatView remove();

     /**
      * attach to root
      *
      * @param activity activity
      * @return FloatingView
      */
     FloatingLogcatView attach(Activity activity);

     /**
      * attach to root
      *
      * @param container attach container
      * @return FloatingView
      */
     FloatingLogcatView attach(FrameLayout container);

     /**
      * detach from root
      *
      * @param activity activity
      * @return FloatingView
      */
     FloatingLogcatView detach(Activity activity);

     /**
      * detach from root
      *
      * @param container detach container
      * @return FloatingView
      */
     FloatingLogcatView detach(FrameLayout container);

     /**
      * get float view
      *
      * @return EnFloatingView
      */
     EnFloatingView getView();

     /**
      * icon id
      *
      * @param resId resId
      * @return FloatingView
      */
     FloatingLogcatView icon(int resId);

     /**
      * set layoutParams
      *
      * @param params layoutParams
      * @return FloatingView
      */
     FloatingLogcatView layoutParams(ViewGroup.LayoutParams params);


     /**
      * add listener
      *
      * @param magnetViewListener listener
      * @return FloatingView
      */
     FloatingLogcatView listener(MagnetViewListener magnetViewListener);

}
