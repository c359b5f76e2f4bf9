/*
 * Asks the server to pay for a voice answer identified by qid, passing a payment channel, an
 * android channel and whether to use account money. On success it pulls the answer's URL and
 * duration, the order object and the order number out of "Items" and hands all four to the
 * handler. A server error (Err not "0") or a transport failure goes to getCodeFailed with a
 * message.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PayVoiceRequest  extends AbstractRequest<JsonElement>{
      private ViewHandler viewHandler;

    private static  String PARAM0_KEY = "qid";
    private static  String PARAM1_KEY = "channel";
    private static  String PARAM2_KEY = "android_channel";
    private static  String PARAM3_KEY = "use_money";

    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().payVoiceRequest(getParams());
    }

    public PayVoiceRequest(ViewHandler viewHandler){
        this.viewHandler =viewHandler;

    }

    @Override
    public void onSucess(JsonElement result)
    {
        if (result instanceof JsonObject) {

            JsonObject jsonObject = (JsonObject) result;
            if (!jsonObject.get("Err").getAsString().equals("0")) {
                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(err);
                return;
            }
            else
            {
                // Items must be an object that holds both Order and Answer objects; if either is
                // missing, get returns null and the chained call throws before any callback fires.
                JsonObject item = jsonObject.get("Items").getAsJsonObject();
                JsonObject orderItem = item.get("Order").getAsJsonObject();
                JsonObject answerItem = item.get("Answer").getAsJsonObject();
                String url=null,duration=null;
                // Url and Duration are optional; a missing key leaves the value null, and the
                // handler must accept null.
                if(answerItem.get("Url")!=null )
                {
                    url = answerItem.get("Url").getAsString();
                }
                if(answerItem.get("Duration")!=null )
                {
                    duration = answerItem.get("Duration").getAsString();
                }
             // The Order object is passed as its JSON text, ready to hand to a payment step.
             // OrderNo is read from Items itself, not from inside Order.
             viewHandler.getCodeSuccess(url,orderItem.toString(),item.get("OrderNo").getAsString(), duration);
            }
        }

    }

    @Override
    public void onFailed(int errCode, String errMsg)
    {
        viewHandler.getCodeFailed(errMsg);
    }

    public PayVoiceRequest setMapPramas(String qid, String channel, String anroidChannel,Boolean isUseMoney) {

        // The boolean is stored as an object value, not as a string like the other three params.
        clearParams();
        putParam(PARAM0_KEY, qid);
        putParam(PARAM1_KEY,  channel);
        putParam(PARAM2_KEY, anroidChannel);
        putParam(PARAM3_KEY,  isUseMoney);
        return this;
    }


    public interface ViewHandler {

        void getCodeSuccess(String url,String payData,String orderNo,String duration);

        void getCodeFailed(String errMsg);



    }
}
