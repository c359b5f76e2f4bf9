/*
 * Submits one registration step with its step, gender and position values, which are set through
 * setMapPramas and read from the parameter map by getRequest.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;

public class RegisterStepRequest extends AbstractRequest<JsonElement> {

    private static final String PARAM0_KEY = "step";


    private static final String PARAM1_KEY = "gender";
    private static final String PARAM2_KEY = "position";

    private ViewHandler viewHandler;

    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().registerStepRequest(getParams());
    }

    public RegisterStepRequest(ViewHandler viewHandler) {
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {

    }

    @Override
    public void onFailed(int code, String message) {

    }

    /**
     * Returns this so the call can be chained into whatever starts the request.
     */
    public RegisterStepRequest setMapPramas(String step, String gender, String position) {

        // Clearing first ensures values from an earlier call on the same instance do not linger in
        // the map.
        clearParams();

        putParam(PARAM0_KEY, step);
        putParam(PARAM1_KEY, gender);
        putParam(PARAM2_KEY, position);

        return this;
    }

    public interface ViewHandler {
        void getCodeSuccess();

        void getCodeFailed(String s);
    }
}
