/*
 * Sends a single uid to the server's video-invite endpoint and reports success or failure to a
 * ViewHandler. setMapPramas clears the params map and adds the uid, and getRequest sends it. An
 * Err of "0" calls getCodeSuccess without data. Any other code passes the server's Msg to
 * getCodeFailed.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 邀请视频
 *
 */
public class InviteVideoRequest extends AbstractRequest<JsonElement> {

    private static final String UID_KEY = "uid";

    private InviteVideoRequest.ViewHandler viewHandler;

    @Override
    @Nullable
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().inviteVideoRequest(getParams());
    }

    public InviteVideoRequest(InviteVideoRequest.ViewHandler viewHandler) {
        super();
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {
        if (result instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) result;
            // A missing Err or Msg key makes get return null and the call throw, so the handler is
            // not reached.
            if (jsonObject.get("Err").getAsString().equals("0")) {
                viewHandler.getCodeSuccess();
            } else {
                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(err);
            }
        }
    }

    /**
     * Transport failures reach the view as a failure.
     */
    @Override
    public void onFailed(int err, String errorMessage) {
        viewHandler.getCodeFailed(errorMessage);
    }

    /**
     * Returns this so the request can be configured inline. Only the latest uid is sent because
     * the map is cleared first.
     */
    public InviteVideoRequest setMapPramas(String uid) {
        clearParams();
        putParam(UID_KEY, uid);
        return this;
    }

    public interface ViewHandler {
        void getCodeSuccess();

        void getCodeFailed(String error);
    }
}
