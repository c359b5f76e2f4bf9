/*
 * Asks the server to withdraw an amount by posting money as a form field to user/withdrawal. Err
 * "0" calls getCodeSuccess, while a server Msg or a transport failure message goes to
 * getCodeFailed.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class WithDrawalRequest extends AbstractRequest<JsonElement>{

    public static interface ViewHandler {
        public void getCodeSuccess();

        public void getCodeFailed(String message);
    }

    private ViewHandler viewHandler;

    @Override
    @Nullable
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().withDrawalRequest(getParams());
    }

    private static final String PARAM0_KEY = "money";

    public WithDrawalRequest(ViewHandler viewHandler) {
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {

        if (result instanceof JsonObject) {
            JsonObject resultJs = (JsonObject) result;

            String err = resultJs.get("Err").getAsString();
            if(!err.equals("0")){
                String msg = resultJs.get("Msg").getAsString();
                viewHandler.getCodeFailed(msg);
            }else{
                viewHandler.getCodeSuccess();
            }
        }
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        viewHandler.getCodeFailed(msg);
    }


    /**
     * The amount is sent unchanged as a string, for example "50", and no formatting or range check
     * is applied here.
     */
    public WithDrawalRequest setMapPramas(String money) {
        clearParams();

        putParam(PARAM0_KEY, money);

        return this;
    }
}
