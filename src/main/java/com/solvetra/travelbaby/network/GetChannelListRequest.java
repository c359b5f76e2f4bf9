/*
 * Fetches the channel list and maps each reply item to a ChannelModel with its id, introduction,
 * key and name, leaving out the item whose "Id" is "1". onSucess builds a fresh list on each reply
 * and passes it to the ViewHandler; a non-"0" "Err" sends the server's "Msg" to getCodeFailed
 * instead.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.model.ChannelModel;

import java.util.ArrayList;

public class GetChannelListRequest extends AbstractRequest<JsonElement> {
	private ViewHandler viewHandler;
	
	public interface ViewHandler {
		public void getCodeSuccess(ArrayList<ChannelModel> models);
		public void getCodeFailed(String errMsg);
	}
	
	
	@Override
	@Nullable
	protected NetworkRequest getRequest() {
		return NetWorkAgent.getApiAgent().getChannelListRequest(getParams());
	}
	
	public GetChannelListRequest(ViewHandler viewHandler) {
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
				JsonArray items = jsonObject.get("Items").getAsJsonArray();
				// A new list per reply, so repeated replies do not mix their channels.
				ArrayList<ChannelModel> models = new ArrayList<>();
				for (int i=0;i<items.size();i++) {
					JsonObject item = items.get(i).getAsJsonObject();
					// Example: items with ids "1", "2", "3" yield a list of two models, "2" and
					// "3", in reply order. The comparison is on the string form, so an id of "01"
					// would be kept.
					if (!item.get("Id").getAsString().equals("1")) {
						ChannelModel model = new ChannelModel();
						model.setId(item.get("Id").getAsString());
						model.setIntroduction(item.get("Introduction").getAsString());
						model.setKey(item.get("Key").getAsString());
						model.setName(item.get("Name").getAsString());
						models.add(model);
					}
					
				}
				viewHandler.getCodeSuccess(models);
			}
		}
	}

	@Override
	public void onFailed(int code, String message) {
		viewHandler.getCodeFailed(message);
	}


	public GetChannelListRequest setMapPramas(){
		clearParams();
		return this;
	}

}
