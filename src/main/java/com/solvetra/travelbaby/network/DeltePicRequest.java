package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Deletes a picture; its id goes to the API as a separate argument, not as a param.
 */
public class DeltePicRequest extends AbstractRequest<JsonElement> {
	private ViewHandler viewHandler;
	
	public interface ViewHandler {
		public void getCodeSuccess();
		public void getCodeFailed(String errMsg);
	}
	
	
	@Override
	@Nullable
	protected NetworkRequest getRequest() {
		// picId holds the value set by setMapPramas, not a key name, so it must be set before
		// this runs.
		return NetWorkAgent.getApiAgent().deletePicRequet(picId, getParams());
	}
	
	public DeltePicRequest(ViewHandler viewHandler) {
		this.viewHandler = viewHandler;
	}
	
	
	@Override
	public void onSucess(JsonElement result) {
		if (result instanceof JsonObject) {
			JsonObject jsonObject = (JsonObject) result;
			if (!jsonObject.get("Err").getAsString().equals("0")) {
				String msgString = jsonObject.get("Msg").getAsString();
				viewHandler.getCodeFailed(msgString);
			}else {
				viewHandler.getCodeSuccess();
			}
		}
	}

	@Override
	public void onFailed(int code, String message) {
		viewHandler.getCodeFailed(message);
	}
	/**
	 * Per instance, so each request keeps its own value.
	 */
	private String picId = "";

	/**
	 * Stores picId into this request's field; the param map stays empty.
	 */
	public DeltePicRequest setMapPramas(String picId){
		clearParams();
		this.picId = picId;
		return this;
	}

}
