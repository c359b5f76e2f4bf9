/*
 * Fetches the black list and turns each reply item into a BlackMode carrying its head image URL,
 * nickname and uid. onSucess walks the "Items" array in order and hands the filled list to the
 * ViewHandler; a non-"0" "Err" goes to getCodeFailed with the server's "Msg". No parameters are
 * sent.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.model.BlackMode;

import java.util.ArrayList;

public class GetBlackListRequest extends AbstractRequest<JsonElement> {
	private ViewHandler viewHandler;
	/**
	 * Created once per request object and appended to by onSucess; this same list instance is what
	 * the handler receives.
	 */
	private ArrayList<BlackMode> models = new ArrayList<>();
	public interface ViewHandler {
		public void getCodeSuccess(ArrayList<BlackMode> models);
		public void getCodeFailed(String errMsg);
	}

	@Override
	@Nullable
	protected NetworkRequest getRequest() {
		return NetWorkAgent.getApiAgent().getBlackListRequest(getParams());
	}
	
	public GetBlackListRequest(ViewHandler viewHandler) {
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
				// Each array element must have "HeadUrl", "Nickname" and "Uid"; a missing one
				// throws and stops the loop before the handler is called.
				JsonArray jsonArr = jsonObject.get("Items").getAsJsonArray();
				for (int i=0;i<jsonArr.size();i++) {
					BlackMode model = new BlackMode();
					model.setHeadUrl(jsonArr.get(i).getAsJsonObject().get("HeadUrl").getAsString());
					model.setName(jsonArr.get(i).getAsJsonObject().get("Nickname").getAsString());
					model.setUid(jsonArr.get(i).getAsJsonObject().get("Uid").getAsString());
					models.add(model);
				}
				viewHandler.getCodeSuccess(models);
			}
		}
	}

	@Override
	public void onFailed(int code, String message) {
		viewHandler.getCodeFailed(message);
	}

	public GetBlackListRequest setMapPramas(){
		clearParams();
		return this;
	}

}
