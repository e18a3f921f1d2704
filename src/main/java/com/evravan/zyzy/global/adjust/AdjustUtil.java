/*
 * Wraps the Adjust SDK for the app's analytics events. Each fixed method builds an AdjustEvent
 * with its own event token and tracks it at once, and no state is kept between calls. pay attaches
 * a revenue in US dollars and an order id. customEvent copies a map into callback parameters.
 * onAdRevenuePaid forwards AppLovin MAX ad revenue as an ad revenue record.
 */
package com.evravan.zyzy.global.adjust;

import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustEvent;
import com.driver.driverlibrary.bean.MaxAdBean;

import java.util.Map;
import java.util.Set;

public class AdjustUtil {

    public static final String ADJUST_TOKEN = "YOUR_ADJUST_APP_TOKEN";

    /**
     * The currency is fixed to USD, so price must already be converted to dollars before the call.
     */
    public void pay(double price, String orderNo) {
        AdjustEvent event = new AdjustEvent("tvh7zm");
        // 此处 revenue 金额使用美金
        event.setRevenue(price,"USD");
        event.setOrderId(orderNo);
        Adjust.trackEvent(event);
    }



    public void activate() {
        AdjustEvent event = new AdjustEvent("1x1q4s");
        Adjust.trackEvent(event);
    }


    public void createRole() {
        AdjustEvent event = new AdjustEvent("n7vgvd");
        Adjust.trackEvent(event);
    }


    public void roleLogin() {
        AdjustEvent event = new AdjustEvent("ysqv6d");
        Adjust.trackEvent(event);

    }


    public void register() {
        AdjustEvent event = new AdjustEvent("p2edlu");
        Adjust.trackEvent(event);
    }


    public void netDisable() {
        AdjustEvent event = new AdjustEvent("qq2axs");
        Adjust.trackEvent(event);
    }


    public void netEnable() {
        AdjustEvent event = new AdjustEvent("");
        Adjust.trackEvent(event);
    }

    public void egretGoogleDisable() {
        AdjustEvent event = new AdjustEvent("");
        Adjust.trackEvent(event);
    }

    public void egretGoogleEnable() {
        AdjustEvent event = new AdjustEvent("");
        Adjust.trackEvent(event);
    }

    public void modoCnDisable() {
        AdjustEvent event = new AdjustEvent("");
        Adjust.trackEvent(event);
    }

    public void modoCnEnable() {
        AdjustEvent event = new AdjustEvent("");
        Adjust.trackEvent(event);
    }

    public void modoCnIndexDisable() {
        AdjustEvent event = new AdjustEvent("");
        Adjust.trackEvent(event);
    }

    public void modoCnIndexEnable() {
        AdjustEvent event = new AdjustEvent("");
        Adjust.trackEvent(event);
    }


    /**
     * 按传入的事件 token 上报 Adjust 事件
     */
    public void sdk2Adjust(String eventToken) {
        AdjustEvent event = new AdjustEvent(eventToken);
        Adjust.trackEvent(event);
    }

    /**
     * Each map entry becomes one callback parameter on the event; an empty map sends the event
     * with none, and a null map throws at keySet() before anything is tracked.
     */
    public void customEvent(String eventToken, Map<String, String> customsParams) {
        AdjustEvent event = new AdjustEvent(eventToken);
        Set<String> keys = customsParams.keySet();
        for (String k : keys) {
            event.addCallbackParameter(k, customsParams.get(k));
        }
        Adjust.trackEvent(event);
    }

    /**
     * 将 AppLovin Max 广告收益上报到 Adjust
     */
    public void onAdRevenuePaid(MaxAdBean maxAdBean) {
        // The source name tells Adjust the revenue comes from AppLovin MAX. Network, unit and
        // placement are copied from the bean as they are.
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
        Double revenue = maxAdBean.getRevenue();
        String currency=maxAdBean.getCurrency();

        // A null or empty currency falls back to USD: "" becomes "USD", while "EUR" is passed
        // through.
        adRevenue.setRevenue(revenue, TextUtils.isEmpty(currency)?"USD":currency);
        adRevenue.setAdRevenueNetwork(maxAdBean.getNetworkName());
        adRevenue.setAdRevenueUnit(maxAdBean.getAdUnitId());
        adRevenue.setAdRevenuePlacement(maxAdBean.getPlacement());
        Adjust.trackAdRevenue(adRevenue);
    }
}
