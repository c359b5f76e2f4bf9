/*
 * Loads one page of question-and-answer messages, using num and page, and maps each element of the
 * Items array to a QuestionMessageModel. The full list goes to getCodeSuccess, and a reply whose
 * Err is not "0" sends Msg to getCodeFailed. Transport failures are dropped and reach neither
 * callback.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.model.QuestionMessageModel;

import java.util.ArrayList;

public class QuestionAndAnswserRequest extends AbstractRequest<JsonElement>{
    private static final String PARAM0_KEY = "num";
    private static final String PARAM1_KEY = "page";
    private ViewHandler viewHandler;

    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().questionMessageRequest(getParams());
    }

    public QuestionAndAnswserRequest(ViewHandler viewHandler){
        this.viewHandler =viewHandler;
    }

    @Override
    public void onSucess(JsonElement result)
    {
        if (result instanceof JsonObject) {

            JsonObject jsonObject = (JsonObject) result;
            if (!jsonObject.get("Err").getAsString().equals("0")) {
                String err = jsonObject.get("Msg").getAsString();
                // No return is needed here, because the parsing below sits in the else branch.
                viewHandler.getCodeFailed(err);
            }
            else
            {
                // Items must be an array; if it is missing or not an array, this throws and no
                // callback fires.
                JsonArray jsonArray  =jsonObject.get("Items").getAsJsonArray();
                ArrayList<QuestionMessageModel> models = new ArrayList<>();
                for (int i=0;i<jsonArray.size();i++ )
                {
                    // Each element must be an object with every key read below; a missing key
                    // makes get return null and throws, so one bad entry loses the whole page.
                    JsonObject object = jsonArray.get(i).getAsJsonObject();
                    QuestionMessageModel messageModel = new QuestionMessageModel();
                    messageModel.setId(object.get("Id").getAsString());
                    messageModel.setUid(object.get("Uid").getAsString());
                    messageModel.setToUid(object.get("ToUid").getAsString());
                    messageModel.setQid(object.get("Qid").getAsString());
                    messageModel.setCreated(object.get("Created").getAsString());
                    messageModel.setDuration(object.get("Duration").getAsString());
                    messageModel.setUrl(object.get("Url").getAsString());
                    messageModel.setContent(object.get("Content").getAsString());
                    // Type is the only field read as a number: "2" or 2 both give 2, but text that
                    // is not a number, such as "a", throws NumberFormatException.
                    messageModel.setType(object.get("Type").getAsInt());
                    messageModel.setStatus(object.get("Status").getAsString());
                    messageModel.setKey(object.get("Key").getAsString());
                    // The server key Nickname is stored through setName.
                    messageModel.setName(object.get("Nickname").getAsString());
                    messageModel.setHeadUrl(object.get("HeadUrl").getAsString());
                    messageModel.setGender(object.get("Gender").getAsString());
                    messageModel.setMoney(object.get("Money").getAsString());
                    models.add(messageModel);


                }

                // An empty Items array still counts as success and passes an empty list.
                viewHandler.getCodeSuccess(models);
            }
        }

    }

    /**
     * Empty: a network failure produces no callback, so a caller waiting on the result gets
     * nothing.
     */
    @Override
    public void onFailed(int errCode, String errMsg)
    {

    }

    public QuestionAndAnswserRequest setMapPramas(String num, String page) {
        // num and page are sent as the caller's strings, for example "20" and "1".
        clearParams();
        putParam(PARAM0_KEY, num);
        putParam(PARAM1_KEY, page);
        return this;
    }

    public interface ViewHandler {
        void getCodeSuccess(ArrayList<QuestionMessageModel> models);
        void getCodeFailed(String errMsg);
    }
}
