package com.evravan.zyzy.global.logcat;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Debug log capture: a background thread reads this process's "logcat -v time" into
 * files/logcat/<time>.log and hands each line to the registered ISendLog sink, if any.
 */
public class LogcatFileManager {
     private static final String TAG = "LogcatFileManager";

     /** Debug logging; LogWebsocketService turns it on when the server opens debugging. */
     public static boolean ENABLE_DEBUG = false;

     private static LogcatFileManager sInstance;
     private final Context mContext;
     private volatile ISendLog mSendLog;
     private Thread mThread;

     private LogcatFileManager(Context context) {
          mContext = context.getApplicationContext();
     }

     public static synchronized LogcatFileManager getInstance(Context context) {
          if (sInstance == null) {
               sInstance = new LogcatFileManager(context);
          }
          return sInstance;
     }

     /** The sink that receives each line; null stops forwarding. */
     public LogcatFileManager setSendLog(ISendLog sendLog) {
          mSendLog = sendLog;
          return this;
     }

     /** Starts the reader once; later calls do nothing while it runs. */
     public synchronized void init() {
          if (mThread != null && mThread.isAlive()) {
               return;
          }
          File dir = new File(mContext.getFilesDir(), "logcat");
          dir.mkdirs();
          File file = new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".log");
          mThread = new Thread(() -> read(file), TAG);
          mThread.setDaemon(true);
          mThread.start();
     }

     private void read(File file) {
          // An app sees only its own uid's lines; --pid (API 24+) narrows them to this process.
          String[] cmd = Build.VERSION.SDK_INT >= 24
                  ? new String[]{"logcat", "-v", "time", "--pid=" + Process.myPid()}
                  : new String[]{"logcat", "-v", "time"};
          java.lang.Process process = null;
          try (FileWriter out = new FileWriter(file, true)) {
               process = Runtime.getRuntime().exec(cmd);
               BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
               String line;
               while ((line = in.readLine()) != null) {
                    out.write(line);
                    out.write('\n');
                    out.flush();
                    ISendLog sink = mSendLog;
                    if (sink != null) {
                         sink.send(new SendBean(line));
                    }
               }
          } catch (Exception e) {
               Log.w(TAG, "logcat reader stopped: " + e);
          } finally {
               if (process != null) {
                    process.destroy();
               }
          }
     }
}
