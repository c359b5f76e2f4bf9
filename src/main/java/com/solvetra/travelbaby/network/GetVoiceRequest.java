/*
 * Fetches the voice clip for an order number and returns its Url and Duration to a ViewHandler.
 * setMapPramas puts the order number into the params map, and getRequest sends that map. A success
 * needs an Items object carrying both keys. A non-zero Err passes the server's Msg to
 * getCodeFailed.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 获取语音
 *
 */
public class GetVoiceRequest extends AbstractRequest<JsonElement> {

    /**
     * This key is static but not final, so it is shared by all instances.
     */
    private static String ORDER_NO_KEY = "order_no";

    private GetVoiceRequest.ViewHandler viewHandler;

    @Override
    @Nullable
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().getVoiceRequest(getParams());
    }

    public GetVoiceRequest(GetVoiceRequest.ViewHandler viewHandler) {
        super();
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {
        if (result instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) result;
            if (jsonObject.get("Err").getAsString().equals("0")) {
                JsonObject items = jsonObject.get("Items").getAsJsonObject();
                // Duration is passed as text, so a numeric 15 reaches the handler as "15". If Url
                // or Duration is missing, this line throws and no callback runs.
                viewHandler.getCodeSuccess(items.get("Url").getAsString(), items.get("Duration").getAsString().toString());
            } else {
                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(err);
            }
        }
    }

    /**
     * Failures are passed to the view through getCodeFailed.
     */
    @Override
    public void onFailed(int err, String errorMessage) {
        viewHandler.getCodeFailed(errorMessage);
    }

    /**
     * Clearing first means each call sends only this one order number.
     */
    public GetVoiceRequest setMapPramas(String orderNo) {
        clearParams();
        putParam(ORDER_NO_KEY, orderNo);
        return this;
    }

    public interface ViewHandler {
        void getCodeSuccess(String url, String duration);

        void getCodeFailed(String error);
    }
}
