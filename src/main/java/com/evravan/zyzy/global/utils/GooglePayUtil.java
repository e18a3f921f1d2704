/*
 * Wraps GoogleBillingManager for in-app payments. The constructor creates the manager, starts its
 * connection, and on a successful setup consumes any pending purchases. Each purchase update
 * fetches product details, builds a PurchaseBean and asks ModoUtil.googlePayBillSuccess to confirm
 * it; the purchase is consumed only when confirmation succeeds. Results go out as EventBus Message
 * objects: what 9 for success, 16 for failure and 39 for a purchase query. Errors also go to the
 * caller's GooglePayCallBack.
 */
package com.evravan.zyzy.global.utils;

import android.app.Activity;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.driver.driverlibrary.util.ToastUtil;
import com.gn.sdk.activity.ModoMainActivity;
import com.gn.sdk.bean.ModoBaseJson;
import com.gn.sdk.bean.OrderBean;
import com.gn.sdk.contents.ModoUtil;
import com.gn.sdk.googlePay.GoogleBillingManager;
import com.gn.sdk.googlePay.PurchaseBean;
import com.gn.sdk.http.ModoLoginHttp;
import com.evravan.zyzy.global.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Desc: 谷歌支付回调
 */
public class GooglePayUtil {
    /**
     * Created in the constructor, before any public method can be called; the null checks below
     * guard that.
     */
    GoogleBillingManager mGoogleBillingManager;
    /**
     * Only sendClientLog reads this.
     */
    private Activity mActivity;

    public GooglePayUtil(Activity context, GooglePayCallBack googlePayCallBack) {
        mActivity = context;
        initGooglePay(context, googlePayCallBack);
    }


    /**
     * 初始化支付
     */
    private void initGooglePay(Activity activity, GooglePayCallBack googlePayCallBack) {
        mGoogleBillingManager = new GoogleBillingManager();
        //初始化支付
        mGoogleBillingManager.initialize(activity, billingResult -> {

            if (mGoogleBillingManager.isBillResultSuccess(billingResult)) {
                consumeAllAsync(activity, false);
            }

        });
        //调起google支付，回调
        mGoogleBillingManager.setPurchasesUpdatedListener((billingResult, purchases) -> {
            // A success code with a null or empty list also takes the else branch: code 0 is
            // neither ERROR nor USER_CANCELED, so the user sees "(code=0)" and onError receives 0.
            if (mGoogleBillingManager.isBillResultSuccess(billingResult) && purchases != null && purchases.size() > 0) {
                for (final Purchase purchase : purchases) {
                    //通过商品获取商品订单详情
                    mGoogleBillingManager.querySkuDetailsAsync(GoogleBillingManager.getSku(purchase), (detailsResult, skuDetailsList) -> {
                        ProductDetails skuDetails = null;
                        if (skuDetailsList != null && skuDetailsList.size() > 0) {
                            skuDetails = skuDetailsList.get(0);
                        }
                        PurchaseBean purchaseBean = mGoogleBillingManager.billPurchaseToBean(purchase, skuDetails);
                        // Consumption happens only in success(), so a purchase the server does not
                        // confirm is left unconsumed.
                        ModoUtil.googlePayBillSuccess(purchaseBean, new ModoUtil.GooglePayBillCallback() {
                            @Override
                            public void success(PurchaseBean purchaseBean) {
                                mGoogleBillingManager.consumeAsync(purchaseBean);
                                Message msg = Message.obtain();
                                msg.what = 9; //谷歌支付成功
                                EventBus.getDefault().post(msg);
                            }

                            @Override
                            public void failed(String msg) {
                                // Sends the failure text with device build fields to the server
                                // log before posting the failure event.
                                sendClientLog("googlePayBillSuccess 接口 failed : Build.FINGERPRINT = " + Build.FINGERPRINT + ",Build.MODEL=" + Build.MODEL + ",Build.SERIAL=" + Build.SERIAL +
                                        ",Build.MANUFACTURER=" + Build.MANUFACTURER + ",Build.BRAND=" + Build.BRAND + ",Build.DEVICE=" + Build.DEVICE + ",Build.PRODUCT=" + Build.PRODUCT + ",msg = " + msg);
                                Message msgs = Message.obtain();
                                msgs.what = 16; // 谷歌支付失败
                                EventBus.getDefault().post(msgs);
                            }
                        });

                        // Reached right after the confirmation call returns, whatever its outcome,
                        // so code 0 here carries a success text and does not mean an error.
                        if (googlePayCallBack != null) {
                            googlePayCallBack.onError(0, "充值成功");
                        }
                    });
                }
            } else {
                // An ERROR with an empty debug message is treated
                // as an incompatible store: open the store settings if the store is installed,
                // otherwise toast with an "N" prefix.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR && TextUtils.isEmpty(billingResult.getDebugMessage())) {  //谷歌商店不兼容处理
                    if (GoogleBillingManager.isInstallGoogleStore(activity)) { //安装了商店
                        GoogleBillingManager.openGoogleStoreSetting(activity);          //设置商店
                    } else {
                        ToastUtil.showMsg(activity, activity.getResources().getString(R.string.google_pay_fail) + "(code=N" + billingResult.getResponseCode() + ")");
                    }
                } else if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED) {  //1=用户取消
                    ToastUtil.showMsg(activity, activity.getResources().getString(R.string.google_pay_fail) + "(code=" + billingResult.getResponseCode() + ")");
                }
                if (billingResult != null && googlePayCallBack != null) {
                    googlePayCallBack.onError(billingResult.getResponseCode(), billingResult.getDebugMessage());
                }
            }
        });
        // Only failed consumes reach the user, as a toast with the response code.
        mGoogleBillingManager.setConsumeResponseListener((billingResult, purchaseToken) -> {
            if (!mGoogleBillingManager.isBillResultSuccess(billingResult)) {
                ToastUtil.showMsg(activity, activity.getResources().getString(R.string.google_tip_pay) + "(code=" + billingResult.getResponseCode() + ")");
            }
        });
    }

    /**
     * Consume all consumable purchases
     */
    public void consumeAllAsync(Activity activity, boolean isRojo) {
        // Does nothing until both the manager and an activity are present.
        if (mGoogleBillingManager != null && activity != null) {
            BillingResult billingResult = mGoogleBillingManager.consumeAllAsync(purchaseBean ->
                    ModoUtil.googlePayBillSuccess(purchaseBean, new ModoUtil.GooglePayBillCallback() {
                        @Override
                        public void success(PurchaseBean purchaseBean) {
                            mGoogleBillingManager.consumeAsync(purchaseBean);
                            Message msg = Message.obtain();
                            msg.what = 9; //google支付成功
                            EventBus.getDefault().post(msg);
                        }

                        @Override
                        public void failed(String msg) {
                            // Unlike the purchase listener path, a confirmation failure here
                            // toasts the server message and sends no client log.
                            ToastUtil.showMsg(activity, msg);
                            Message msgs = Message.obtain();
                            msgs.what = 16; // google支付失败
                            EventBus.getDefault().post(msgs);
                        }
                    }), isRojo);

            // A failure to start the consume pass posts what 16 with the debug message as obj,
            // separate from the per-purchase events.
            if (!mGoogleBillingManager.isBillResultSuccess(billingResult)) {
                Message msg = Message.obtain();
                msg.what = 16; // google支付失败
                msg.obj = billingResult.getDebugMessage();
                EventBus.getDefault().post(msg);
            }
        }
    }

    public void queryAllPurchases() {
        if (mGoogleBillingManager != null) {
            // Posts the query result as obj of a what 39 message; the false flag is passed to the
            // manager as given.
            mGoogleBillingManager.queryAllPurchases((it) -> {
                Message msg = Message.obtain();
                msg.what = 39;
                msg.obj = it;
                EventBus.getDefault().post(msg);
            }, false);
        }
    }

    public void querySkuDetailsAndPurchaseAsync(String productId, String payInfo, String gameID) {
        if (mGoogleBillingManager != null) {
            mGoogleBillingManager.querySkuDetailsAndPurchaseAsync(productId, payInfo, gameID);
        }
    }

    public void queryAllPurchaseList(String gameKey, String productId, String payInfo, String token) {
        if (mGoogleBillingManager != null) {
            // Converts each purchase to an OrderBean and uploads them all in one call; an empty or
            // null list uploads nothing.
            mGoogleBillingManager.queryAllPurchaseList((purchaseList) -> {
                //将purchaseList中的数据转化为OrderBean

                if (purchaseList != null && purchaseList.size() > 0) {
                    ArrayList<OrderBean> orderBeanList = new ArrayList<>();

                    for (PurchaseBean purchaseBean : purchaseList) {
                        //将PurchaseBean转化为OrderBean
                        OrderBean orderBean = new OrderBean();
                        orderBean.setPurchaseToken(purchaseBean.getPurchaseToken());
                        orderBean.setProductId(purchaseBean.getSku());
                        orderBean.setOrderId(purchaseBean.getOrderId());
                        // The account identifier stored at purchase time is used as the order id
                        // on this side.
                        orderBean.setUcOrderId(purchaseBean.getAccountIdentifiers().getObfuscatedAccountId());
                        orderBean.setPurchaseTime(purchaseBean.getPurchaseTime());
                        orderBean.setOriginalJson(purchaseBean.getOriginalJson());

                        orderBeanList.add(orderBean);
                    }

                    ModoUtil.uploadGooglePayOrder(gameKey, productId, payInfo, token, orderBeanList);
                }
            }, false);
        }
    }

    public void destroy() {
        if (mGoogleBillingManager != null) {
            mGoogleBillingManager.destroy();
        }
    }

    /**
     * onError carries both failures and the code 0 success notice, so callers must check the code.
     */
    public interface GooglePayCallBack {
        void onError(int code, String message);
    }

    protected void sendClientLog(String log) {
        // The device id is added to every log line so server logs can be grouped by device.
        String deviceId = ModoMainActivity.getDeviceId(mActivity);

        ModoLoginHttp.getInstance().uploadClientLog(mActivity, log + ", deviceId:" + deviceId, new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {

            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                // The upload's response is ignored; only a failure prints a stack trace.
                if (t != null) {
                    t.printStackTrace();
                }
            }
        });
    }
}
