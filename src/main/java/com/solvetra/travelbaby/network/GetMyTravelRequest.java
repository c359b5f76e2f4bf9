/*
 * Loads one page of travel records, appends them as MyTravelModel rows to a list the caller passes
 * in, and then signals success with no arguments. It calls the same API agent method as
 * GetMyGirlTravelRequest. Here the other party's details come from each entry's ToUser object, and
 * the payment style comes from Travel's MoneyType. The parameters come from setMapPramas, which
 * must run before the request is built.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.model.MyTravelModel;

import java.util.ArrayList;

public class GetMyTravelRequest extends AbstractRequest<JsonElement> {
    private ViewHandler viewHandler;
    /**
     * The caller's list. This class only appends to it, so earlier pages stay until the caller
     * clears it.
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

        void getItemListSuccess();

        void getItemListFailed(String err);
    }
    public GetMyTravelRequest(ViewHandler viewHandler, ArrayList<MyTravelModel> m){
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
                    MyTravelModel model = new MyTravelModel();
                    // Each entry needs both a Travel and a ToUser object. If one is missing, get
                    // returns null and this throws before the row is added.
                    JsonObject travelObj = jsonArray.get(i).getAsJsonObject()
                            .get("Travel").getAsJsonObject();
                    JsonObject userObj = jsonArray.get(i).getAsJsonObject()
                            .get("ToUser").getAsJsonObject();
                    // uid comes from ToUser, while toUid further down comes from the entry's own
                    // ToUid field.
                    model.setUid(userObj.get("Uid").getAsString());
                    model.setPayStyle(travelObj.get("MoneyType").getAsString());
                    model.setNowPlace(userObj.get("City").getAsString());
                    model.setAge(userObj.get("Age").getAsString());
                    model.setDistance(userObj.get("Distance").getAsString());
                    model.setGoPlace(travelObj.get("Destination").getAsString());
                    model.setHeadUrl(userObj.get("HeadUrl").getAsString());
                    model.setHigh(userObj.get("High").getAsString());
                    model.setTravelModel(travelObj.get("Mode").getAsString());
                    // ScheduledTime is stored as the model's time, while payStyle holds MoneyType
                    // from above.
                    model.setTime(travelObj.get("ScheduledTime").getAsString());
                    model.setJoinTime(jsonArray.get(i).getAsJsonObject().get("Created").getAsString());
                    model.setName(userObj.get("Nickname").getAsString());
                    model.setStatus(jsonArray.get(i).getAsJsonObject().get("Status").getAsString());
                    // The entry's Jid becomes the model's tid.
                    model.setTid(jsonArray.get(i).getAsJsonObject().get("Jid").getAsString());
                    model.setToUid(jsonArray.get(i).getAsJsonObject().get("ToUid").getAsString());
                    myTravelModels.add(model);
                }
                // Fires after the whole array has been appended; the handler reads the rows from
                // the list it supplied.
                viewHandler.getItemListSuccess();
            }else{
                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getItemListFailed(err);
            }
        }
    }

    /**
     * Failures are reported to the view.
     */
    @Override
    public void onFailed(int code, String message) {
        viewHandler.getItemListFailed(message);
    }
    /**
     * Page size then page number; for example, ("10", "2") sends num=10 and page=2.
     */
    public GetMyTravelRequest setMapPramas(String num,String page){
        clearParams();
        putParam(PARAM0_KEY, num);
        putParam(PARAM1_KEY, page);
        return this;
    }
}
