/*
 * Uploads a SendBean's error message through ModoLoginHttp and only logs the outcome; the caller
 * gets no result.
 */
package com.evravan.zyzy.global.logcat;

import android.content.Context;
import android.util.Log;

import com.gn.sdk.bean.ModoBaseJson;
import com.gn.sdk.http.ModoLoginHttp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogHttp {
     public static void uploadLogcat(Context context, final SendBean sendBean){
          ModoLoginHttp.getInstance().uploadLogcat(context, sendBean.errorMsg, new Callback<ModoBaseJson>() {

               @Override
               public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                    // Retrofit calls onResponse for any HTTP status, error codes included, so
                    // reaching here does not mean the upload was accepted.
                    Log.e("LogHttp", "onResponse():" + sendBean.errorMsg);
               }

               @Override
               public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                    Log.e("LogHttp", "onFailure():" + t.getMessage());
               }
          });

     }
}
