/*
 * Sends a did and an id to the server's comment endpoint and reports only success or failure to a
 * ViewHandler. setMapPramas resets the params map before adding both values, and getRequest sends
 * that map. An Err of "0" calls getCodeSuccess with no payload. Any other code forwards the
 * server's Msg.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 公开评论
 *
 */
public class GongKaiCommentRequest extends AbstractRequest<JsonElement> {

    /**
     * These static, non-final keys are the parameter names sent with the request.
     */
    private static String DID_KEY = "did";
    private static String ID_KEY = "id";

    private GongKaiCommentRequest.ViewHandler viewHandler;

    @Override
    @Nullable
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().gongKaiCommentRequest(getParams());
    }

    public GongKaiCommentRequest(GongKaiCommentRequest.ViewHandler viewHandler) {
        super();
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {
        if (result instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) result;
            // Any Err text other than "0" counts as failure, including a missing Msg, which throws
            // instead of calling back.
            if (jsonObject.get("Err").getAsString().equals("0")) {
                viewHandler.getCodeSuccess();
            } else {
                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(err);
            }
        }
    }

    /**
     * Network errors are passed to the handler.
     */
    @Override
    public void onFailed(int err, String errorMessage) {
        viewHandler.getCodeFailed(errorMessage);
    }

    /**
     * Returns this for chaining. Both values are added after the clear, so nothing from an earlier
     * call remains.
     */
    public GongKaiCommentRequest setMapPramas(String did, String id) {
        clearParams();
        putParam(DID_KEY, did);
        putParam(ID_KEY, id);
        return this;
    }

    public interface ViewHandler {
        void getCodeSuccess();

        void getCodeFailed(String error);
    }
}
