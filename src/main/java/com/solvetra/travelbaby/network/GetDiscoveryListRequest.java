/*
 * Loads a page of discovery entries and turns each reply item into a DiscoveryGirlModle that
 * combines the entry's own fields with those of its "Initiator" object. setMapPramas sets the
 * timestamp, page size and page number, getRequest passes them to the API agent, and onSucess
 * hands the list plus the reply's "ServerTime" to the ViewHandler.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.model.DiscoveryGirlModle;

import java.util.ArrayList;

public class GetDiscoveryListRequest extends AbstractRequest<JsonElement> {
	private ViewHandler viewHandler;
	

	public interface ViewHandler {
		public void getCodeSuccess(ArrayList<DiscoveryGirlModle> models,String time);
		public void getCodeFailed(String errMsg);
	}
	
	
	@Override
	@Nullable
	protected NetworkRequest getRequest() {
		return NetWorkAgent.getApiAgent().discoveryListRequest(getParams());
	}
	
	public GetDiscoveryListRequest(ViewHandler viewHandler) {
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
				ArrayList<DiscoveryGirlModle> arrayList = new ArrayList<>();
				// Items are copied in reply order; an empty array still results in getCodeSuccess
				// with an empty list.
				for (int i=0;i<items.size();i++) {
					JsonObject obj = items.get(i).getAsJsonObject();
					DiscoveryGirlModle model = new DiscoveryGirlModle();
					model.setUid(obj.get("Uid").getAsString());
					model.setMode(obj.get("Mode").getAsString());
					model.setDestination(obj.get("Destination").getAsString());
					model.setMonyType(obj.get("MoneyType").getAsString());
					model.setCreated(obj.get("Created").getAsString());
					model.setEndTime(obj.get("EndTime").getAsString());
					// Status fields are read with getAsInt and "Gender" and "IsStar" with
					// getAsBoolean, so the reply must hold values Gson can convert, or the whole
					// parse throws before the handler is called.
					model.setStatus(obj.get("Status").getAsInt());
					// Both the entry and its initiator have a "Uid" and a "Status"; the
					// initiator's go to setPublicUid and setPublicStatus so they do not overwrite
					// the entry's.
					JsonObject initiatorObj = obj.get("Initiator").getAsJsonObject();
					model.setPublicUid(initiatorObj.get("Uid").getAsString());
					model.setNickName(initiatorObj.get("Nickname").getAsString());
					model.setAge(initiatorObj.get("Age").getAsString());
					model.setIncome(initiatorObj.get("Income").getAsString());
					model.setWork(initiatorObj.get("Work").getAsString());
					model.setHeadUrl(initiatorObj.get("HeadUrl").getAsString());
					model.setGender(initiatorObj.get("Gender").getAsBoolean());
					model.setPublicStatus(initiatorObj.get("Status").getAsInt());
					model.setProvince(initiatorObj.get("Province").getAsString());
					model.setCity(initiatorObj.get("City").getAsString());
					model.setStar(initiatorObj.get("IsStar").getAsBoolean());
					arrayList.add(model);
				}
				viewHandler.getCodeSuccess(arrayList,jsonObject.get("ServerTime").getAsString());
			}
		}
	}

	@Override
	public void onFailed(int code, String message) {
		viewHandler.getCodeFailed(message);
	}
	private static final String TIMESTAMP_KEY = "timestamp";
	private static final String NUM_KEY = "num";
	private static final String PAGE_KEY = "page";
	/**
	 * All three are passed as strings and stored unchanged under "timestamp", "num" and "page".
	 */
	public GetDiscoveryListRequest setMapPramas(String time,String num,String page){
		clearParams();
		putParam(TIMESTAMP_KEY, time);
		putParam(NUM_KEY, num);
		putParam(PAGE_KEY, page);
		return this;
	}

}
