/*
 * Reports a user by uid with a report type and free-text content, then tells a ViewHandler whether
 * the server accepted it. setMapPramas clears and refills the parameter map, which getRequest
 * sends to the API. The reply counts as success only when its Err field reads "0". Otherwise Msg
 * is handed to getCodeFailed, as is the message of a transport failure.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ReportUserRequest extends AbstractRequest<JsonElement> {

    private static final String PARAM0_KEY = "uid";
    private static final String PARAM1_KEY = "type";
    private static final String PARAM2_KEY = "content";

    private ViewHandler viewHandler;

    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().reportUserRequest(getParams());
    }

    public ReportUserRequest(ViewHandler viewHandler) {
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {
        // Replies that are not JSON objects fall through without any callback.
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

    public ReportUserRequest setMapPramas(String uid,String type,String content) {

        // Clearing first keeps a reused instance from sending stale keys.
        clearParams();

        putParam(PARAM0_KEY, uid);
       putParam(PARAM1_KEY, type);
        putParam(PARAM2_KEY, content);

        return this;
    }

    public interface ViewHandler {
        void getCodeSuccess();

        void getCodeFailed(String s);
    }
}
