package com.evravan.zyzy.global.logcat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.util.Log;
import android.view.View;

import com.evravan.zyzy.global.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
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
     private Activity mActivity;
     private File mFile;

     private LogcatFileManager(Context context) {
          mContext = context.getApplicationContext();
     }

     public static synchronized LogcatFileManager getInstance(Context context) {
          if (sInstance == null) {
               sInstance = new LogcatFileManager(context);
          }
          if (context instanceof Activity) {
               sInstance.mActivity = (Activity) context;
          }
          return sInstance;
     }

     /** The sink that receives each line; null stops forwarding. */
     public LogcatFileManager setSendLog(ISendLog sendLog) {
          mSendLog = sendLog;
          return this;
     }

     /**
      * Starts the reader once; later calls do nothing while it runs. On the activity last given
      * (MainView hands it over), the debug views show and a long press on the console button
      * offers to report the log.
      */
     public synchronized void init() {
          Activity a = mActivity;
          if (a != null && a.findViewById(R.id.console_btn) != null) {
               for (int id : new int[]{R.id.tv_memory, R.id.tv_thermal, R.id.console_btn}) {
                    a.findViewById(id).setVisibility(View.VISIBLE);
               }
               a.findViewById(R.id.console_btn).setOnLongClickListener(v -> {
                    DialogUtil.showAlterDialog(a, x -> {
                         ProgressDialog progress = DialogUtil.showProgress(a);
                         // LogHttp tells no result: the progress closes once the log is handed over.
                         LogHttp.uploadLogcat(a, new SendBean(tail(mFile, 200)));
                         DialogUtil.dismissProgress(progress);
                    });
                    return true;
               });
          }
          if (mThread != null && mThread.isAlive()) {
               return;
          }
          File dir = new File(mContext.getFilesDir(), "logcat");
          dir.mkdirs();
          File file = new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".log");
          mFile = file;
          mThread = new Thread(() -> read(file), TAG);
          mThread.setDaemon(true);
          mThread.start();
     }

     private void read(File file) {
          // An app sees only its own uid's lines; --pid (API 24+) narrows them to this process.
          String[] cmd = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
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

     /** The last lines of the log file, "" when there is none. */
     private static String tail(File file, int lines) {
          ArrayDeque<String> last = new ArrayDeque<>();
          try (BufferedReader in = new BufferedReader(new FileReader(file))) {
               for (String line; (line = in.readLine()) != null; ) {
                    last.addLast(line);
                    if (last.size() > lines) last.removeFirst();
               }
          } catch (Exception e) {
               Log.w(TAG, "log not read: " + e);
          }
          return String.join("\n", last);
     }
}
