/*
 * Loads the travel plans for one uid and hands them to a ViewHandler as a new list of
 * MyNewTravelModel on each reply. setMapPramas sets the uid, and getRequest passes it to the API
 * agent's male travel list call. onSucess then maps each Items entry or reports the server's Msg.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.model.MyNewTravelModel;

import java.util.ArrayList;

public class GetMyNewTravelListRequest  extends AbstractRequest<JsonElement>{
    private ViewHandler viewHandler;
    /**
     * Wire name of the only parameter this request sends.
     */
    private static String PARAM0_KEY = "uid";
    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().getMaleTravelListRequest(this.getParams());
    }
    public interface ViewHandler {
        void getCodeSuccess(ArrayList<MyNewTravelModel> models);

        void getCodeFailed(String err);
    }
    public GetMyNewTravelListRequest(ViewHandler viewHandler){
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {
        if(result instanceof JsonObject){
            JsonObject jsonObject = (JsonObject)result;
            if(jsonObject.get("Err").getAsString().equals("0")){
                JsonArray jsonArr = jsonObject.get("Items").getAsJsonArray();
                // A new list is made per reply, so two replies never share result lists.
                ArrayList<MyNewTravelModel> travelModels = new ArrayList<>();
                for(int i = 0; i < jsonArr.size(); i++){
                    MyNewTravelModel model = new MyNewTravelModel();
                    JsonObject itemObj = jsonArr.get(i).getAsJsonObject();
                    // Id and Status are read as ints, so a non-numeric value in either throws. The
                    // other five fields are kept as strings.
                    model.setTid(itemObj.get("Id").getAsInt());
                    model.setCreateTime(itemObj.get("Created").getAsString());
                    model.setDestination(itemObj.get("Destination").getAsString());
                    model.setEndTime(itemObj.get("EndTime").getAsString());
                    model.setMode(itemObj.get("Mode").getAsString());
                    model.setMoneyType(itemObj.get("MoneyType").getAsString());
                    model.setStatus(itemObj.get("Status").getAsInt());
                    travelModels.add(model);
                }

                viewHandler.getCodeSuccess(travelModels);
            }else{
                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(err);
            }
        }
    }

    /**
     * Network errors reach the view as a failure.
     */
    @Override
    public void onFailed(int code, String message) {
        // The code is dropped, and only the message reaches the view.
        viewHandler.getCodeFailed(message);
    }
    /**
     * Example: ("42") sends uid=42. Call this before sending, because getRequest reads
     * getParams().
     */
    public GetMyNewTravelListRequest setMapPramas(String uid){
        clearParams();
        putParam(PARAM0_KEY, uid);
        return this;
    }
}
