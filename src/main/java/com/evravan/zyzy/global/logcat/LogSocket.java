/*
 * Keeps a singleton Java-WebSocket client for log messages and reconnects it after it closes.
 * onClose schedules a MSG_EMPTY message whose delay doubles each time. The handler then connects a
 * socket that never connected, or reconnects a closed one and counts the attempt. Once the count
 * passes 10 it stops and drops the singleton, and a successful open resets the count and delay.
 */
package com.evravan.zyzy.global.logcat;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;

public class LogSocket extends WebSocketClient {
     private static final String TAG = "LogSocket";
     private static LogSocket mInstance;
     //标识重新连接的次数
     public static int webSocketConnectNumber = 0;
     public static final int MSG_EMPTY = 5;
     /**
      * A static delay shared by all instances: 500, 1000, 2000 ms and so on after successive
      * closes, until onOpen sets it back to 500.
      */
     public static int RECONNECT_DELAYED_TIME = 500;

     /**
      * The no-argument Handler binds to the Looper of the thread that builds the instance, so
      * getInstance must first run on a thread with a Looper, such as the main thread.
      */
     private Handler mHandler = new Handler(){
          @Override
          public void handleMessage(Message msg) {
               //第一次未连接成功，那么进行多次(10)重新连接
               if (webSocketConnectNumber <=10){
                    if(mInstance != null) {
                         try{
                              // Counts 0 through 10 pass the check, so up to 11 reconnects are
                              // tried. OPEN and CONNECTING states do nothing.
                              ReadyState state = mInstance.getReadyState();
                              if (state.equals(ReadyState.NOT_YET_CONNECTED)) {
                                   // connect() is used only for a socket that never connected,
                                   // because a WebSocketClient accepts connect() once per instance
                                   // and a closed one needs reconnect().
                                   mInstance.connect();
                              } else if (state.equals(ReadyState.CLOSED) || state.equals(ReadyState.CLOSING)) {
                                   // CLOSED or CLOSING,do reconnect
                                   mInstance.reconnect();
                                   webSocketConnectNumber++;
                              }
                         } catch (Exception e){
                              e.printStackTrace();
                         }

                    }
               } else {
                    //超过重连次数，停止重连
                    mHandler.removeMessages(MSG_EMPTY);
                    // The singleton is cleared after the limit, so the next getInstance builds a
                    // new client.
                    mInstance =null;
               }
          }
     };

     public static LogSocket getInstance(URI serverUri){
          if (mInstance == null){
               synchronized (LogSocket.class) {
                    if (mInstance == null){
                         // The URI is used only when the instance is first created, and later
                         // calls ignore it.
                         mInstance=new LogSocket(serverUri);
                    }
               }
          }
          return mInstance;
     }

     public LogSocket ( URI serverUri) {
          super(serverUri, new Draft_6455());
     }

     @Override
     public void onOpen(ServerHandshake handshakedata) {
          //连接成功，重置参数
          webSocketConnectNumber = 0;
          RECONNECT_DELAYED_TIME=500;
          // Cancels any pending reconnect, since the socket is now open.
          mHandler.removeMessages(MSG_EMPTY);
     }


     @Override
     public void onMessage(String message) {
          Log.i("LogWebsocketSer", "message =========== " + message);
     }


     @Override
     public void onClose(int code, String reason, boolean remote) {
          //此方法是webSocket断开的时候系统回调的方法
          //移除延时的消息
          mHandler.removeMessages(MSG_EMPTY);
          //此时进行断开重连的工作
          mHandler.sendEmptyMessageDelayed(MSG_EMPTY, RECONNECT_DELAYED_TIME);
          //延时时间扩大一倍
          RECONNECT_DELAYED_TIME *= 2;
          Log.i("LogWebsocketSer", "==================onClose=========== ");
     }


     @Override
     public void onError(Exception ex) {
     }

     @Override
     public void send(String text) {
          super.send(text);
     }
}
