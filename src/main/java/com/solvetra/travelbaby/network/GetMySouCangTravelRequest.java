/*
 * Loads one page of user entries into SouCangModel rows, appends them to a list the caller owns,
 * and then signals success with no arguments. setMapPramas sets the page size and page number, and
 * getRequest sends them. When Err is not "0", the server's Msg goes to the failure callback.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.model.SouCangModel;

import java.util.ArrayList;

public class GetMySouCangTravelRequest extends AbstractRequest<JsonElement>{
    private ViewHandler viewHandler;
    /**
     * The caller's list; this class only appends to it and never clears it.
     */
    private ArrayList<SouCangModel> myTravelModels;
    private static final String PARAM0_KEY = "num";
    private static final String PARAM1_KEY = "page";
    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().getSouCangRequest(this.getParams());
    }
    public interface ViewHandler {

        void getItemListSuccess();

        void getItemListFailed(String err);
    }
    public GetMySouCangTravelRequest(ViewHandler viewHandler, ArrayList<SouCangModel> m){
        this.viewHandler = viewHandler;
        this.myTravelModels = m;
    }

    @Override
    public void onSucess(JsonElement result) {
        if(result instanceof JsonObject){
            JsonObject jsonObject = (JsonObject)result;
            if(jsonObject.get("Err").getAsString().equals("0")){
                JsonArray jsonArray = jsonObject.get("Items").getAsJsonArray();
                for(int i = 0; i < jsonArray.size(); i++){
                    SouCangModel model = new SouCangModel();
                    // Each entry is flat, so every field is read straight from it with no nested
                    // objects.
                    model.setAge(jsonArray.get(i).getAsJsonObject().get("Age").getAsString());
                    model.setHeadUrl(jsonArray.get(i).getAsJsonObject().get("HeadUrl").getAsString());
                    model.setHigh(jsonArray.get(i).getAsJsonObject().get("High").getAsString());
                    model.setName(jsonArray.get(i).getAsJsonObject().get("Nickname").getAsString());
                    // Place joins Province and City with one space, so "Sichuan" and "Chengdu"
                    // give "Sichuan Chengdu". If either key is missing, this throws.
                    model.setPlace(jsonArray.get(i).getAsJsonObject().get("Province").getAsString()+ " "+jsonArray.get(i).getAsJsonObject().get("City").getAsString());
                    model.setTime(jsonArray.get(i).getAsJsonObject().get("Created").getAsString());
                    // The stored uid is the entry's ToUid.
                    model.setUid(jsonArray.get(i).getAsJsonObject().get("ToUid").getAsString());
                    myTravelModels.add(model);
                }
                // Fires once after all rows are appended. An empty Items array still reports
                // success with nothing added.
                viewHandler.getItemListSuccess();
            }else{
                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getItemListFailed(err);
            }
        }
    }

    /**
     * Transport failures reach the view as a failure.
     */
    @Override
    public void onFailed(int code, String message) {
        viewHandler.getItemListFailed(message);
    }
    /**
     * Call this before sending, because getRequest reads getParams().
     */
    public GetMySouCangTravelRequest setMapPramas(String num,String page){
        clearParams();
        putParam(PARAM0_KEY, num);
        putParam(PARAM1_KEY, page);
        return this;
    }
}
