/*
 * Sends a did to the server and returns the string found in Items to a ViewHandler. The did goes
 * in through setMapPramas, which replaces anything already in the parameter map. Server errors
 * pass Msg to getCodeFailed, and transport failures pass their message there too.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GetRandRequest extends AbstractRequest<JsonElement> {

    private ViewHandler viewHandler;

    /**
     * Holds the key name. The did value itself lives in the base class's parameter map.
     */
    private static  String DID_KEY="did";

    public GetRandRequest(ViewHandler viewHandler){
        this.viewHandler=viewHandler;
    }

    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().getRandRequest(getParams());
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
                // When Err is "0", Items must be present and must hold a single value.
                String num=jsonObject.get("Items").getAsString();
                viewHandler.getCodeSuccess(num);
            }
        }
    }

    @Override
    public void onFailed(int code, String message) {
        viewHandler.getCodeFailed(message);
    }


    public GetRandRequest setMapPramas(String did){
        clearParams();
        putParam(DID_KEY, did);
        return  this;
    }

    public interface ViewHandler{
        void getCodeSuccess(String num);
        void getCodeFailed(String msg);
    }
}
