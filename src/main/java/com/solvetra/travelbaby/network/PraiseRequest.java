/*
 * Sends a praise for the post identified by did and reports back whether the server accepted it.
 * Only a server-side error, where Err is not "0", calls getCodeFailed with Msg; transport failures
 * reach neither callback, and any other object reply calls getCodeSuccess.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PraiseRequest extends AbstractRequest<JsonElement> {
    private ViewHandler viewHandler;
    private static  String PARAM0_KEY = "did";

    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().dailyPraiseRequest(getParams());
    }

    public PraiseRequest(ViewHandler viewHandler){
        this.viewHandler =viewHandler;
    }

    @Override
    public void onSucess(JsonElement result)
    {
        // A reply that is not a JSON object fires no callback at all.
        if (result instanceof JsonObject) {

            JsonObject jsonObject = (JsonObject) result;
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

    /**
     * Empty: a network failure is dropped, so the handler gets no callback at all.
     */
    @Override
    public void onFailed(int errCode, String errMsg)
    {

    }

    public PraiseRequest setMapPramas(String did) {

        // Only did is sent; clearing first removes values from any earlier use of the same object.
        clearParams();
        putParam(PARAM0_KEY, did);

        return this;
    }


    public interface ViewHandler {

        void getCodeSuccess();

        void getCodeFailed(String errMsg);



    }

}
