/*
 * Asks the server to delete a comment identified by a "did" and an "id" value, and tells a
 * ViewHandler whether it worked. setMapPramas fills the parameters, getRequest hands them to the
 * API agent, and the reply's "Err" code decides which handler method runs.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DeleteCommentRequest extends AbstractRequest<JsonElement> {
	private ViewHandler viewHandler;
	
	public interface ViewHandler {
		public void getCodeSuccess();
		public void getCodeFailed(String errMsg);
	}
	
	
	@Override
	@Nullable
	protected NetworkRequest getRequest() {
		return NetWorkAgent.getApiAgent().deleteCommentRequest(getParams());
	}
	
	public DeleteCommentRequest(ViewHandler viewHandler) {
		this.viewHandler = viewHandler;
	}
	
	
	@Override
	public void onSucess(JsonElement result) {
		if (result instanceof JsonObject) {
			JsonObject jsonObject = (JsonObject) result;
			// Only "0" in "Err" means success; any other code passes the reply's "Msg" text to
			// getCodeFailed.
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
	private static String ID_KEY = "id";
	public DeleteCommentRequest setMapPramas(String did,String id){
		// Clearing first keeps values from an earlier call off a reused request.
		clearParams();
		putParam(DID_KEY, did);
		putParam(ID_KEY, id);
		return this;
	}

}
