/*
 * Loads a page of dynamic posts for a user, parses each entry into a DynamicModel, and hands the
 * list to a ViewHandler together with the server's ServerTime text. setMapPramas fills the uid,
 * num, page and timestamp parameters that getRequest sends through getParams. onSucess and
 * onFailed map the reply onto the handler's success and failure methods.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.model.DynamicModel;

import java.util.ArrayList;

public class GetDynamicListRequest extends AbstractRequest<JsonElement> {

    private ViewHandler viewHandler;
    /**
     * Keys under which setMapPramas stores its four arguments, matching them by position.
     */
    private static final String PARAM0_KEY = "uid";
    private static final String PARAM1_KEY = "num";
    private static final String PARAM2_KEY = "page";
    private static final String PARAM3_KEY = "timestamp";
    @Override
    @Nullable
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().dailyListRequest(getParams());
    }

    public GetDynamicListRequest(ViewHandler viewHandler) {
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {
        // Any body other than a JSON object reaches neither handler method.
        if (result instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) result;
            // Success means Err reads as "0". Any other value sends the Msg text to getCodeFailed.
            if (jsonObject.get("Err").getAsString().equals("0")) {
                // Items must be an array. An empty array gives an empty list, which is still
                // delivered along with ServerTime.
                JsonArray items = jsonObject.get("Items").getAsJsonArray();
                ArrayList<DynamicModel> arrayList=new ArrayList<>();

                for (int i = 0; i < items.size(); i++) {
                    JsonObject obj=items.get(i).getAsJsonObject();
                    DynamicModel model =new DynamicModel();
                    model.setContent(obj.get("Content").getAsString());
                    model.setChargeCount(obj.get("ChargeCount").getAsString());
                    model.setCreateTime(obj.get("Created").getAsString());
                    model.setDid(obj.get("Did").getAsString());
                    model.setUid(obj.get("Uid").getAsString());
                    model.setChargeCount(obj.get("ChargeCount").getAsString());
                    // VideoPic and HeadUrl may be absent and are then left unset. Each other key
                    // is read without a check, so a missing one makes get return null and the next
                    // call throw, which stops the whole page.
                    if (obj.get("VideoPic")!=null) {
                        model.setVideoPic(obj.get("VideoPic").getAsString());
                    }
                    if (obj.get("HeadUrl")!=null){
                        model.setHeadUrl(obj.get("HeadUrl").getAsString());
                    }

                    model.setPosition(obj.get("Position").getAsString());
                    model.setNickName(obj.get("Nickname").getAsString());
                    model.setCharge(obj.get("IsCharge").getAsBoolean());
                    model.setReplyCount(obj.get("ReplyCount").getAsString());
                    model.setPraise(obj.get("IsPraise").getAsBoolean());
                    model.setPraiseCount(obj.get("PraiseCount").getAsString());
                    model.setType(obj.get("Type").getAsString());
                    model.setUrl(obj.get("Url").getAsString());
                    arrayList.add(model);


                }
                // ServerTime is read unguarded, so it must be present even when Items is empty.
                viewHandler.getCodeSuccess(arrayList,jsonObject.get("ServerTime").getAsString());

            } else {
                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(err);
            }

        }
    }

    /**
     * Network failures reach the view as a failure.
     */
    @Override
    public void onFailed(int code, String message) {
        // The numeric code is dropped and only the message reaches the view.
        viewHandler.getCodeFailed(message);
    }

    /**
     * All four values are passed as strings in key order. clearParams runs first, and this is
     * returned for chaining.
     */
    public GetDynamicListRequest setMapPramas(String uid,String num,String page,String timeStaps) {
        clearParams();
        putParam(PARAM0_KEY,uid);
        putParam(PARAM1_KEY,num);
        putParam(PARAM2_KEY,page);
        putParam(PARAM3_KEY,timeStaps);
        return this;
    }
    /**
     * getCodeSuccess receives the parsed page and the ServerTime text. getCodeFailed receives a
     * message text.
     */
    public interface ViewHandler {
        void getCodeSuccess(ArrayList<DynamicModel> models,String serverTime);

        void getCodeFailed(String errmsg);

    }
}
