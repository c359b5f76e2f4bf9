/*
 * Fetches one dynamic post by its id, turns the reply into a DynamicDetailModel with its praise
 * and reply lists, and hands the model to a ViewHandler. The caller passes the handler to the
 * constructor and sets the id with setMapPramas. getRequest builds the call from that id, and
 * onSucess or onFailed turn the outcome into one of the handler's two calls. Server errors and
 * transport failures both end in getCodeFailed, so the view has one failure path.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.model.DynamicDetailModel;
import com.solvetra.travelbaby.model.PraiseModel;
import com.solvetra.travelbaby.model.ReplyModel;

import java.util.ArrayList;

public class GetDynamicDetailRequest extends AbstractRequest<JsonElement>{
    /**
     * Id of the post to fetch. It starts empty and is assigned in this class only by setMapPramas.
     */
    private static String did = "";
    private ViewHandler viewHandler;

    @Override
    @Nullable
    protected NetworkRequest getRequest() {
        // The id goes straight to the API agent as an argument instead of through getParams, which
        // the other requests use.
        return NetWorkAgent.getApiAgent().dynamicDetailRequest(did);
    }

    public GetDynamicDetailRequest(ViewHandler viewHandler) {
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {
        // A body that is not a JSON object calls neither handler method, so the view gets no
        // callback at all.
        if (result instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) result;
            // Err is compared as text. Gson gives a number's text form here, so a numeric 0 and
            // the string "0" both count as success; any other value sends the Msg text to
            // getCodeFailed.
            if (jsonObject.get("Err").getAsString().equals("0")) {
                // For this request Items must be a single object, not an array.
                JsonObject items = jsonObject.get("Items").getAsJsonObject();
                DynamicDetailModel detailModel =new DynamicDetailModel();
                detailModel.setDid(items.get("Did").getAsString());
                detailModel.setPublicUid(items.get("Uid").getAsString());
                detailModel.setPosition(items.get("Position").getAsString());
                detailModel.setContent(items.get("Content").getAsString());
                detailModel.setCreatedTime(items.get("Created").getAsString());
                detailModel.setType(items.get("Type").getAsString());
                detailModel.setUrl(items.get("Url").getAsString());
                // VideoPic is optional and an absent key leaves the video picture unset. Every
                // other field here is read unguarded, so a missing key makes get return null and
                // the chained call throw.
                if (items.get("VideoPic")!=null){
                    detailModel.setPicVieo(items.get("VideoPic").getAsString());
                }
                detailModel.setReplyCount(items.get("ReplyCount").getAsString());
                detailModel.setPraiseCount(items.get("PraiseCount").getAsString());
                detailModel.setChargeCount(items.get("ChargeCount").getAsString());
                detailModel.setPublicHeadUrl(items.get("HeadUrl").getAsString());
                detailModel.setPublicNickName(items.get("Nickname").getAsString());
                // Gson's getAsBoolean accepts a JSON true or the text "true" in any case; any
                // other text gives false.
                detailModel.setPraise(items.get("IsPraise").getAsBoolean());
                detailModel.setCharge(items.get("IsCharge").getAsBoolean());

                // Praise and Reply are optional. When a key is absent or not an array, that list
                // setter is never called; an empty array still sets an empty list.
                if (items.get("Praise")!=null&&items.get("Praise").isJsonArray()){
                    JsonArray praiseJsonArr=items.get("Praise").getAsJsonArray();
                    ArrayList<PraiseModel> praiseModels=new ArrayList<>();
                    // Entries are copied in server order, and each must be an object with Uid,
                    // HeadUrl and Nickname. For example, [{Uid:"7",HeadUrl:"h",Nickname:"n"}]
                    // gives one PraiseModel.
                    for (int i = 0; i <praiseJsonArr.size() ; i++) {
                        JsonObject praiseJsonOj=praiseJsonArr.get(i).getAsJsonObject();
                        PraiseModel praiseModel =new PraiseModel();
                        praiseModel.setUid(praiseJsonOj.get("Uid").getAsString());
                        praiseModel.setHeadUrl(praiseJsonOj.get("HeadUrl").getAsString());
                        praiseModel.setNickName(praiseJsonOj.get("Nickname").getAsString());
                        praiseModels.add(praiseModel);
                    }
                    detailModel.setPraiseModels(praiseModels);
                }
                if (items.get("Reply")!=null&&items.get("Reply").isJsonArray()){
                    JsonArray replyJsonArr=items.get("Reply").getAsJsonArray();
                    ArrayList<ReplyModel> replyModels=new ArrayList<>();
                    for (int i = 0; i < replyJsonArr.size(); i++) {
                        JsonObject replyJsonOj=replyJsonArr.get(i).getAsJsonObject();
                        ReplyModel replyModel =new ReplyModel();
                        replyModel.setUid(replyJsonOj.get("Uid").getAsString());
                        replyModel.setId(replyJsonOj.get("Id").getAsString());
                        replyModel.setToUid(replyJsonOj.get("ToUid").getAsString());
                        replyModel.setContent(replyJsonOj.get("Content").getAsString());
                        replyModel.setCreateTime(replyJsonOj.get("Created").getAsString());
                        // IsOpen is the only boolean in a reply entry. The ToUid, ToNickname and
                        // ToHeadUrl keys are required just like the rest.
                        replyModel.setOpen(replyJsonOj.get("IsOpen").getAsBoolean());
                        replyModel.setNickName(replyJsonOj.get("Nickname").getAsString());
                        replyModel.setHeadUrl(replyJsonOj.get("HeadUrl").getAsString());
                        replyModel.setToNickName(replyJsonOj.get("ToNickname").getAsString());
                        replyModel.setToHeadUrl(replyJsonOj.get("ToHeadUrl").getAsString());
                        replyModels.add(replyModel);
                    }
                    detailModel.setReplyModels(replyModels);
                }
                // The handler is called only after both optional lists are built, so it receives
                // the fully filled model.
                viewHandler.getCodeSuccess(detailModel);

            } else {
                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(err);
            }

        }
    }

    /**
     * Transport failures are passed to the view as a failure too.
     */
    @Override
    public void onFailed(int code, String message) {
        // The numeric code is dropped and only the message text reaches the view.
        viewHandler.getCodeFailed(message);
    }

    /**
     * Runs clearParams before storing the id and returns this so calls can be chained. The id does
     * not go into the parameter map, because getRequest reads the field directly.
     */
    public GetDynamicDetailRequest setMapPramas(String did) {
        clearParams();
        this.did = did;
        return this;
    }
    /**
     * getCodeSuccess receives the parsed model. getCodeFailed receives either the server's Msg
     * text or the transport failure message.
     */
    public interface ViewHandler {
        void getCodeSuccess(DynamicDetailModel model);

        void getCodeFailed(String errmsg);

    }
}
