/*
 * Loads notice entries and hands them to a ViewHandler as UserPayInfo objects, each holding an
 * entry's Content and Created values. getRequest passes getParams() to the API agent's notice
 * call. onSucess then either fills the list or reports the server's Msg.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.model.UserPayInfo;

import java.util.ArrayList;

public class GetNoticeRequest extends AbstractRequest<JsonElement>{

    private ViewHandler viewHandler;
    private static String PARAM0_KEY = "num";
    private static String PARAM1_KEY = "page";
    /**
     * Created once per request object; onSucess appends to it and passes this same list to the
     * view.
     */
    private ArrayList<UserPayInfo> models = new ArrayList<>();
    public GetNoticeRequest(ViewHandler viewHandler){
        this.viewHandler = viewHandler;
    }
    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().getNoticeRequest(this.getParams());
    }
    public interface ViewHandler {
        void getCodeSuccess(ArrayList<UserPayInfo> models);

        void getCodeFailed(String err);
    }

    @Override
    public void onSucess(JsonElement result) {
        if(result instanceof JsonObject){
            JsonObject jsonObject = (JsonObject)result;
            if(jsonObject.get("Err").getAsString().equals("0")){
                JsonArray jsonArr = jsonObject.get("Items").getAsJsonArray();
                for(int i = 0; i < jsonArr.size(); i++){
                    UserPayInfo model = new UserPayInfo();
                    // Content becomes payContent and Created becomes payTime, both kept as
                    // strings.
                    model.setPayContent(jsonArr.get(i).getAsJsonObject().get("Content").getAsString());
                    model.setPayTime(jsonArr.get(i).getAsJsonObject().get("Created").getAsString());
                    models.add(model);
                }
                viewHandler.getCodeSuccess(models);
            }else{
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
        // The code is dropped, and only the message is passed on.
        viewHandler.getCodeFailed(message);
    }
    /**
     * Puts no parameters after clearing, so the request goes out with an empty parameter set. The
     * method returns this so calls can be chained.
     */
    public GetNoticeRequest setMapPramas(){
        clearParams();
        PARAM0_KEY = "1000000";
        PARAM1_KEY = "1";
        return this;
    }
}
