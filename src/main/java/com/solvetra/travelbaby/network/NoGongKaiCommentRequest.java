/*
 * Sends did and id to the agent's quXiaoGongKaiCommentRequest endpoint and reports the outcome to
 * the handler supplied at construction. A reply whose Err is not "0" passes the server's Msg to
 * getCodeFailed. A transport failure passes its message to the same callback, and any other object
 * reply calls getCodeSuccess.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class NoGongKaiCommentRequest  extends AbstractRequest<JsonElement>{
    /**
     * These keys are static and not final, so they are shared by every instance and can be
     * reassigned.
     */
    private static  String PARAM0_KEY = "did";
    private static  String PARAM1_KEY = "id";
    private ViewHandler viewHandler;

    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().quXiaoGongKaiCommentRequest(getParams());
    }

    public NoGongKaiCommentRequest(ViewHandler viewHandler){
        this.viewHandler =viewHandler;

    }

    @Override
    public void onSucess(JsonElement result)
    {
        // A reply that is not a JSON object fires no callback at all.
        if (result instanceof JsonObject) {

            JsonObject jsonObject = (JsonObject) result;
            // Err is read as a string and must be present; if it is missing, get returns null and
            // the call throws.
            if (!jsonObject.get("Err").getAsString().equals("0")) {
                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(err);
                return;
            }
            else
            {



                viewHandler.getCodeSuccess();



            }
        }

    }

    @Override
    public void onFailed(int errCode, String errMsg)
    {
        viewHandler.getCodeFailed(errMsg);
    }

    public NoGongKaiCommentRequest setMapPramas(String did, String id) {

        // Clearing first means only did and id are sent, even when the request object is reused.
        clearParams();
        putParam(PARAM0_KEY, did);
        putParam(PARAM1_KEY, id);

        return this;
    }

    public interface ViewHandler {

        void getCodeSuccess();

        void getCodeFailed(String errMsg);

    }

}
