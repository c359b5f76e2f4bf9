/*
 * Fetches a red-package list for one id and maps each list entry into a RedModel before handing
 * the total and the list to the ViewHandler. setMapPramas stores the id, and getRequest passes it
 * straight to the API call as an argument rather than through the parameter map. On Err "0", the
 * Items object supplies both the Money total and the List array. Otherwise the server's Msg, or
 * the transport message, goes to getCodeFailed.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.model.RedModel;

import java.util.ArrayList;

public class RedPackageRequest extends AbstractRequest<JsonElement> {

    /**
     * Holds the id given to setMapPramas. Because it is static, every instance shares it, so
     * getRequest uses whatever value any instance set last.
     */
    private static String PARAM0_KEY = "";

    private ViewHandler viewHandler;

    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().checkRedPakageRequest(PARAM0_KEY);
    }

    public RedPackageRequest(ViewHandler viewHandler) {
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {
        if (result instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) result;
            if (!jsonObject.get("Err").getAsString().equals("0")) {

                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(err);

            } else {
                JsonObject obj = jsonObject.get("Items").getAsJsonObject();
                // Every entry must carry all nine fields read below. A missing one makes get
                // return null, and the following getAs call then throws, so no callback is made.
                // An empty List yields an empty models list.
                JsonArray objArr = obj.get("List").getAsJsonArray();
                ArrayList<RedModel> models = new ArrayList<>();
                for (int i = 0; i < objArr.size(); i++) {
                    JsonObject object = objArr.get(i).getAsJsonObject();
                    RedModel model = new RedModel();
                    model.setId(object.get("Id").getAsString());
                    model.setUid(object.get("Uid").getAsString());
                    model.setToGold(object.get("ToGold").getAsString());
                    model.setDid(object.get("Did").getAsString());
                    model.setMoney(object.get("Money").getAsString());
                    model.setCreated(object.get("Created").getAsString());
                    model.setNickName(object.get("Nickname").getAsString());
                    model.setAge(object.get("Age").getAsString());
                    model.setHeadUrl(object.get("HeadUrl").getAsString());
                    models.add(model);
                }
                // The total comes from Items.Money, separate from the per-entry Money values.
                viewHandler.getCodeSuccess(obj.get("Money").getAsString(), models);
            }
        }
    }

    @Override
    public void onFailed(int code, String message) {
        viewHandler.getCodeFailed(message);
    }

    public RedPackageRequest setMapPramas(String did) {

        clearParams();

        PARAM0_KEY = did;

        return this;
    }

    public interface ViewHandler {
        void getCodeSuccess(String money, ArrayList<RedModel> models);

        void getCodeFailed(String s);
    }
}
