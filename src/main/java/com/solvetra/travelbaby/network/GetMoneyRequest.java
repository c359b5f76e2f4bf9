/*
 * Fetches the account balance and passes its diamond, money and gold values to a ViewHandler, or
 * the server's Msg on failure. setMapPramas puts no parameters, so getRequest hands an empty set
 * to the API agent.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GetMoneyRequest extends AbstractRequest<JsonElement>{
    private ViewHandler viewHandler;
    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().getMoneyRequest(this.getParams());
    }
    public interface ViewHandler {
        void getCodeSuccess(int diamond, float money,float gold);

        void getCodeFailed(String err);
    }

    public GetMoneyRequest(ViewHandler viewHandler){
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {
        if(result instanceof JsonObject){
            JsonObject jsonObject = (JsonObject)result;
            if(jsonObject.get("Err").getAsString().equals("0")){
                JsonObject item = jsonObject.get("Items").getAsJsonObject();
                // Diamond is read as an int, and Money and Gold as floats. For example, Diamond 5,
                // Money "12.5" and Gold 3 become getCodeSuccess(5, 12.5f, 3.0f).
                viewHandler.getCodeSuccess(item.get("Diamond").getAsInt(), item.get("Money").getAsFloat(),item.get("Gold").getAsFloat());
            }else{
                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(err);
            }
        }
    }

    /**
     * Network failures reach the ViewHandler as a failure.
     */
    @Override
    public void onFailed(int code, String message) {
        // The numeric code is dropped, and only the message is passed on.
        viewHandler.getCodeFailed(message);
    }

    public GetMoneyRequest setMapPramas(){
        clearParams();
        return this;
    }
}
