/*
 * Loads one page of praise and comment messages, using num and page, and builds a list of
 * DynamicMessageModel. Each message carries a nested DynamicModel for the post it refers to. The
 * Items array is walked in order; each element supplies the message fields, and its "Daily" object
 * supplies the post fields. A server error (Err not "0") or a transport failure goes to
 * getCodeFailed with a message; otherwise the full list goes to getCodeSuccess.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.model.DynamicMessageModel;
import com.solvetra.travelbaby.model.DynamicModel;

import java.util.ArrayList;

public class PraiseAndTalkRequest extends AbstractRequest<JsonElement> {
    private ViewHandler viewHandler;
    private static final String PARAM0_KEY = "num";
    private static final String PARAM1_KEY = "page";

    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().dynamicMessageRequest(getParams());
    }

    public PraiseAndTalkRequest(ViewHandler viewHandler){
        this.viewHandler =viewHandler;
    }

    @Override
    public void onSucess(JsonElement result)
    {
        if (result instanceof JsonObject) {

            JsonObject jsonObject = (JsonObject) result;
            if (!jsonObject.get("Err").getAsString().equals("0")) {
                String err = jsonObject.get("Msg").getAsString();
                // No return is needed here, because the parsing sits in the else branch and cannot
                // run after a failure.
                viewHandler.getCodeFailed(err);
            }
            else
            {
                // Items must be an array; a reply where it is an object or missing throws instead
                // of calling either callback.
                JsonArray jsonArray  =jsonObject.get("Items").getAsJsonArray();
                ArrayList<DynamicMessageModel> models = new ArrayList<>();
                for (int i=0;i<jsonArray.size();i++ )
                {
                    // Every listed key must exist on each element, because get returns null for a
                    // missing one; one bad element throws, so the whole page is lost, not just
                    // that entry.
                    JsonObject object = jsonArray.get(i).getAsJsonObject();
                    DynamicMessageModel messageModel = new DynamicMessageModel();
                    messageModel.setContent(object.get("Content").getAsString());
                    messageModel.setCreated(object.get("Created").getAsString());
                    messageModel.setId(object.get("Id").getAsString());
                    messageModel.setUid(object.get("Uid").getAsString());
                    messageModel.setToUid(object.get("ToUid").getAsString());
                    messageModel.setDid(object.get("Did").getAsString());
                    messageModel.setType(object.get("Type").getAsString());
                    // The server key is "Nickname" but the setter is setNickName; the same mapping
                    // is used for Daily below.
                    messageModel.setNickName(object.get("Nickname").getAsString());
                    messageModel.setHeadUrl(object.get("HeadUrl").getAsString());

                    // Daily describes the post the message refers to, and it must be an object on
                    // every element, even if the message type might not need it.
                    JsonObject daily=object.get("Daily").getAsJsonObject();
                    DynamicModel dynamicModel = new DynamicModel();
                    dynamicModel.setDid(daily.get("Did").getAsString());

                    dynamicModel.setUid(daily.get("Uid").getAsString());
                    dynamicModel.setContent(daily.get("Content").getAsString());
                    dynamicModel.setPosition(daily.get("Position").getAsString());
                    // The post's "Created" value is stored as its create time, while the message's
                    // own "Created" above goes to setCreated.
                    dynamicModel.setCreateTime(daily.get("Created").getAsString());
                    dynamicModel.setType(daily.get("Type").getAsString());
                    dynamicModel.setUrl(daily.get("Url").getAsString());
                    dynamicModel.setVideoPic(daily.get("VideoPic").getAsString());
                    dynamicModel.setReplyCount(daily.get("ReplyCount").getAsString());
                    dynamicModel.setPraiseCount(daily.get("PraiseCount").getAsString());
                    dynamicModel.setChargeCount(daily.get("ChargeCount").getAsString());
                    dynamicModel.setHeadUrl(daily.get("HeadUrl").getAsString());
                    dynamicModel.setNickName(daily.get("Nickname").getAsString());
                    messageModel.setDynamicModel(dynamicModel);
                    models.add(messageModel);
                }

                // Example: an Items array of three elements gives a list of three models in server
                // order; an empty array gives an empty list and still counts as success.
                viewHandler.getCodeSuccess(models);
            }
        }

    }

    @Override
    public void onFailed(int errCode, String errMsg)
    {
        viewHandler.getCodeFailed(errMsg);
    }

    public PraiseAndTalkRequest setMapPramas(String num, String page) {
        // num and page are sent as strings, for example num "20" with page "1", in whatever form
        // the caller formatted them.
        clearParams();
        putParam(PARAM0_KEY, num);
        putParam(PARAM1_KEY, page);
        return this;
    }

    public interface ViewHandler {
        void getCodeSuccess(ArrayList<DynamicMessageModel> messageModels);
        void getCodeFailed(String errMsg);
    }
}
