/*
 * Sends a single jid to the API agent's agreeRequest call and reports the reply's Err code to a
 * ViewHandler: "0" calls getCodeSuccess, anything else passes the server's Msg to getCodeFailed.
 * Parameters must be set through setMapPramas before the request runs.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 男生同意出游请求
 */
public class AgreeTravelRequest extends AbstractRequest<JsonElement> {
    private ViewHandler viewHandler;
    private static final String PARAM0_KEY = "jid";

    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().agreeRequest(getParams());
    }

    public AgreeTravelRequest(ViewHandler viewHandler) {
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {
        if (result instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) result;
            String code = jsonObject.get("Err").getAsString();
            if (!code.equals("0")) {
                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(err);
            } else {
                viewHandler.getCodeSuccess();
            }
        }
    }

    @Override
    public void onFailed(int requestCode, String message) {
        // Transport errors share the failure callback, so the view cannot tell them apart from
        // server rejections.
        viewHandler.getCodeFailed(message);
    }

    public interface ViewHandler {
        void getCodeSuccess();

        void getCodeFailed(String err);
    }


    public AgreeTravelRequest setMapPramas(String jid) {
        clearParams();
        putParam(PARAM0_KEY, jid);
        return this;
    }


}
