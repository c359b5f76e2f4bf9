/*
 * Checks a phone number and SMS code with a GET to user/verify. Err "0" calls getCodeSuccess, any
 * other Err passes the server Msg to getCodeFailed, and transport failures also pass their message
 * to getCodeFailed.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class VerifyCodeRequest extends AbstractRequest<JsonElement>{

    public static interface ViewHandler {
        public void getCodeSuccess();

        public void getCodeFailed(String message);
    }

    private ViewHandler viewHandler;

    @Override
    @Nullable
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().verifyCodeRequest(getParams());
    }

    private static final String PARAM0_KEY = "phone";
    private static final String PARAM1_KEY = "code";

    public VerifyCodeRequest(ViewHandler viewHandler) {
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {

        if (result instanceof JsonObject) {
            JsonObject resultJs = (JsonObject) result;

            // Callbacks fire only for a JsonObject body, so on other successful
            // results the view gets no callback.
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
     * Both values travel as query parameters named phone and code. clearParams drops any earlier
     * pair, so a retry with a new code sends only the new one.
     */
    public VerifyCodeRequest setMapPramas(String phoneNum, String code) {
        clearParams();

        putParam(PARAM0_KEY, phoneNum);
        putParam(PARAM1_KEY, code);

        return this;
    }
}
