/*
 * Sends a join-travel call carrying tid, gold, uid and question through the shared API agent, and
 * turns the JSON reply into one of two callbacks on the handler given at construction. A reply
 * whose "Err" field is anything other than "0" goes to getCodeFailed with the server's "Msg" text,
 * and transport failures reach the same callback.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class JoinTravelRequest extends AbstractRequest<JsonElement> {
    private static final String PARAM0_KEY = "tid";
    private static final String PARAM1_KEY = "gold";
    private static final String PARAM2_KEY = "uid";
    private static final String PARAM3_KEY = "question";
    private JoinTravelRequest.ViewHandler viewHandler;

    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        // getApiAgent returns null until NetWorkAgent.init has run, so init must come before any
        // request is sent.
        return NetWorkAgent.getApiAgent().joinTravelRequest(getParams());
    }

    public JoinTravelRequest(ViewHandler viewHandler){
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result)
    {
        // A reply that is not a JSON object, such as an array or JSON null, fires neither
        // callback, so the handler hears nothing.
        if (result instanceof JsonObject) {

            JsonObject jsonObject = (JsonObject) result;
            // Err is compared as text, so a numeric 0 also reads as "0"; a reply with no Err field
            // makes get return null and the call throws.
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

    public JoinTravelRequest setMapPramas(String tid, String gold, String uid, String question) {
        // Params are cleared first so a reused request does not send values from an earlier call;
        // the method returns this so it can be chained.
        clearParams();
        putParam(PARAM0_KEY, tid);
        putParam(PARAM1_KEY, gold);
        putParam(PARAM2_KEY, uid);
        putParam(PARAM3_KEY, question);
        return this;
    }


    public interface ViewHandler {

        void getCodeSuccess();

        void getCodeFailed(String errMsg);



    }
}
