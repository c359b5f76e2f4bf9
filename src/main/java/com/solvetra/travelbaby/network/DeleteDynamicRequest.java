/*
 * Asks the server to delete the entry keyed by a "did" value and reports the outcome through a
 * ViewHandler. The parameter set by setMapPramas feeds getRequest, and the reply's "Err" code
 * chooses between the two handler methods.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DeleteDynamicRequest extends AbstractRequest<JsonElement> {
	private ViewHandler viewHandler;
	
	public interface ViewHandler {
		public void getCodeSuccess();
		public void getCodeFailed(String errMsg);
	}
	
	
	@Override
	@Nullable
	protected NetworkRequest getRequest() {
		return NetWorkAgent.getApiAgent().dailyDeleteRequest(getParams());
	}
	
	public DeleteDynamicRequest(ViewHandler viewHandler) {
		this.viewHandler = viewHandler;
	}
	
	
	@Override
	public void onSucess(JsonElement result) {
		// If the reply is not a JSON object, neither handler method is called.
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
	private static String DID_KEY = "did";
	/**
	 * Returns this so the call can be chained onto the constructor.
	 */
	public DeleteDynamicRequest setMapPramas(String did){
		clearParams();
		putParam(DID_KEY, did);
		return this;
	}

}
