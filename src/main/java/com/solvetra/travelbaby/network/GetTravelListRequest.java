/*
 * Loads the travel entries for a uid and maps each item into a TravelModel for a ViewHandler. The
 * uid, page and page size live in static fields. setMapPramas writes them and getRequest passes
 * them straight to getTravelListRequet, so the parameter map is not used and the values are shared
 * across instances. onSucess checks Err, then walks Items in order.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.model.TravelModel;

import java.util.ArrayList;

public class GetTravelListRequest extends AbstractRequest<JsonElement> {

    private ViewHandler viewHandler;

    /**
     * Static, so setMapPramas on one instance changes what every instance's getRequest reads.
     */
    private static String uid="";

    private static String page="";

    private static String num="";

    public GetTravelListRequest(ViewHandler viewHandler){
        this.viewHandler=viewHandler;
    }

    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().getTravelListRequet(uid,page,num);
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
                JsonArray jsonArr = jsonObject.get("Items").getAsJsonArray();
                ArrayList<TravelModel> travelModels=new ArrayList<>();
                for(int i=0;i<jsonArr.size();i++){
                    TravelModel model=new TravelModel();
                    // JoinCount is optional and left at the model's default when absent. The six
                    // fields below must be present in every item.
                    if(jsonArr.get(i).getAsJsonObject().get("JoinCount")!=null) {
                        model.setJoinCount(jsonArr.get(i).getAsJsonObject().get("JoinCount").getAsInt());
                    }
                    // MoneyType, Created and ScheduledTime fill payStyle, travelTime and time.
                    // City and Destination become the now and go places.
                    model.setPayStyle(jsonArr.get(i).getAsJsonObject().get("MoneyType").getAsString());
                    model.setTravelTime(jsonArr.get(i).getAsJsonObject().get("Created").getAsString());
                    model.setNowPlace(jsonArr.get(i).getAsJsonObject().get("City").getAsString());
                    model.setGoPlace(jsonArr.get(i).getAsJsonObject().get("Destination").getAsString());
                    model.setTravelMode(jsonArr.get(i).getAsJsonObject().get("Mode").getAsString());
                    model.setTime(jsonArr.get(i).getAsJsonObject().get("ScheduledTime").getAsString());
                    travelModels.add(model);
                }
                viewHandler.getCodeSuccess(travelModels);
            }
        }
    }

    @Override
    public void onFailed(int code, String message) {
        viewHandler.getCodeFailed(message);
    }


    // Requests the first page with a large page size
    public GetTravelListRequest setMapPramas(String uid){
        clearParams();
        GetTravelListRequest.uid=uid;
        // Stored as strings, matching the uid passed with them to getTravelListRequet.
        page="1";
        num="100000";
        return  this;
    }

    public interface ViewHandler{
        void getCodeSuccess(ArrayList<TravelModel> travelModels);
        void getCodeFailed(String msg);
    }
}
