/*
 * Looks up a money amount for a uid and passes it as text to a ViewHandler. setMapPramas clears
 * the parameter map and refills it with the uid, and getRequest hands that map to the API.
 * onSucess checks Err before reading Items.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GetQuestionMoneyRequest extends AbstractRequest<JsonElement>{

    private ViewHandler viewHandler;

    private static final String UID_KEY="uid";

    public GetQuestionMoneyRequest(ViewHandler viewHandler){
        this.viewHandler=viewHandler;
    }

    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().getUserQuestionMoneyRequest(getParams());
    }

    @Override
    public void onSucess(JsonElement result) {
        if(result instanceof JsonObject){
            JsonObject jsonObject=(JsonObject)result;
            String code=jsonObject.get("Err").getAsString();
            if(!code.equals("0")){
                String msg=jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(msg);
            }else {
                // Kept as the string the server sent. No numeric parsing happens here, so
                // formatting is left to the handler.
                String money=jsonObject.get("Items").getAsString();
                viewHandler.getCodeSuccess(money);
            }
        }
    }

    @Override
    public void onFailed(int code, String message) {

    }


    public GetQuestionMoneyRequest setMapPramas(String uid){
        // Clearing first drops any uid left by an earlier call on the same instance.
        clearParams();
        putParam(UID_KEY, uid);
        return  this;
    }

    public interface ViewHandler{
        void getCodeSuccess(String money);
        void getCodeFailed(String msg);
    }
}
