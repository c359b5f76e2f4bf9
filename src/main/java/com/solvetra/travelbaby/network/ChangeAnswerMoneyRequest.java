/*
 * Sends a money string through changeAnswerMoneyRequest and relays the reply to a ViewHandler: Err
 * "0" calls getCodeSuccess, any other code passes Msg to getCodeFailed, and transport errors use
 * the same failure callback. setMapPramas supplies the amount before sending.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ChangeAnswerMoneyRequest extends AbstractRequest<JsonElement> {
    private ViewHandler viewHandler;
    private static final String PARAM0_KEY = "money";
    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().changeAnswerMoneyRequest(getParams());
    }

    public ChangeAnswerMoneyRequest(ViewHandler viewHandler) {
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {
        // A reply that is not a JSON object triggers neither callback.
        if (result instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) result;
            String code = jsonObject.get("Err").getAsString();
            if (!code.equals("0")) {
                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(err);
            }
            else{
                viewHandler.getCodeSuccess();
            }

            }


    }
    @Override
    public void onFailed(int requestCode, String message) {
        viewHandler.getCodeFailed(message);
    }

    public interface  ViewHandler {
        void getCodeSuccess();
        void getCodeFailed(String err);
    }


    /**
     * The amount stays a string and is sent as given, with no format check here.
     */
    public ChangeAnswerMoneyRequest setMapPramas(String money) {
        clearParams();
        putParam(PARAM0_KEY, money);
        return this;
    }


}
