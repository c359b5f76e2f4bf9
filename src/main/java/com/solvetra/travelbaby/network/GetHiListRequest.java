/*
 * Fetches greeting entries with one large request and parses them into HiModel objects held in a
 * list owned by the request. setMapPramas fixes num and page, and getRequest sends them. onSucess
 * appends the parsed entries to that list and passes the same list to getCodeSuccess.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.model.HiModel;

import java.util.ArrayList;

public class GetHiListRequest extends AbstractRequest<JsonElement> {
    private ViewHandler viewHandler;
    private static String num="num";
    private static String page="page";

    /**
     * Created along with the request and only ever appended to in this class. getCodeSuccess
     * always receives this same instance.
     */
    private ArrayList<HiModel> models = new ArrayList<HiModel>();

    @Override
    @Nullable
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().getHiRequest(getParams());
    }

    public GetHiListRequest(ViewHandler viewHandler) {
        this.viewHandler = viewHandler;


    }

    @Override
    public void onSucess(JsonElement result) {
        // A body that is not a JSON object triggers no callback.
        if (result instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) result;
            // Success means Err reads as "0". Otherwise the Msg text goes to getCodeFailed.
            if (jsonObject.get("Err").getAsString().equals("0")) {
                JsonArray jsonArr = jsonObject.get("Items").getAsJsonArray();
                for (int i = 0; i < jsonArr.size(); i++) {
                    HiModel model = new HiModel();
                    model.setHeadUrl(jsonArr.get(i).getAsJsonObject().get("HeadUrl").getAsString());
                    // Age and High are joined with fixed text and end in cm. For example, Age 30
                    // and High 170 give 30, the fixed age text, then 170cm.
                    model.setAgeHigh(jsonArr.get(i).getAsJsonObject().get("Age").getAsString() + "岁·" + jsonArr.get(i).getAsJsonObject().get("High").getAsString() + "cm");
                    model.setHiText(jsonArr.get(i).getAsJsonObject().get("Nickname").getAsString() + "刚刚和你打了招呼，快去看看吧！");
                    model.setHiTime(jsonArr.get(i).getAsJsonObject().get("Created").getAsString());
                    model.setName(jsonArr.get(i).getAsJsonObject().get("Nickname").getAsString());
                    model.setPlace(jsonArr.get(i).getAsJsonObject().get("City").getAsString());
                    model.setUid(jsonArr.get(i).getAsJsonObject().get("ToUid").getAsString());
                    model.setToUid(jsonArr.get(i).getAsJsonObject().get("Uid").getAsString());
                    model.setAge(jsonArr.get(i).getAsJsonObject().get("Age").getAsString());
                    model.setInCome(jsonArr.get(i).getAsJsonObject().get("Income").getAsString());
                    // Entries are added in server order to the field list rather than to a fresh
                    // one.
                    models.add(model);
                }
                viewHandler.getCodeSuccess(models);

            } else {
                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(err);
            }

        }
    }

    /**
     * Transport failures reach the view as a failure.
     */
    @Override
    public void onFailed(int code, String message) {
        // The code is dropped and only the message text reaches the view.
        viewHandler.getCodeFailed(message);
    }

    /**
     * Takes no arguments: page is always 1 and num is 1000000, so a single request asks for up to
     * that many entries in one page.
     */
    public GetHiListRequest setMapPramas() {
        clearParams();
        putParam(num, "1000000");
        putParam(page, "1");

        return this;
    }

    public interface ViewHandler {
        void getCodeSuccess(ArrayList<HiModel> models);

        void getCodeFailed(String errmsg);

    }
}
