package com.evravan.zyzy.global.logcat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.net.URI;

import org.java_websocket.enums.ReadyState;

/**
 * Debug log service, started when the server's debug config is on. It turns on debug logging,
 * starts the log file and is its sink: each line goes over LogSocket to "log_domain" (key
 * "debug_key" in the query). While the socket is not open, error lines are uploaded by LogHttp.
 */
public class LogWebsocketService extends Service implements ISendLog {
     private static final String TAG = "LogWebsocketSer";
     private LogSocket mSocket;

     @Override
     public int onStartCommand(Intent intent, int flags, int startId) {
          String domain = intent == null ? null : intent.getStringExtra("log_domain");
          // A socket that closed is replaced; LogSocket hands out a new one once it gave up retrying.
          if ((mSocket == null || mSocket.isClosed()) && !TextUtils.isEmpty(domain)) {
               String key = intent.getStringExtra("debug_key");
               try {
                    String uri = TextUtils.isEmpty(key) ? domain
                            : domain + (domain.contains("?") ? "&" : "?") + "key=" + key;
                    // Created here, on the main thread: LogSocket's Handler needs its Looper.
                    mSocket = LogSocket.getInstance(new URI(uri));
                    if (mSocket.getReadyState() == ReadyState.NOT_YET_CONNECTED) {
                         mSocket.connect();
                    }
               } catch (Exception e) {
                    Log.e(TAG, "connect failed: " + e);
               }
          }
          LogcatFileManager.ENABLE_DEBUG = true;
          LogcatFileManager.getInstance(this).setSendLog(this).init();
          return START_NOT_STICKY;
     }

     @Override
     public void send(SendBean bean) {
          LogSocket socket = mSocket;
          if (socket != null && socket.isOpen()) {
               try {
                    socket.send(bean.errorMsg);
               } catch (Exception ignored) {
                    // closed between the check and the send
               }
          } else if (bean.errorMsg.contains(" E/") && !bean.errorMsg.contains(" E/LogHttp")) {
               // LogHttp's own error lines are skipped, or each upload would upload itself again.
               LogHttp.uploadLogcat(this, bean);
          }
     }

     @Override
     public void destory() {
          LogcatFileManager.getInstance(this).setSendLog(null);
          if (mSocket != null) {
               // Past the retry limit, the reconnect that onClose schedules drops the socket instead.
               LogSocket.webSocketConnectNumber = 11;
               mSocket.close();
               mSocket = null;
          }
     }

     @Override
     public void onDestroy() {
          destory();
          super.onDestroy();
     }

     @Override
     public IBinder onBind(Intent intent) {
          return null;
     }
}
