/*
 * Asks the server to send a verification code for a forgotten password to the given phone number,
 * then reports the outcome to a ViewHandler. setMapPramas puts the number under "phone",
 * getRequest passes it to the API agent, and the reply's "Err" code decides which handler method
 * runs.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GetCodeFromForgetRequest extends AbstractRequest<JsonElement> {
	private ViewHandler viewHandler;
	
	public interface ViewHandler {
		public void getCodeSuccess();
		public void getCodeFailed(String errMsg);
	}
	
	
	@Override
	@Nullable
	protected NetworkRequest getRequest() {
		return NetWorkAgent.getApiAgent().getCodeFromForgetRequest(getParams());
	}
	
	public GetCodeFromForgetRequest(ViewHandler viewHandler) {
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
		// Transport failures reach the handler the same way as server refusals, with only the
		// message.
		viewHandler.getCodeFailed(message);
	}
	private static final String PHONE_KEY = "phone";
	public GetCodeFromForgetRequest setMapPramas(String phoneNum){
		clearParams();
		putParam(PHONE_KEY, phoneNum);
		return this;
	}

}
