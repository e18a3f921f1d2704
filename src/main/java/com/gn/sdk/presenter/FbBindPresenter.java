/*
 * Provides one shared, stateless Retrofit callback that only logs. HTTP errors still reach
 * onResponse, where just the status code is logged, and network or parsing failures reach
 * onFailure with their message.
 */
package com.gn.sdk.presenter;

import android.util.Log;

import com.gn.sdk.bean.ModoBaseJson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FbBindPresenter {
    // Answer of a Facebook bind/share record; only logged.
    public static Callback<ModoBaseJson> fbcallback = new Callback<ModoBaseJson>() {
        @Override
        public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
            Log.i("FbBindPresenter", "recordFbBind: " + response.code());
        }

        @Override
        public void onFailure(Call<ModoBaseJson> call, Throwable t) {
            Log.e("FbBindPresenter", "recordFbBind: " + t.getMessage());
        }
    };
}
