/*
 * Wraps OkHttp for the app's HTTP calls. getOkHttpClient builds clients from one shared static
 * builder. okhttpRequest runs a GET synchronously on a new thread, and okhttpRequestPost enqueues
 * a POST and reports each successful exchange through RequestReportMgr. Both request paths give
 * their outcome to a RequestCallback: the body text on a 2xx status, otherwise a description or an
 * exception message. Callbacks run on background threads, so callers that touch views must switch
 * threads themselves.
 */
package com.evravan.zyzy.global.http;

import android.content.Context;
import android.util.Log;

import com.gn.sdk.RequestReport.RequestReportMgr;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class BaseHttp {


    /**
     * 设置请求
     */
    private static OkHttpClient.Builder httpClient;

    public static OkHttpClient getOkHttpClient() {
        if (null == httpClient) {

            httpClient = new OkHttpClient.Builder();
            // Rebuilds each request unchanged with newBuilder() and passes it on, so it alters no
            // header or body.
            Interceptor interceptor = chain -> {
                Request original = chain.request();
                Request request = original.newBuilder().build();
                return chain.proceed(request);
            };
            httpClient.addInterceptor(interceptor);
        }
        // build() runs on every call, so each caller gets a new OkHttpClient configured from the
        // same shared builder.
        return httpClient.build();
    }

    /**
     * 获取请求日志打印对象
     */
    public static HttpLoggingInterceptor getHttpLoggingInterceptor() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Log.e("lanhuilongg", "log = " + message);
                    }
                });
        // Level.BODY logs request and response lines, headers and bodies, and each line goes to
        // Log.e under a fixed tag.
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return logInterceptor;
    }

    /**
     * 给请求的request添加token
     */
    public static Request addTokent(Request request) {
        // header() replaces any existing value of each name rather than adding a second one, and
        // User-Agent is stripped. A new Request is returned and the one passed in is left as it
        // was.
        request = request.newBuilder()
                .header("accessToken", "needtoken")
                .header("referer", "needReferer")
                .header("timestamp", "token过期的时间")
                .header("nonce", "生成之后的签名")
                .removeHeader("User-Agent")
                .build();
        return request;
    }


    /**
     * 异步请求okhttp接口
     */
    public static void okhttpRequest(final String url, final RequestCallback listener) {
        // execute() blocks, so each call gets its own new thread, and the listener is invoked on
        // that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                Response response = null;
                try {
                    response = BaseHttp.getOkHttpClient().newCall(request).execute();
                    if (response.isSuccessful()) {
                        if (listener != null) {
                            // string() reads the whole body into memory and closes it, and a body
                            // can be read only once.
                            listener.success(response.body().string());
                        }

                    } else {
                        // On a non-2xx status the response is closed and its toString() (protocol,
                        // code, message, URL) becomes the failure text.
                        response.close();
                        if (listener != null) {
                            listener.fail(response.toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        // getMessage() may be null, so fail can receive null.
                        listener.fail(e.getMessage());
                    }
                }
            }
        }).start();
    }


    /**
     * 异步 Post 请求
     */
    public static void okhttpRequestPost(Context context,String url, RequestBody formBody, RequestCallback listener) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException on a malformed URL, and the
            // outer catch turns that into a fail callback instead of a crash.
            request = new Request.Builder().url(url).post(formBody).build();
            Call call = BaseHttp.getOkHttpClient().newCall(request);
            // enqueue returns at once, and OkHttp later calls onFailure or onResponse on one of
            // its dispatcher threads.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    failed(listener, e.getMessage());

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try{
                        // Taken when onResponse runs, so it records when the response arrived, not
                        // when the request was sent.
                        long startTime = System.currentTimeMillis();
                        if (response.isSuccessful()) {
                            //上报请求
                            RequestReportMgr.getInstance(context).addRequest(context, startTime, request, response);

                            success(listener, response.body().string());
                        } else {
                            response.close();
                            failed(listener, response.toString());
                        }
                    } catch (Exception e){
                        // Errors from reporting or reading the body reach the listener as fail
                        // rather than escaping the callback.
                        failed(listener, e.getMessage());
                    }
                }
            });

        } catch (Exception e) {
            failed(listener, e.getMessage());
        }
    }

    /**
     * Both helpers skip the call when no listener was given, so callers may pass null to fire and
     * forget.
     */
    private static void success(RequestCallback listener, String response) {
        if (listener != null) {
            listener.success(response);
        }
    }

    private static void failed(RequestCallback listener, String response) {
        if (listener != null) {
            listener.fail(response);
        }
    }



    /**
     * success receives the response body text. fail receives either the response's toString() or
     * an exception message, which may be null.
     */
    public interface RequestCallback {
        void success(String response);

        void fail(String response);
    }

}
