/*
 * Loads one page of travel records, appends them to a list the caller owns, and then signals
 * success to a ViewHandler with no arguments. Each entry has top-level fields, a nested Travel
 * object and a nested User object, and all three feed one MyTravelModel. Because the caller passes
 * the list into the constructor, it reads the new rows from that same list after
 * getItemListSuccess. It uses the same API agent call as GetMyTravelRequest but takes the other
 * party's details from User instead of ToUser.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.model.MyTravelModel;

import java.util.ArrayList;

public class GetMyGirlTravelRequest extends AbstractRequest<JsonElement> {
    private ViewHandler viewHandler;
    /**
     * Owned by the caller. Nothing in this class clears it, so rows from earlier pages stay in it.
     */
    private ArrayList<MyTravelModel> myTravelModels;
    private static final String PARAM0_KEY = "num";
    private static final String PARAM1_KEY = "page";
    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().getMyTravelListRequest(this.getParams());
    }
    public interface ViewHandler {

        /**
         * No data is passed here; results are read from the list given to the constructor.
         */
        void getItemListSuccess();

        void getItemListFailed(String err);
    }
    public GetMyGirlTravelRequest(ViewHandler viewHandler, ArrayList<MyTravelModel> m){
        this.viewHandler = viewHandler;
        this.myTravelModels = m;
    }

    @Override
    public void onSucess(JsonElement result) {
        if(result instanceof JsonObject){
            JsonObject jsonObject = (JsonObject)result;
            if(jsonObject.get("Err").getAsString().equals("0")){
                // Rows are appended one at a time. If a later entry lacks a field, Gson throws,
                // and the rows already appended stay in the list.
                JsonArray jsonArray = jsonObject.get("Items").getAsJsonArray();
                for(int i = 0; i < jsonArray.size(); i++){
                    MyTravelModel model = new MyTravelModel();
                    JsonObject travelObj = jsonArray.get(i).getAsJsonObject()
                            .get("Travel").getAsJsonObject();
                    JsonObject userObj = jsonArray.get(i).getAsJsonObject()
                            .get("User").getAsJsonObject();
                    // Mode, ScheduledTime and Destination come from Travel. City, Age, Distance,
                    // HeadUrl, High, Nickname, Work, Province and Income come from User. The rest
                    // come from the entry itself.
                    model.setTravelModel(travelObj.get("Mode").getAsString());
                    model.setPayStyle(travelObj.get("ScheduledTime").getAsString());
                    model.setGiftType(jsonArray.get(i).getAsJsonObject().get("GiftType").getAsInt());
                    model.setQuestionText(jsonArray.get(i).getAsJsonObject().get("Question").getAsString());
                    // User's City is written twice: into nowPlace here and into city further down.
                    model.setNowPlace(userObj.get("City").getAsString());
                    model.setAge(userObj.get("Age").getAsString());
                    model.setDistance(userObj.get("Distance").getAsString());
                    model.setGoPlace(travelObj.get("Destination").getAsString());
                    model.setHeadUrl(userObj.get("HeadUrl").getAsString());
                    model.setHigh(userObj.get("High").getAsString());
                    // ToDiamond and GiftType are read as ints; every other field is kept as a
                    // string.
                    model.setDiamondNum(jsonArray.get(i).getAsJsonObject().get("ToDiamond").getAsInt());
                    model.setJoinTime(jsonArray.get(i).getAsJsonObject().get("Created").getAsString());
                    model.setName(userObj.get("Nickname").getAsString());
                    model.setStatus(jsonArray.get(i).getAsJsonObject().get("Status").getAsString());
                    // The entry's Jid is stored as the model's tid.
                    model.setTid(jsonArray.get(i).getAsJsonObject().get("Jid").getAsString());
                    model.setToUid(jsonArray.get(i).getAsJsonObject().get("ToUid").getAsString());
                    model.setUid(jsonArray.get(i).getAsJsonObject().get("Uid").getAsString());
                    model.setWork(userObj.get("Work").getAsString());
                    model.setProvince(userObj.get("Province").getAsString());
                    model.setCity(userObj.get("City").getAsString());
                    model.setIncome(userObj.get("Income").getAsString());
                    myTravelModels.add(model);
                }
                // Fires only after every entry has been appended.
                viewHandler.getItemListSuccess();
            }else{
                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getItemListFailed(err);
            }
        }
    }

    /**
     * Failures reach the view as a failure.
     */
    @Override
    public void onFailed(int code, String message) {
        viewHandler.getItemListFailed(message);
    }
    /**
     * Sets page size then page number; call it before sending, because getRequest reads
     * getParams().
     */
    public GetMyGirlTravelRequest setMapPramas(String num,String page){
        clearParams();
        putParam(PARAM0_KEY, num);
        putParam(PARAM1_KEY, page);
        return this;
    }
}
