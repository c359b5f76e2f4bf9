/*
 * Asks the server through canPublicRedRequest with no parameters and passes the integer Items
 * value to the view when Err is "0"; other codes and transport errors go to getCodeFailed.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 支持界面返回时请求是否已经可以发送红包
 */
public class CanPublicRedRequest extends AbstractRequest<JsonElement> {
    private ViewHandler viewHandler;

    @Nullable
    @Override
    protected NetworkRequest getRequest() {

        return NetWorkAgent.getApiAgent().canPublicRedRequest(getParams());
    }

    public CanPublicRedRequest(ViewHandler viewHandler) {
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {
        if (result instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) result;
            String code = jsonObject.get("Err").getAsString();
            if (!code.equals("0")) {
                String err = jsonObject.get("Msg").getAsString();

                viewHandler.getCodeFailed(err);

            } else {
                // Items must be numeric: a string such as "3" is parsed to 3 by getAsInt, while a
                // non-numeric value throws before the callback.
                int num = jsonObject.get("Items").getAsInt();
                viewHandler.getCodeSuccess(num);
            }

        }


    }

    /**
     * Transport failures are passed to the view as a failure too.
     */
    @Override
    public void onFailed(int requestCode, String message) {
        viewHandler.getCodeFailed(message);
    }


    public interface ViewHandler {
        void getCodeSuccess(int num);

        void getCodeFailed(String err);
    }


    /**
     * Still clears parameters, so leftovers from earlier use are not sent with this parameterless
     * call.
     */
    public CanPublicRedRequest setMapPramas() {
        clearParams();
        return this;
    }


}
