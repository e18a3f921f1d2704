/*
 * Shows the modal dialogs around a problem report: a non-cancelable progress dialog that the
 * caller later closes with dismissProgress, and a Yes/No confirmation that runs the caller's
 * listener only on Yes.
 */
package com.evravan.zyzy.global.logcat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;

public class DialogUtil {

     /**
      * Call on the UI thread with a live activity, and keep the returned dialog because it is the
      * only handle for closing it.
      */
     public static ProgressDialog showProgress(Activity activity) {
          ProgressDialog progress = new ProgressDialog(activity);
          progress.setTitle("Reporting");
          progress.setMessage("It takes a long time to report, please wait patiently.");
          progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
          progress.show();
          return progress;
     }

     public static void dismissProgress(ProgressDialog dialog) {
          if (dialog != null && dialog.isShowing()) {
               dialog.dismiss();
          }
     }


     public static void showAlterDialog(Activity activity, final View.OnClickListener listener) {
          AlertDialog.Builder builder = new AlertDialog.Builder(activity);
          builder.setTitle("Confirm");
          builder.setMessage("Report problem?");
          builder.setPositiveButton("Yes", (dialog, which) -> {
               dialog.dismiss();
               if (listener != null) {
                    // The listener receives a null View, so it must not rely on its argument.
                    listener.onClick(null);
               }
          });
          builder.setNegativeButton("No", (dialog, which) -> {
               dialog.dismiss();
          });
          builder.show();
     }

}
