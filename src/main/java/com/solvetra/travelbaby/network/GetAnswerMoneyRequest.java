/*
 * Calls the server's answer-money endpoint with no parameters and tells a ViewHandler whether the
 * reply's "Err" code is "0". setMapPramas only clears the parameters, so getRequest sends an empty
 * set.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GetAnswerMoneyRequest extends AbstractRequest<JsonElement> {
	private ViewHandler viewHandler;
	
	public interface ViewHandler {
		public void getCodeSuccess();
		public void getCodeFailed(String errMsg);
	}
	
	
	@Override
	@Nullable
	protected NetworkRequest getRequest() {
		return NetWorkAgent.getApiAgent().getAnswerMoneyRequest(getParams());
	}
	
	public GetAnswerMoneyRequest(ViewHandler viewHandler) {
		this.viewHandler = viewHandler;
	}
	
	
	@Override
	public void onSucess(JsonElement result) {
		if (result instanceof JsonObject) {
			JsonObject jsonObject = (JsonObject) result;
			// When "Err" is not "0" the reply must carry a "Msg" field, or reading it throws
			// before the handler is called.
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

	}

	public GetAnswerMoneyRequest setMapPramas(){
		// Calling this before sending removes any parameters left from an earlier use.
		clearParams();
		return this;
	}

}
