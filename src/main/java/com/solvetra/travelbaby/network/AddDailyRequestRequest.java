/*
 * Submits content, position, url, type and filename through the API agent's dailyAddRequest call
 * and reports the outcome to a ViewHandler. Callers fill the five parameters with setMapPramas
 * before the request runs, since getRequest reads them from the inherited parameter store. The
 * JSON reply is judged by its Err field: "0" calls getCodeSuccess, any other code forwards the
 * server's Msg text, and transport errors take the same failure path.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.utils.LogUtil;

/**
 * 提出同城访问
 */
public class AddDailyRequestRequest extends AbstractRequest<JsonElement> {
    private ViewHandler viewHandler;
    private static final String PARAM0_KEY = "content";
    private static final String PARAM1_KEY = "position";
    private static final String PARAM2_KEY = "url";
    private static final String PARAM3_KEY = "type";
    private static final String PARAM4_KEY = "filename";

    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().dailyAddRequest(getParams());
    }

    public AddDailyRequestRequest(ViewHandler viewHandler) {
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {
        // A reply that is not a JSON object calls neither callback, so the view hears nothing
        // back.
        if (result instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) result;
            String code = jsonObject.get("Err").getAsString();
            if (!code.equals("0")) {
                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(err);

            } else {
                viewHandler.getCodeSuccess();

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
        void getCodeSuccess();

        void getCodeFailed(String err);
    }


    public AddDailyRequestRequest setMapPramas(String content, String positon, String url, String type, String filename) {
        // Clearing first keeps values from an earlier call from being sent again with this one.
        clearParams();
        putParam(PARAM0_KEY, content);
        putParam(PARAM1_KEY, positon);
        putParam(PARAM2_KEY, url);
        LogUtil.v("type：" + type);
        putParam(PARAM3_KEY, type);
        putParam(PARAM4_KEY, filename);
        return this;
    }


}
