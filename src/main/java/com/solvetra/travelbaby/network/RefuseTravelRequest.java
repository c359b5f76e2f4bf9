/*
 * Sends a refusal for the item identified by jid and reports the outcome to a ViewHandler.
 * setMapPramas resets the parameter map and puts jid before the request runs, and getRequest
 * forwards that map to the API. An Err value of "0" calls getCodeSuccess with no data. Any other
 * Err passes the server's Msg to getCodeFailed, and a transport failure passes its message there
 * too.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class RefuseTravelRequest extends AbstractRequest<JsonElement> {

    private static final String PARAM0_KEY = "jid";

    private ViewHandler viewHandler;

    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().refuseRequest(getParams());
    }

    public RefuseTravelRequest(ViewHandler viewHandler) {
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

                viewHandler.getCodeSuccess();
            }
        }
    }

    @Override
    public void onFailed(int code, String message) {
        viewHandler.getCodeFailed(message);
    }

    public RefuseTravelRequest setMapPramas(String jid) {

        clearParams();

        putParam(PARAM0_KEY, jid);

        return this;
    }

    public interface ViewHandler {
        void getCodeSuccess();

        void getCodeFailed(String s);
    }
}
