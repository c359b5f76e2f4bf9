/*
 * Submits a paid question with nine parameters through askAndRewardRequest and, on success, hands
 * the view the question's status, cid and id plus the order object re-serialized as a JSON string.
 * setMapPramas fills the parameters before sending. Server rejections carrying Msg and transport
 * failures both go to getCodeFailed.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 付费提问
 */
public class AskAndRewardRequest extends AbstractRequest<JsonElement> {
    private ViewHandler viewHandler;
    private static final String PARAM0_KEY = "cid";
    private static final String PARAM1_KEY = "content";
    private static final String PARAM2_KEY = "channel";
    private static final String PARAM3_KEY = "android_channel";
    private static final String PARAM4_KEY = "use_money";
    private static final String PARAM5_KEY = "position";
    private static final String PARAM6_KEY = "anonymity";
    private static final String PARAM7_KEY = "uid";
    private static final String PARAM8_KEY = "money";


    @Nullable
    @Override
    protected NetworkRequest getRequest() {

        return NetWorkAgent.getApiAgent().askAndRewardRequest(getParams());
    }

    public AskAndRewardRequest(ViewHandler viewHandler) {
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {
        if (result instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) result;
            String code = jsonObject.get("Err").getAsString();
            if (!code.equals("0")) {
                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(err);
            } else {
                // Success expects Items to hold both an Order object and a Questions object; if
                // either is missing or not an object, Gson throws before any callback runs.
                JsonObject items = jsonObject.get("Items").getAsJsonObject();
                // The Order object is later turned into its compact JSON text by toString, so the
                // view receives it unparsed.
                JsonObject payData = items.get("Order").getAsJsonObject();
                JsonObject questionObj = items.get("Questions").getAsJsonObject();
                String status = questionObj.get("Status").getAsString();
                String cid = questionObj.get("Cid").getAsString();
                String id = questionObj.get("Id").getAsString();
                viewHandler.getCodeSuccess(status, payData.toString(), cid, id);

            }
        }
    }

    /**
     * Transport failures are passed to the view as a failure too.
     */
    @Override
    public void onFailed(int requestCode, String message) {
        viewHandler.getCodeFailed(message);
    }

    public interface ViewHandler {
        /**
         * Argument order is status, payData, cid, id; all are strings, so mixing them up still
         * compiles.
         */
        void getCodeSuccess(String status, String payData, String cid, String id);

        void getCodeFailed(String err);
    }


    public AskAndRewardRequest setMapPramas(String cid,
                                            String content,
                                            String channel,
                                            String android_channel,
                                            Boolean use_money,
                                            String position,
                                            Boolean anonymity,
                                            String uid,
                                            String money
    ) {
        clearParams();
        putParam(PARAM0_KEY, cid);
        putParam(PARAM1_KEY, content);
        putParam(PARAM2_KEY, channel);
        putParam(PARAM3_KEY, android_channel);
        // use_money and anonymity go in as Boolean objects rather than strings.
        putParam(PARAM4_KEY, use_money);
        putParam(PARAM5_KEY, position);
        putParam(PARAM6_KEY, anonymity);
        putParam(PARAM7_KEY, uid);
        putParam(PARAM8_KEY, money);
        return this;
    }


}
