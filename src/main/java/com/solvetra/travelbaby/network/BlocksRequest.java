/*
 * Sends one uid through the API agent's blocksPersonRequest call and tells a ViewHandler whether
 * the reply's Err was "0"; otherwise the server's Msg, or a transport error message, goes to
 * getCodeFailed. Call setMapPramas first so the uid is in the parameters.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 拉黑
 */
public class BlocksRequest extends AbstractRequest<JsonElement> {
    private ViewHandler viewHandler;
    private static String PARAM0_KEY = "uid";

    @Nullable
    @Override
    protected NetworkRequest getRequest() {

        return NetWorkAgent.getApiAgent().blocksPersonRequest(getParams());
    }

    public BlocksRequest(ViewHandler viewHandler) {
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {
        // Non-object replies fall through with no callback.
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
        viewHandler.getCodeFailed(message);
    }


    public interface ViewHandler {
        void getCodeSuccess();

        void getCodeFailed(String err);
    }


    public BlocksRequest setMapPramas(String uid) {
        // Clearing before putting means only the latest uid is sent.
        clearParams();
        putParam(PARAM0_KEY, uid);

        return this;
    }


}
