/*
 * Sends analytics events through InitHttp. One shared instance is used, and a static session
 * string set by setSession goes with every loading-bar report. Three loading methods differ only
 * in the event name ("first_loading_bar", "sec_loading_bar", "third_loading_bar") and put the
 * caller's step under "_step". deepLinkReport instead turns a link's query parameters into a map
 * and sends it as "share_click_count" without the session. Each outcome, success or failure, is
 * only logged.
 */
package com.evravan.zyzy.global.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.evravan.zyzy.global.http.BaseHttp;
import com.evravan.zyzy.global.http.InitHttp;

import java.util.HashMap;
import java.util.Map;

/**
 *Desc: 数据上报事件
 */
public class BiReport {
    static  private BiReport instance;
    /**
     * Stays "" until setSession is called. The callbacks read this field when the reply arrives,
     * so their log line shows the session at that moment, not the one sent.
     */
    static private  String mSession0 = "";

    /**
     * Creates the object on first use; later calls return the same instance.
     */
    public static BiReport getInstance() {
        if (instance == null){
            synchronized (BiReport.class){
                instance = new BiReport();
            }
        }
        return  instance;
    }
    /**
     * Affects every report sent after this call, including those from a singleton that already
     * exists.
     */
    public static void setSession(String session){
        mSession0 = session;
    }

    /**
     * Returns a new empty map on each call, so a report's "_step" never carries into another
     * report.
     */
    public  Map<String,Object> initReport(Context context){
        return new HashMap<>();
    }
    public  void AppFirstLoadingReport(Context context,String step){
        try {
            final Map<String, Object> params = initReport(context);
            params.put("_step",step);
            // The try only catches errors thrown while starting the request; server failures
            // arrive through fail() and are just logged.
            InitHttp.reportEventObject(context, "first_loading_bar", mSession0, params, new BaseHttp.RequestCallback() {
                @Override
                public void success(String msg) {
                    Log.e("report","key ->"+ "first_loading_bar"+"success,msg ->"+msg+",mSession0 = "+mSession0);
                }
                @Override
                public void fail(String errorMsg) {
                    Log.e("report","key ->"+"first_loading_bar"+"fail,msg ->"+errorMsg+",mSession0 = "+mSession0);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same flow as the first-loading report, under the event name "sec_loading_bar".
     */
    public  void AppSecLoadingReport(Context context,String step){
        try {
            final Map<String, Object> params = initReport(context);
            params.put("_step",step);
            InitHttp.reportEventObject(context, "sec_loading_bar", mSession0, params, new BaseHttp.RequestCallback() {
                @Override
                public void success(String msg) {
                    Log.e("report","key ->"+ "sec_loading_bar"+"success,msg ->"+msg+",mSession0 = "+mSession0);
                }
                @Override
                public void fail(String errorMsg) {
                    Log.e("report","key ->"+"sec_loading_bar"+"fail,msg ->"+errorMsg+",mSession0 = "+mSession0);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same flow again, under the event name "third_loading_bar".
     */
    public  void AppThirdLoadingReport(Context context,String step){
        try {
            final Map<String, Object> params = initReport(context);
            params.put("_step",step);
            InitHttp.reportEventObject(context,"third_loading_bar", mSession0, params, new BaseHttp.RequestCallback() {
                @Override
                public void success(String msg) {
                    Log.e("report","key ->"+"third_loading_bar"+"success,msg ->"+msg+",mSession0 = "+mSession0);
                }
                @Override
                public void fail(String errorMsg) {
                    Log.e("report","key ->"+"third_loading_bar"+"fail,msg ->"+errorMsg+",mSession0 = "+mSession0);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void deepLinkReport(Context context,String deepLink){
        try {
            // parseUrl runs inside the try, so a null or unparseable link is caught here and no
            // report is sent.
            InitHttp.reportDeepLink(context, "share_click_count",parseUrl(deepLink), new BaseHttp.RequestCallback() {
                @Override
                public void success(String msg) {
                    Log.e("reportDeepLink","key ->"+"share_click_count"+"success,msg ->"+msg);
                }
                @Override
                public void fail(String errorMsg) {
                    Log.e("reportDeepLink","key ->"+"share_click_count"+"fail,msg ->"+errorMsg);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public Map<String,Object>  parseUrl(String url){
        Map<String,Object> map = new HashMap<>();
        Uri uri = Uri.parse(url);
        String gameId =uri.getQueryParameter("gameId");
        String clId = uri.getQueryParameter("clId");
        String token = uri.getQueryParameter("token");
        String packageId = uri.getQueryParameter("packageId");
        String env = uri.getQueryParameter("env");
        String userId = uri.getQueryParameter("userId");
        String _session1 = uri.getQueryParameter("session1");
        String sharePicId = uri.getQueryParameter("sharePicId");
        map.put("gameId",gameId);
        map.put("clId",clId);
        map.put("token",token);
        map.put("packageId",packageId);
        map.put("env",env);
        map.put("userId",userId);
        map.put("_session1",_session1);
        map.put("sharePicId",sharePicId);
        return map;
    }
}
