/*
 * Asks the server for a phone number, with a uid as the only parameter, and hands the result to a
 * ViewHandler. setMapPramas must run before the request is sent, since it clears the parameter map
 * and refills it. Server errors and transport failures both end in getCodeFailed.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GetPhoneNumByPayRequest extends AbstractRequest<JsonElement>{

    private ViewHandler viewHandler;

    private static final String UID_KEY="uid";

    public GetPhoneNumByPayRequest(ViewHandler viewHandler){
        this.viewHandler=viewHandler;
    }

    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().checkPhoneNumByPay(getParams());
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
                // Items is read here as a single string, not an array.
                String phoneNum=jsonObject.get("Items").getAsString();
                viewHandler.getCodeSuccess(phoneNum);
            }
        }
    }

    @Override
    public void onFailed(int code, String message) {
        viewHandler.getCodeFailed(message);
    }


    /**
     * Returns this so the call can be chained.
     */
    public GetPhoneNumByPayRequest setMapPramas(String uid){
        clearParams();
        putParam(UID_KEY, uid);
        return  this;
    }

    public interface ViewHandler{
        void getCodeSuccess(String phoneNum);
        void getCodeFailed(String msg);
    }
}
