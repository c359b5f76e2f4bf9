/*
 * Requests a phone number for a uid and reports it to a ViewHandler. The uid is kept in a static
 * field and passed directly to checkPhone rather than through the parameter map. Because the field
 * is static, every instance sends whichever uid was set last.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GetPhoneNumRequest extends AbstractRequest<JsonElement> {


    private ViewHandler viewHandler;

    /**
     * Shared by all instances, and empty until setMapPramas sets it.
     */
    private static String uid ="";

    public GetPhoneNumRequest(ViewHandler viewHandler){
        this.viewHandler=viewHandler;
    }

    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().checkPhone(uid);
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
                String phoneNum=jsonObject.get("Items").getAsString();
                viewHandler.getCodeSuccess(phoneNum);
            }
        }
    }

    @Override
    public void onFailed(int code, String message) {

    }


    public GetPhoneNumRequest setMapPramas(String uid){
        // Clears the base parameter map, though this request sends only the static uid.
        clearParams();
        GetPhoneNumRequest.uid=uid;
        return  this;
    }

    public interface ViewHandler{
        void getCodeSuccess(String phoneNum);
        void getCodeFailed(String msg);
    }
}
