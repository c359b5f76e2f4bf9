/*
 * Submits a feedback text together with a pictures string and reports the outcome to a
 * ViewHandler. setMapPramas puts both under the "content" and "pic" keys, getRequest hands them to
 * the API agent, and the reply's "Err" code picks the handler method.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class FeedBackRequest extends AbstractRequest<JsonElement> {
	private ViewHandler viewHandler;
	
	public interface ViewHandler {
		public void getCodeSuccess();
		public void getCodeFailed(String errMsg);
	}
	
	
	@Override
	@Nullable
	protected NetworkRequest getRequest() {
		return NetWorkAgent.getApiAgent().feedBackRequest(getParams());
	}
	
	public FeedBackRequest(ViewHandler viewHandler) {
		this.viewHandler = viewHandler;
	}
	
	
	@Override
	public void onSucess(JsonElement result) {
		if (result instanceof JsonObject) {
			JsonObject jsonObject = (JsonObject) result;
			// Any "Err" other than "0", including a non-numeric one, counts as failure.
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
	private static final String CONTENT_KEY = "content";
	private static final String PIC_KEY = "pic";
	public FeedBackRequest setMapPramas(String content,String pics){
		clearParams();
		putParam(CONTENT_KEY, content);
		// The pictures are sent as one string exactly as passed in; no splitting or joining
		// happens here.
		putParam(PIC_KEY, pics);
		return this;
	}

}
