/*
 * Fetches a user's record only to read its Status. It stores that value through Account.setIsVideo
 * and then signals success with no payload. setMapPramas sets the uid, which is passed to
 * getUserInfoRequet with null coordinates, so the parameter map it clears does not carry it.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.utils.LogUtil;

public class GetUserInfoInitRequest extends AbstractRequest<JsonElement> {
    private ViewHandler viewHandler;

    /**
     * Per instance, so each request keeps its own uid.
     */
    private String uid = "";

    public GetUserInfoInitRequest(ViewHandler viewHandler) {
        this.viewHandler = viewHandler;
    }

    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        // Only the uid is supplied; both coordinate arguments are null.
        return NetWorkAgent.getApiAgent().getUserInfoRequet(uid, null, null);
    }

    @Override
    public void onSucess(JsonElement result) {
        if (result instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) result;
            String code = jsonObject.get("Err").getAsString();
            if (!code.equals("0")) {
                String msg = jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(msg);
            } else {
                JsonObject items = jsonObject.get("Items").getAsJsonObject();
                LogUtil.v("视频状态"+items.get("Status").getAsString());
                // Status is written to Account before getCodeSuccess, so the handler can read the
                // new value from Account when it is called. Items must be an object that holds
                // Status.
                Account.setIsVideo(items.get("Status").getAsString());
                viewHandler.getCodeSuccess();
            }
        }
    }

    @Override
    public void onFailed(int code, String message) {
        viewHandler.getCodeFailed(message);
    }


    public GetUserInfoInitRequest setMapPramas(String uid) {
        clearParams();
        this.uid = uid;
        return this;
    }

    public interface ViewHandler {
        void getCodeSuccess();

        void getCodeFailed(String msg);
    }
}
