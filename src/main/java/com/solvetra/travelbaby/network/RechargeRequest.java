/*
 * Sends a recharge call with money, channel and vip parameters and turns the server's JSON reply
 * into one of two ViewHandler callbacks. Callers fill the parameters with setMapPramas before the
 * request runs, and getRequest then reads them through getParams. A reply whose Err reads "0"
 * passes the Items object, as JSON text, to getCodeSuccess. Any other Err value, or a transport
 * failure, reaches getCodeFailed with a message.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class RechargeRequest extends AbstractRequest<JsonElement> {

    private static String PARAM0_KEY = "money";
    private static String PARAM1_KEY = "channel";
    private static String PARAM2_KEY = "vip";

    private ViewHandler viewHandler;

    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().rechargeRequet(getParams());
    }

    public RechargeRequest(ViewHandler viewHandler) {
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {
        // A reply that is not a JSON object produces no callback at all.
        if (result instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) result;
            if (!jsonObject.get("Err").getAsString().equals("0")) {

                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(err);

            } else {

                JsonObject payData = jsonObject.get("Items").getAsJsonObject();
                // The handler receives the whole Items object serialised as a JSON string, not a
                // single extracted value.
                viewHandler.getCodeSuccess(payData.toString());
            }
        }
    }

    @Override
    public void onFailed(int code, String message) {
        viewHandler.getCodeFailed(message);
    }

    public RechargeRequest setMapPramas(String money, String channel, String vip) {
        clearParams();
        putParam(PARAM0_KEY, money);
        putParam(PARAM1_KEY, channel);
        putParam(PARAM2_KEY, vip);

        return this;
    }

    public interface ViewHandler {
        void getCodeSuccess(String money);

        void getCodeFailed(String err);
    }
}
