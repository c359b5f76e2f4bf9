/*
 * Gives page script one goPay call, which posts a WebRecharge event on the default EventBus for
 * its subscribers.
 */
package com.solvetra.travelbaby.model;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.solvetra.travelbaby.model.eventbus.WebRecharge;

import de.greenrobot.event.EventBus;

public class WebViewInterface {

    private Context context;
    private String money;

    public WebViewInterface(Context context,String money){
        this.context = context;
        this.money = money;
    }

    @JavascriptInterface
    public void goPay(){
        EventBus.getDefault().post(new WebRecharge());
    }
}
