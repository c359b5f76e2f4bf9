/*
 * Loads one page of visitors for the account. setMapPramas fills num and page, and getRequest
 * sends them as a GET to user/visitor. onSucess turns each Items entry into a UserVisitorModel and
 * hands the list to getCodeSuccess. A non-"0" Err or a transport failure goes to getCodeFailed
 * instead.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.model.UserVisitorModel;

import java.util.ArrayList;

public class UserVisitorsRequest extends AbstractRequest<JsonElement>{

    public static interface ViewHandler {
        public void getCodeSuccess(ArrayList<UserVisitorModel> models);

        public void getCodeFailed(String message);
    }

    private ViewHandler viewHandler;

    @Override
    @Nullable
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().userVistitorRequest(getParams());
    }

    private static final String PARAM0_KEY = "num";
    private static final String PARAM1_KEY = "page";

    public UserVisitorsRequest(ViewHandler viewHandler) {
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {

        if (result instanceof JsonObject) {
            JsonObject resultJs = (JsonObject) result;

            String err = resultJs.get("Err").getAsString();
            if(!err.equals("0")){
                String msg = resultJs.get("Msg").getAsString();
                viewHandler.getCodeFailed(msg);
            }else{
                // Items must be an array. An empty one still reaches getCodeSuccess with an empty
                // list, so a page with no visitors is not reported as a failure.
                JsonArray data = resultJs.get("Items").getAsJsonArray();
                ArrayList<UserVisitorModel> models = new ArrayList<>();
                for (int i=0;i<data.size();i++){
                    JsonObject js = data.get(i).getAsJsonObject();
                    UserVisitorModel model = new UserVisitorModel();
                    model.setUid(js.get("Uid").getAsString());
                    model.setToUid(js.get("ToUid").getAsString());
                    model.setCreated(js.get("Created").getAsString());
                    model.setStatus(js.get("Status").getAsString());
                    model.setNickName(js.get("Nickname").getAsString());
                    model.setHeadUrl(js.get("HeadUrl").getAsString());
                    // Age and High are taken as strings here, so numeric values arrive as text.
                    model.setAge(js.get("Age").getAsString());
                    model.setHigh(js.get("High").getAsString());
                    models.add(model);
                }
                viewHandler.getCodeSuccess(models);
            }
        }
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        viewHandler.getCodeFailed(msg);
    }


    /**
     * Clearing before putting lets one instance be reused for the next page without earlier keys
     * lingering. Both values are strings, for example page "2".
     */
    public UserVisitorsRequest setMapPramas(String num,String page){
        clearParams();

        putParam(PARAM0_KEY, num);
        putParam(PARAM1_KEY,page);

        return this;
    }
}
