/*
 * Loads one page of gift records and hands them to a ViewHandler as MyGiftModel objects.
 * setMapPramas sets the page size and page number, getRequest sends them, and onSucess builds a
 * fresh list for each reply from the Items array. When Err is not "0", it reports the server's Msg
 * instead.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.model.MyGiftModel;

import java.util.ArrayList;

public class GetMyGiftListRequest extends AbstractRequest<JsonElement> {
    private ViewHandler viewHandler;
    /**
     * Page size and page number, both sent as strings.
     */
    private static final String PARAM0_KEY = "num";
    private static final String PARAM1_KEY = "page";

    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().getGiftListRequest(getParams());
    }
    public interface ViewHandler {

        void getItemListSuccess(ArrayList<MyGiftModel> models);

        void getItemListFailed(String err);
    }
    public GetMyGiftListRequest(ViewHandler viewHandler){
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {
        if(result instanceof JsonObject){
            JsonObject jsonObject = (JsonObject)result;
            if(jsonObject.get("Err").getAsString().equals("0")){
                ArrayList<MyGiftModel> models = new ArrayList<>();
                // Items must be an array here; an empty array gives an empty list that is still
                // reported as success.
                JsonArray jsonArray = jsonObject.get("Items").getAsJsonArray();
                for(int i = 0; i < jsonArray.size(); i++){
                    MyGiftModel model = new MyGiftModel();
                    // Each entry spans two levels. Uid, GetMoney, GiftType and Created come from
                    // the entry itself, while Age, HeadUrl, Income, Nickname and City come from
                    // its nested User object, which must be present.
                    JsonObject obj = jsonArray.get(i).getAsJsonObject();
                    JsonObject userObj = obj.get("User").getAsJsonObject();
                    model.setUid(obj.get("Uid").getAsString());
                    model.setAge(userObj.get("Age").getAsString());
                    // GetMoney is kept as a string, and GiftType is the only field read as an int.
                    model.setGiftMoney(obj.get("GetMoney").getAsString());
                    model.setGiftType(obj.get("GiftType").getAsInt());
                    model.setHeadUrl(userObj.get("HeadUrl").getAsString());
                    model.setInCome(userObj.get("Income").getAsString());
                    model.setNickName(userObj.get("Nickname").getAsString());
                    model.setPlace(userObj.get("City").getAsString());
                    model.setTime(obj.get("Created").getAsString());
                    models.add(model);
                }
                viewHandler.getItemListSuccess(models);
            }else{
                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getItemListFailed(err);
            }
        }
    }

    /**
     * Transport failures reach the caller as a failure.
     */
    @Override
    public void onFailed(int code, String message) {
        // The code is dropped, and only the message goes to the view.
        viewHandler.getItemListFailed(message);
    }
    /**
     * Call this before sending, because getRequest reads getParams(). For example, ("20", "1")
     * sends num=20 and page=1.
     */
    public GetMyGiftListRequest setMapPramas(String num,String page){
        clearParams();
        putParam(PARAM0_KEY, num);
        putParam(PARAM1_KEY, page);
        return this;
    }
}
