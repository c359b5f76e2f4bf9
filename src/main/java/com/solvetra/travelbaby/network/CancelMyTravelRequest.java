/*
 * Sends a jid through cancelTravelRequest and reports the reply's Err code to the view through
 * getItemListSuccess, or through getItemListFailed with the server's Msg. setMapPramas must set
 * the jid before the request runs.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 取消同行
 */
public class CancelMyTravelRequest extends AbstractRequest<JsonElement> {
    private ViewHandler viewHandler;
    private static final String PARAM0_KEY = "jid";

    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().cancelTravelRequest(getParams());
    }

    public CancelMyTravelRequest(ViewHandler viewHandler) {
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {
        if (result instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) result;
            String code = jsonObject.get("Err").getAsString();
            if (!code.equals("0")) {
                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getItemListFailed(err);
            } else {
                viewHandler.getItemListSuccess();
            }
        }
    }

    /**
     * Transport failures end here without a callback, so the view receives nothing when the server
     * cannot be reached.
     */
    @Override
    public void onFailed(int requestCode, String message) {

    }

    public interface ViewHandler {
        void getItemListSuccess();

        void getItemListFailed(String err);
    }


    public CancelMyTravelRequest setMapPramas(String jid) {
        // Clearing first leaves the jid as the only parameter sent.
        clearParams();
        putParam(PARAM0_KEY, jid);
        return this;
    }


}
