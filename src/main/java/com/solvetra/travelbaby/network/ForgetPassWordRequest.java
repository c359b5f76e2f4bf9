/*
 * Resets a password by sending a phone number, a verification code and the new password, then
 * reports the outcome to a ViewHandler. The three values go into the parameters through
 * setMapPramas, getRequest passes them to the API agent, and onSucess or onFailed turns the reply
 * into a handler call.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ForgetPassWordRequest extends AbstractRequest<JsonElement> {
	private ViewHandler viewHandler;
	
	public interface ViewHandler {
		public void getCodeSuccess();
		public void getCodeFailed(String errMsg);
	}
	
	
	@Override
	@Nullable
	protected NetworkRequest getRequest() {
		return NetWorkAgent.getApiAgent().forgetPassWord(getParams());
	}
	
	public ForgetPassWordRequest(ViewHandler viewHandler) {
		this.viewHandler = viewHandler;
	}
	
	
	@Override
	public void onSucess(JsonElement result) {
		if (result instanceof JsonObject) {
			JsonObject jsonObject = (JsonObject) result;
			// The server's "Msg" text is passed to the handler unchanged, so a rejected code is
			// reported in the server's own words.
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
	private static final String PHONE_KEY = "phone";
	private static final String CODE_KEY = "code";
	private static final String PASSWORD_KEY = "password";
	public ForgetPassWordRequest setMapPramas(String phoneNum,String code,String passWord){
		clearParams();
		putParam(PHONE_KEY, phoneNum);
		putParam(CODE_KEY, code);
		putParam(PASSWORD_KEY, passWord);
		return this;
	}

}
