/*
 * Sends a "uid" to the server's remove-from-black-list call and reports the outcome to a
 * ViewHandler. setMapPramas stores the uid, getRequest passes the parameters to the API agent, and
 * onSucess or onFailed then calls the handler.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DelteBlackRequest extends AbstractRequest<JsonElement> {
	private ViewHandler viewHandler;
	
	public interface ViewHandler {
		public void getCodeSuccess();
		public void getCodeFailed(String errMsg);
	}
	
	
	@Override
	@Nullable
	protected NetworkRequest getRequest() {
		return NetWorkAgent.getApiAgent().deleteBlackRequest(getParams());
	}
	
	public DelteBlackRequest(ViewHandler viewHandler) {
		this.viewHandler = viewHandler;
	}
	
	
	@Override
	public void onSucess(JsonElement result) {
		if (result instanceof JsonObject) {
			JsonObject jsonObject = (JsonObject) result;
			// A non-"0" "Err" is a server-side refusal, reported with the reply's own "Msg" text.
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
		// Transport failures drop the numeric code and forward only the message.
		viewHandler.getCodeFailed(message);
	}
	private static String UID_KEY = "uid";

	public DelteBlackRequest setMapPramas(String uid){
		clearParams();
		putParam(UID_KEY, uid);
		return this;
	}

}
