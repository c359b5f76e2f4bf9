/*
 * Process-wide store of the signed-in user's session, kept in static fields: token, uid, nickname,
 * avatar, level flag, and gold and diamond balances. init must run first; it loads these from
 * SharedPreferencesStorage and marks the user logged in when the stored token is non-empty. Only
 * setGoldNum writes back to storage; every other setter changes the in-memory value alone. logout
 * resets the fields and signs out of the EMChatManager chat session.
 */
package com.solvetra.travelbaby.model;

import android.content.Context;

import com.easemob.chat.EMChatManager;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;

public class Account {

	private static Context context;
	private static String uid;
	private static String token;
	private static String nicename;
	private static String headpic;
	private static String isLevel;
	/**
	 * Set by init from the token, or by setLogined; it is not recomputed when setToken changes the
	 * token.
	 */
	private static boolean logined;

	private static int goldNum = 0;//金币

	private static int diamondNum = 0;//钻石

	private static Boolean isMan = false;

	/**
	 * Starts at -1 and, like isMan and isVideo, is neither loaded by init nor saved.
	 */
	private static int sexChoseTag = -1;
	public static int getSexChoseTag() {
		return sexChoseTag;
	}

	public static void setSexChoseTag(int sexChoseTag) {
		Account.sexChoseTag = sexChoseTag;
	}

	public static Boolean getIsMan() {
		return isMan;
	}

	public static void setIsMan(Boolean isMan) {
		Account.isMan = isMan;
	}

	private static String isVideo;

	public static int getDiamondNum() {
		return diamondNum;
	}

	public static void setDiamondNum(int diamondNum) {
		Account.diamondNum = diamondNum;
	}

	private Account() {
	}

	/**
	 * Created by init and null before it, so setGoldNum and logout throw NullPointerException if
	 * they are called first.
	 */
	private static SharedPreferencesStorage sps;

	public static String getIsVideo() {
		return isVideo;
	}

	public static void setIsVideo(String isVideo) {
		Account.isVideo = isVideo;
	}

	public static String getIsLevel() {
		return isLevel;
	}

	public static void setIsLevel(String isLevel) {
		Account.isLevel = isLevel;
	}

	/**
	 * Each read has an empty-string or zero default, so a fresh install yields empty strings, zero
	 * balances and logined false. For example, a stored token "abc" has length 3, so logined
	 * becomes true.
	 */
	public static void init(Context context) {

		Account.context = context;
		sps = new SharedPreferencesStorage();

		token = sps.getData("token", "");
		uid = sps.getData("uid", "");
		headpic = sps.getData("headpic", "");
		nicename = sps.getData("nicename", "");
		isLevel = sps.getData("islevel", "");

		goldNum = sps.getData("gold", 0);
		diamondNum = sps.getData("diamond", 0);
		if (token.length() > 0) {
			logined = true;
			System.out.println("" + uid);
		} else {
			logined = false;
		}
	}

	public static int getGoldNum() {
		return goldNum;
	}

	public static void setGoldNum(int goldNum) {
		Account.goldNum = goldNum;
		// Commits the new gold value to storage at once, so the next init reads it back.
		sps.startEdit().putData("gold", goldNum).commit();
	}

	public static boolean isLogined() {
		return logined;
	}

	public static void setLogined(boolean logined) {
		Account.logined = logined;
	}

	/**
	 * 退出登录清除所有数据
	 */
	public static void logout() {
		Account.setToken("");
		Account.setHeadpic("");
		Account.setNicename("");
		Account.setId("");
		Account.setIsLevel("");
		Account.setGoldNum(0);
		Account.setDiamondNum(0);
		Account.setLogined(false);
		// Chat sign-out failures are only printed, so the local fields stay reset even when that
		// call throws.
		try {
			EMChatManager.getInstance().logout();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.v("登出后:" + sps.getData("token", ""));
	}

	public static String getId() {
		return uid;
	}

	public static void setId(String id) {
		Account.uid = id;
	}

	public static String getHeadpic() {
		return headpic;
	}

	public static void setHeadpic(String headpic) {
		Account.headpic = headpic;
	}

	public static String getToken() {
		return token;
	}

	public static void setToken(String token) {
		Account.token = token;
	}

	public static String getNicename() {
		return nicename;
	}

	public static void setNicename(String nicename) {
		Account.nicename = nicename;
	}

}
