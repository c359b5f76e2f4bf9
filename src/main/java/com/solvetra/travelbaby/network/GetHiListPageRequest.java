/*
 * Fetches a page of greeting entries and turns each one into a HiModel, building display text from
 * the raw fields. The caller sets num and page through setMapPramas, and getRequest sends those
 * parameters. Each reply yields either a fresh list for getCodeSuccess or a message for
 * getCodeFailed.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.model.HiModel;

import java.util.ArrayList;

public class GetHiListPageRequest extends AbstractRequest<JsonElement> {
    private ViewHandler viewHandler;
    /**
     * These fields hold the parameter key names, not their values. setMapPramas uses them as keys
     * and its same-named arguments as values.
     */
    private static String num="num";
    private static String page="page";



    @Override
    @Nullable
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().getHiRequest(getParams());
    }

    public GetHiListPageRequest(ViewHandler viewHandler) {
        this.viewHandler = viewHandler;


    }

    @Override
    public void onSucess(JsonElement result) {
        // A body that is not a JSON object triggers no callback.
        if (result instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) result;
            if (jsonObject.get("Err").getAsString().equals("0")) {
                // A new list is built for each reply, so each page is delivered on its own.
                ArrayList<HiModel> models = new ArrayList<HiModel>();
                JsonArray jsonArr = jsonObject.get("Items").getAsJsonArray();
                for (int i = 0; i < jsonArr.size(); i++) {
                    HiModel model = new HiModel();
                    model.setHeadUrl(jsonArr.get(i).getAsJsonObject().get("HeadUrl").getAsString());
                    // Age and High are joined with fixed text, and the height ends in cm. For
                    // example, Age 24 and High 165 give 24, the fixed age text, then 165cm.
                    model.setAgeHigh(jsonArr.get(i).getAsJsonObject().get("Age").getAsString() + "岁·" + jsonArr.get(i).getAsJsonObject().get("High").getAsString() + "cm");
                    // The greeting line is Nickname followed by a fixed message, and the same
                    // Nickname is also stored as the name.
                    model.setHiText(jsonArr.get(i).getAsJsonObject().get("Nickname").getAsString() + "刚刚和你打了招呼，快去看看吧！");
                    model.setHiTime(jsonArr.get(i).getAsJsonObject().get("Created").getAsString());
                    model.setName(jsonArr.get(i).getAsJsonObject().get("Nickname").getAsString());
                    model.setPlace(jsonArr.get(i).getAsJsonObject().get("City").getAsString());
                    model.setUid(jsonArr.get(i).getAsJsonObject().get("ToUid").getAsString());
                    model.setToUid(jsonArr.get(i).getAsJsonObject().get("Uid").getAsString());
                    model.setAge(jsonArr.get(i).getAsJsonObject().get("Age").getAsString());
                    model.setInCome(jsonArr.get(i).getAsJsonObject().get("Income").getAsString());
                    models.add(model);
                }
                viewHandler.getCodeSuccess(models);

            } else {
                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(err);
            }

        }
    }

    @Override
    public void onFailed(int code, String message) {
        // The code is dropped and only the message text reaches the view.
        viewHandler.getCodeFailed(message);

    }

    /**
     * The arguments shadow the static key fields, so this.num and this.page name the keys while
     * num and page are the values. For example, ("20","2") stores num=20 and page=2.
     */
    public GetHiListPageRequest setMapPramas(String num, String page) {
        clearParams();
        putParam(this.num, num);
        putParam(this.page, page);

        return this;
    }

    public interface ViewHandler {
        void getCodeSuccess(ArrayList<HiModel> models);

        void getCodeFailed(String errmsg);

    }
}
