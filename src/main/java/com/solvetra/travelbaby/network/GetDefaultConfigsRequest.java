/*
 * Loads the app's default configuration from the server and stores it in Realm as one ConfigsModle
 * linked to JoinMoneyModel and RechargeModel lists. onSucess reads the "Configs", "JoinGold",
 * "RechargeType" and "SystemUser" parts of "Items" inside a single Realm transaction, and also
 * copies two SMS keys into static fields that every instance shares. The Realm instance passed in
 * must be usable on the thread that calls onSucess, since all writes go through it.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.model.ConfigsModle;
import com.solvetra.travelbaby.model.JoinMoneyModel;
import com.solvetra.travelbaby.model.RechargeModel;

import io.realm.Realm;
import io.realm.RealmList;

public class GetDefaultConfigsRequest extends AbstractRequest<JsonElement> {
	private Realm realm;
	private ViewHandler viewHandler;
	/**
	 * These stay null until a successful reply has been parsed; each later successful reply
	 * overwrites them.
	 */
	public static String smsEncryKey = null;
	public static String smsSignKey = null;
	public interface ViewHandler {
		public void getCodeSuccess();
		public void getCodeFailed(String errMsg);
	}
	
	
	@Override
	@Nullable
	protected NetworkRequest getRequest() {
		return NetWorkAgent.getApiAgent().getConfigsRequet(getParams());
	}
	
	public GetDefaultConfigsRequest(Realm realm,ViewHandler viewHandler) {
		this.viewHandler = viewHandler;
		this.realm = realm;
	}
	
	
	@Override
	public void onSucess(JsonElement result) {
		if (result instanceof JsonObject) {
			JsonObject jsonObject = (JsonObject) result;
			if (!jsonObject.get("Err").getAsString().equals("0")) {
				String msgString = jsonObject.get("Msg").getAsString();
				viewHandler.getCodeFailed(msgString);
			}else {
				// The handler hears of success before the transaction starts, so the configuration
				// written below is not yet committed when it runs.
				viewHandler.getCodeSuccess();
				// Every createObject call below must run inside this transaction. If any field is
				// missing, the transaction is cancelled before the exception propagates.
				realm.beginTransaction();
				try {
				RealmList<JoinMoneyModel> joinMoneyModels = new RealmList<>();
				RealmList<RechargeModel> rechargeModels = new RealmList<>();
				// Each successful reply creates a new ConfigsModle; nothing here removes rows
				// stored by earlier replies.
				ConfigsModle configsModle = realm.createObject(ConfigsModle.class);
				JsonObject itemsObj =jsonObject. get("Items").getAsJsonObject();
				//配置对象
				JsonObject configsObj = itemsObj.get("Configs").getAsJsonObject();
				// Every setting is nested as an object whose "Value" field holds the string, e.g.
				// "VipMoney": {"Value": ...}; all values are kept as strings, with no numeric
				// parsing.
				configsModle.setCancelJionReduceHour(configsObj.get("CancelJoinHour").getAsJsonObject().get("Value").getAsString());
				configsModle.setCancelJoinPercent(configsObj.get("CancelJoinPercent").getAsJsonObject().get("Value").getAsString());
				configsModle.setConfigTalkMoney(configsObj.get("ConfigTalkMoney").getAsJsonObject().get("Value").getAsString());
				configsModle.setPreviewPhoneGold(configsObj.get("PreviewPhoneGold").getAsJsonObject().get("Value").getAsString());
				configsModle.setVipMoney(configsObj.get("VipMoney").getAsJsonObject().get("Value").getAsString());
				configsModle.setWithdrawalPercent(configsObj.get("WithdrawalPercent").getAsJsonObject().get("Value").getAsString());
				// The static keys are assigned before the transaction commits, so a later parse
				// failure cancels the Realm writes but leaves these keys set.
				smsEncryKey = configsObj.get("SmsEncryptKey").getAsJsonObject().get("Value").getAsString();
				smsSignKey = configsObj.get("SmsSignKey").getAsJsonObject().get("Value").getAsString();
				//金币Item
				JsonArray joinGoldsObj = itemsObj.get("JoinGold").getAsJsonArray();
				// One JoinMoneyModel per array element in reply order: three "JoinGold" entries
				// give three objects in the list.
				for (int i=0;i<joinGoldsObj.size();i++) {
					JoinMoneyModel moneyModel = realm.createObject(JoinMoneyModel.class);
					moneyModel.setDiamond(joinGoldsObj.get(i).getAsJsonObject().get("Diamond").getAsString());
					moneyModel.setGoldText(joinGoldsObj.get(i).getAsJsonObject().get("Gold").getAsString());
					joinMoneyModels.add(moneyModel);
				}
				configsModle.setJoinMoneyModels(joinMoneyModels);
				//充值类型Items
				JsonArray rechargeTypes = itemsObj.get("RechargeType").getAsJsonArray();
				// Same pattern for recharge types, reading "Gold", "Discount" and "Money" from
				// each element.
				for (int i=0;i<rechargeTypes.size();i++) {
					RechargeModel rechargeModel = realm.createObject(RechargeModel.class);
					rechargeModel.setGoldText(rechargeTypes.get(i).getAsJsonObject().get("Gold").getAsString());
					rechargeModel.setDiscount(rechargeTypes.get(i).getAsJsonObject().get("Discount").getAsString());
					rechargeModel.setMoney(rechargeTypes.get(i).getAsJsonObject().get("Money").getAsString());
					rechargeModels.add(rechargeModel);
				}
				configsModle.setRechargeModels(rechargeModels);
				//系统用户Items
				JsonObject systemUserObj = itemsObj.get("SystemUser").getAsJsonObject();
				// Each system-user entry is an object whose "Uid" field is the stored value.
				configsModle.setSystemUserHi(systemUserObj.get("Hi").getAsJsonObject().get("Uid").getAsString());
				configsModle.setSystemUserJoin(systemUserObj.get("Join").getAsJsonObject().get("Uid").getAsString());
				configsModle.setSystemUserJoined(systemUserObj.get("Joined").getAsJsonObject().get("Uid").getAsString());
				configsModle.setSystemUserService(systemUserObj.get("Service").getAsJsonObject().get("Uid").getAsString());
				configsModle.setSystemUserStar(systemUserObj.get("Star").getAsJsonObject().get("Uid").getAsString());
				configsModle.setSystemUser(systemUserObj.get("System").getAsJsonObject().get("Uid").getAsString());
				realm.commitTransaction();
				} catch (RuntimeException e) {
					realm.cancelTransaction();
					// Rethrowing lets the failure reach the caller after the transaction is rolled
					// back; the handler is not told of it.
					throw e;
				}
			}
		}
	}

	@Override
	public void onFailed(int code, String message) {
		viewHandler.getCodeFailed(message);
	}



	public GetDefaultConfigsRequest setMapPramas(){
		clearParams();
		return this;
	}

}
