/*
 * Sends a single uid to the server's greeting endpoint and reports success or failure to a
 * ViewHandler. setMapPramas clears the params map and adds the uid, and getRequest sends that map.
 * The reply's Err text decides the outcome: "0" calls getCodeSuccess, and anything else passes Msg
 * to getCodeFailed.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 向用户打招呼
 *
 */
public class HiUserRequest extends AbstractRequest<JsonElement> {

    private static final String UID_KEY = "uid";

    private HiUserRequest.ViewHandler viewHandler;

    @Override
    @Nullable
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().hiUserRequest(getParams());
    }

    public HiUserRequest(HiUserRequest.ViewHandler viewHandler) {
        super();
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {
        if (result instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) result;
            // If the reply is not a JsonObject, neither callback runs.
            if (jsonObject.get("Err").getAsString().equals("0")) {
                viewHandler.getCodeSuccess();
            } else {
                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(err);
            }
        }
    }

    /**
     * Transport failures reach the handler.
     */
    @Override
    public void onFailed(int err, String errorMessage) {
        viewHandler.getCodeFailed(errorMessage);
    }

    /**
     * Clearing first makes a reused instance send only the latest uid.
     */
    public HiUserRequest setMapPramas(String uid) {
        clearParams();
        putParam(UID_KEY, uid);
        return this;
    }

    public interface ViewHandler {
        void getCodeSuccess();

        void getCodeFailed(String error);
    }
}
