/*
 * Sends the post identifier did to the rechargeRedRequest endpoint and expects Items to hold a
 * single URL string on success. Unlike the other requests here, failures pass both a message and
 * the error code to the handler. A server error passes the Err text, and a transport failure
 * passes its numeric code turned into a string.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class RechargeRedRequest extends AbstractRequest<JsonElement> {

    private static  String PARAM0_KEY = "did";

    private ViewHandler viewHandler;

    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().rechargeRedRequest(getParams());
    }

    public RechargeRedRequest(ViewHandler viewHandler){
        this.viewHandler =viewHandler;

    }

    @Override
    public void onSucess(JsonElement result)
    {
        if (result instanceof JsonObject) {

            JsonObject jsonObject = (JsonObject) result;
            // The Err value is kept so it can be passed on to the handler along with Msg when it
            // is not "0".
            String code=jsonObject.get("Err").getAsString();
            if (!code.equals("0")) {
                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(err,code);
                return;
            }
            else
            {
               // Items must be a single value read as a string; if it is an object or an array,
               // getAsString throws.
               String url=jsonObject.get("Items").getAsString();
              viewHandler.getCodeSuccess(url);
            }
        }

    }

    @Override
    public void onFailed(int errCode, String errMsg)
    {
        // The numeric code is turned into text, for example 404 becomes "404", so both failure
        // paths share the same handler signature.
        viewHandler.getCodeFailed(errMsg, String.valueOf(errCode));
    }

    public RechargeRedRequest setMapPramas(String did) {

        // Only did is sent; clearing first drops anything left from earlier use of this object.
        clearParams();
        putParam(PARAM0_KEY, did);

        return this;
    }


    public interface ViewHandler {

        void getCodeSuccess(String url);

        void getCodeFailed(String msg,String errCode);



    }

}
