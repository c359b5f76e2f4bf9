/*
 * Requests a page of a user's photos, filtered by an open flag, and returns them to a ViewHandler
 * as a list of PicModel. setMapPramas stores uid, open flag, page and count in static fields, and
 * getRequest reads them when the call is built. On an Err of "0", each element of the Items array
 * becomes one PicModel. Otherwise the Msg text goes to getCodeFailed.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.model.PicModel;
import com.solvetra.travelbaby.utils.LogUtil;

import java.util.ArrayList;

public class GetUserPhotosRequest extends AbstractRequest<JsonElement> {

    /**
     * These fields are static, so every instance shares them. The last setMapPramas call on any
     * instance decides what any instance sends.
     */
    private static String mUid = "";
    private static String mPage = "";
    private static String mNum = "";
    private static String mIsOpen = "";

    private GetUserPhotosRequest.ViewHandler viewHandler;

    public interface ViewHandler {
        void getCodeSuccess(ArrayList<PicModel> models);
        void getCodeFailed(String error);
    }

    @Override
    @Nullable
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().getUserPhotos(mUid, mPage, mNum, mIsOpen);
    }

    public GetUserPhotosRequest(GetUserPhotosRequest.ViewHandler viewHandler) {
        super();
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {
        // The raw reply is logged before any type or code check.
        LogUtil.v("errorMessag333::"+result);
        if (result instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) result;
            String code = jsonObject.get("Err").getAsString();
            if (code.equals("0")) {
                ArrayList<PicModel> photos = new ArrayList<>();
                // Items must be an array. An empty array still reports success, with an empty
                // list.
                JsonArray items = jsonObject.get("Items").getAsJsonArray();
                for (int i = 0; i < items.size(); i++) {
                    PicModel model = new PicModel();
                    model.setUrl(items.get(i).getAsJsonObject().get("Url").getAsString());
                    model.setPicId(items.get(i).getAsJsonObject().get("Id").getAsString());
                    model.setIsOpen(items.get(i).getAsJsonObject().get("IsOpen").getAsBoolean());
                    photos.add(model);
                }
                viewHandler.getCodeSuccess(photos);
            } else {
                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(err);
            }
        }
    }

    /**
     * Network failures are forwarded to the view handler.
     */
    @Override
    public void onFailed(int err, String errorMessage) {
        viewHandler.getCodeFailed(errorMessage);
    }

    /**
     * The parameter order (uid, isOpen, page, num) differs from the order getRequest passes (uid,
     * page, num, isOpen). Callers must supply isOpen second.
     */
    public GetUserPhotosRequest setMapPramas(String uid, String isOpen , String page, String num) {
        // getRequest reads the static fields rather than the params map, so this clear does not
        // change what is sent.
        clearParams();
        mUid = uid;
        mPage = page;
        mNum = num;
        mIsOpen = isOpen;
        return this;
    }
}
