/*
 * Sends a picture URL and an is_open flag to the upload-picture API call, then reports to a
 * ViewHandler. setMapPramas resets the parameter map and puts both values, which getRequest sends.
 * An Err of "0" calls getCodeSuccess without data. Any other Err sends Msg to getCodeFailed, as
 * does a transport failure's message.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class UploadPicRequest extends AbstractRequest<JsonElement> {

    // 图片地址
    private static final String PARAM0_KEY = "url";

    //是否公开
    private static final String PARAM1_KEY = "is_open";

    private ViewHandler viewHandler;

    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().uploadPicRequest(getParams());
    }

    public UploadPicRequest(ViewHandler viewHandler) {
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {
        // A reply that is not a JSON object ends here with no callback.
        if (result instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) result;
            if (!jsonObject.get("Err").getAsString().equals("0")) {

                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(err);

            } else {

                viewHandler.getCodeSuccess();
            }
        }
    }

    @Override
    public void onFailed(int code, String message) {
        viewHandler.getCodeFailed(message);
    }

    public UploadPicRequest setMapPramas(String url, String isOpen) {

        // Clearing first ensures a reused instance sends only this url and flag.
        clearParams();

        putParam(PARAM0_KEY, url);
        putParam(PARAM1_KEY, isOpen);

        return this;
    }

    public interface ViewHandler {
        void getCodeSuccess();

        void getCodeFailed(String s);
    }
}
