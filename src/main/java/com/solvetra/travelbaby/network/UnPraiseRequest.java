/*
 * Sends an un-praise call for the entry named by did and reports the server's verdict to a
 * ViewHandler. setMapPramas clears the map and stores did, which getRequest forwards to the API.
 * Err "0" triggers getCodeSuccess, and any other Err passes Msg to getCodeFailed.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class UnPraiseRequest extends AbstractRequest<JsonElement> {

    /**
     * Static but never reassigned, so it always names the did key.
     */
    private static String PARAM0_KEY = "did";

    private ViewHandler viewHandler;

    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().dailyUnPraiseRequest(getParams());
    }

    public UnPraiseRequest(ViewHandler viewHandler) {
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {
        // Only a JSON object reply is examined; other reply shapes produce no callback.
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

    }

    public UnPraiseRequest setMapPramas(String did) {

        clearParams();

        putParam(PARAM0_KEY, did);

        return this;
    }

    public interface ViewHandler {
        void getCodeSuccess();

        void getCodeFailed(String s);
    }
}
