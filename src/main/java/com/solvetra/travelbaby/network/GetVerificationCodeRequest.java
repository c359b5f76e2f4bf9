/*
 * Asks the server to send a verification code for a phone number and reports plain success or
 * failure to a ViewHandler. setMapPramas resets the params map and fills it with the phone, sign,
 * timestamp and device values. getRequest hands that map to the API agent. The sign and timestamp
 * are supplied by the caller and are not computed here.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GetVerificationCodeRequest extends AbstractRequest<JsonElement> {

    /**
     * These constants are the parameter names sent to the server, each paired with one
     * setMapPramas argument.
     */
    private static final String PHONE_KEY = "phone";
    private static final String SIGN_KEY = "sign";
    private static final String CONV_TIME_KEY = "conv_time";
    private static final String IFA_KEY = "ifa";

    private ViewHandler viewHandler;

    public interface ViewHandler {
        void getCodeSuccess();

        void getCodeFailed(String error);
    }

    @Override
    @Nullable
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().getVerificationCodeRequet(getParams());
    }

    public GetVerificationCodeRequest(ViewHandler viewHandler) {
        super();
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {
        if (result instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) result;
            // Err is compared as text, so a numeric 0 also counts as success. A missing Err key
            // throws, and no callback runs.
            if (jsonObject.get("Err").getAsString().equals("0")) {
                viewHandler.getCodeSuccess();
            } else {
                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(err);
            }
        }
    }

    /**
     * Transport errors are reported to the handler with their message.
     */
    @Override
    public void onFailed(int err, String errorMessage) {
        // The numeric err code is not passed on.
        viewHandler.getCodeFailed(errorMessage);
    }

    /**
     * Clearing first lets a reused instance send only the four new values, never leftovers from an
     * earlier call.
     */
    public GetVerificationCodeRequest setMapPramas(String phoneNum, String sign, String timeStamp, String deviceid) {
        clearParams();
        putParam(PHONE_KEY, phoneNum);
        putParam(SIGN_KEY, sign);
        putParam(CONV_TIME_KEY, timeStamp);
        putParam(IFA_KEY, deviceid);

        return this;
    }
}
