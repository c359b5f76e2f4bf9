/*
 * Sends a star call for the user given by uid and returns the numeric Id from the reply's Items
 * object to the ViewHandler. The uid goes in through setMapPramas and out through getParams in
 * getRequest. Err "0" means success. Anything else yields the server's Msg in getCodeFailed, and
 * transport failures deliver their own message the same way.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class StarRequest extends AbstractRequest<JsonElement> {

    private static final String PARAM0_KEY = "uid";

    private ViewHandler viewHandler;

    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().starRequest(getParams());
    }

    public StarRequest(ViewHandler viewHandler) {
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {
        if (result instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) result;
            if (!jsonObject.get("Err").getAsString().equals("0")) {

                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(err);

            } else {
                JsonObject items = jsonObject.get("Items").getAsJsonObject();
                // Id is read as an int, so a non-numeric value throws instead of reaching the
                // handler.
                viewHandler.getCodeSuccess(items.get("Id").getAsInt());
            }
        }
    }

    @Override
    public void onFailed(int code, String message) {
        viewHandler.getCodeFailed(message);
    }

    public StarRequest setMapPramas(String uid) {

        clearParams();

        putParam(PARAM0_KEY, uid);

        return this;
    }

    public interface ViewHandler {
        void getCodeSuccess(int star);

        void getCodeFailed(String s);
    }
}
