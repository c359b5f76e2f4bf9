/*
 * Fetches a page of the user's payment records and turns the reply into UserPayInfo objects for a
 * ViewHandler. setMapPramas sets the page and count. The base class builds the call from
 * getRequest with those parameters. The reply arrives in onSucess, or in onFailed on transport
 * failure, and both report back only through the handler.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.model.UserPayInfo;

import java.util.ArrayList;

public class GetPayInfoRequest extends AbstractRequest<JsonElement>{

    private ViewHandler viewHandler;

    /**
     * These hold key names, not values. The values go into the base class's parameter map.
     */
    private static String PAGE_KEY="page";

    private static String NUM_KEY="num";

    public GetPayInfoRequest(ViewHandler viewHandler){
        this.viewHandler=viewHandler;
    }

    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().getUserPayInfo(getParams());
    }

    @Override
    public void onSucess(JsonElement result) {
        if(result instanceof JsonObject){
            JsonObject jsonObject=(JsonObject)result;
            // Err is read as text, so a numeric 0 in the reply also matches "0". Any other value
            // sends Msg to the failure callback. A reply that is not a JSON object reaches neither
            // callback.
            String code=jsonObject.get("Err").getAsString();
            if(!code.equals("0")){
                String msg=jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(msg);
            }else {
                JsonArray jsonArr = jsonObject.get("Items").getAsJsonArray();
                ArrayList<UserPayInfo> models=new ArrayList<>();
                for(int i=0;i<jsonArr.size();i++){
                    UserPayInfo model=new UserPayInfo();
                    // Each item must carry Mark and Created, and the list keeps the server's
                    // order.
                    model.setPayContent(jsonArr.get(i).getAsJsonObject().get("Mark").getAsString());
                    model.setPayTime(jsonArr.get(i).getAsJsonObject().get("Created").getAsString());
                    models.add(model);
                }
                viewHandler.getCodeSuccess(models);
            }
        }
    }

    @Override
    public void onFailed(int code, String message) {
        viewHandler.getCodeFailed(message);
    }

    public GetPayInfoRequest setMapPramas(String num,String pageId){
        clearParams();
        putParam(NUM_KEY,num);
        putParam(PAGE_KEY, pageId);
        return  this;
    }

    public interface ViewHandler{
        void getCodeSuccess(ArrayList<UserPayInfo> models);
        void getCodeFailed(String msg);
    }
}
