/*
 * Declares the Retrofit endpoint table that the request classes here call through
 * NetWorkAgent.getApiAgent(). Each method maps one server path and HTTP verb to a NetworkRequest
 * whose body is a raw Gson JsonElement, and the shown request classes read the Err/Msg/Items
 * envelope themselves. GET methods put their arguments in the URL query, either as named @Query
 * values or as a whole @QueryMap. POST methods are @FormUrlEncoded and send a @FieldMap as the
 * form body. Several paths are declared twice, once per verb, so the verb alone tells the two
 * calls apart: user/hi, user/star, user/blocks, qa/hear, qa/money and user/login.
 */
package com.solvetra.travelbaby.network;

import com.google.gson.JsonElement;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public interface UrlParamsInterface {
	
	/**
	 * Map-based GETs send every map entry as a query parameter. The keys the server expects are
	 * chosen by whichever request class fills the map, not here.
	 */
	@GET("public/configs")
	NetworkRequest<JsonElement> getConfigsRequet(@QueryMap Map<String, Object> map);
	
	@GET("sms/register")
	NetworkRequest<JsonElement> getVerificationCodeRequet(@QueryMap Map<String, Object> map);
	
	@GET("sms/forget/password")
	NetworkRequest<JsonElement> getCodeFromForgetRequest(@QueryMap Map<String, Object> map);
	
	@GET("user/verify")
	NetworkRequest<JsonElement> verifyCodeRequest(@QueryMap Map<String, Object> map);

    /**
     * The uid argument replaces {uid} in the path, while longitude and latitude are sent as
     * separate query values, all as strings.
     */
    @GET("user/{uid}")
    NetworkRequest<JsonElement> getUserInfoRequet(@Path("uid")String uid, @Query("longitude")String longitude, @Query("latitude")String latitude);
	
	@GET("user/travel/list/{uid}")
	NetworkRequest<JsonElement> getTravelListRequet(@Path("uid")String uid, @Query("page")String page, @Query("num")String num);

	@GET("travel/list")
	NetworkRequest<JsonElement> getHomeGirlItemRequet(@QueryMap Map<String, Object> map);
	
	/**
	 * Uses the same page and num pair as the travel list, plus is_open as a further query value on
	 * the uid's pictures.
	 */
	@GET("user/picture/{uid}")
	NetworkRequest<JsonElement> getUserPhotos(@Path("uid")String uid, @Query("page")String page, @Query("num")String num
			,@Query("is_open")String is_open);
	
	@GET("user/hi")
	NetworkRequest<JsonElement> getHiRequest(@QueryMap Map<String, Object> map);
	
	@GET("user/star")
	NetworkRequest<JsonElement> getSouCangRequest(@QueryMap Map<String, Object> map);
	
	@GET("user/money")
	NetworkRequest<JsonElement> getMoneyRequest(@QueryMap Map<String, Object> map);
	
	@GET("user/money/record")
	NetworkRequest<JsonElement> getUserPayInfo(@QueryMap Map<String, Object> map);
	
	@GET("user/male_travel")
	NetworkRequest<JsonElement> getMaleTravelListRequest(@QueryMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("travel/join")
	NetworkRequest<JsonElement> joinTravelRequest(@FieldMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("user/recharge")
	NetworkRequest<JsonElement> rechargeRequet(@FieldMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("user/withdrawal")
	NetworkRequest<JsonElement> withDrawalRequest(@FieldMap Map<String, Object> map);
	
	@GET("daily/list")
	NetworkRequest<JsonElement> dailyListRequest(@QueryMap Map<String, Object> map);
	
	/**
	 * The detail lookup needs only the id, which is substituted for {did}; no query parameters are
	 * sent.
	 */
	@GET("daily/{did}")
	NetworkRequest<JsonElement> dynamicDetailRequest(@Path("did")String did);
	
	@FormUrlEncoded
	@POST("daily/praise")
	NetworkRequest<JsonElement> dailyPraiseRequest(@FieldMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("daily/unpraise")
	NetworkRequest<JsonElement> dailyUnPraiseRequest(@FieldMap Map<String, Object> map);
	
	@GET("daily/msg")
	NetworkRequest<JsonElement> dynamicMessageRequest(@QueryMap Map<String, Object> map);
	
	@GET("daily/position")
	NetworkRequest<JsonElement> positionRequest(@QueryMap Map<String, Object> map);
	
	@GET("qa/msg")
	NetworkRequest<JsonElement> questionMessageRequest(@QueryMap Map<String, Object> map);
	
	@GET("user/notice")
	NetworkRequest<JsonElement> getNoticeRequest(@QueryMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("user/inform")
	NetworkRequest<JsonElement> reportUserRequest(@FieldMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("user/blocks")
	NetworkRequest<JsonElement> blocksPersonRequest(@FieldMap Map<String, Object> map);
	
	@GET("user/blocks")
	NetworkRequest<JsonElement> getBlackListRequest(@QueryMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("user/blocks/delete")
	NetworkRequest<JsonElement> deleteBlackRequest(@FieldMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("user/star")
	NetworkRequest<JsonElement> starRequest(@FieldMap Map<String, Object> map);
	
	@GET("user/visitor")
	NetworkRequest<JsonElement> userVistitorRequest(@QueryMap Map<String, Object> map);
	
	/**
	 * Combines a path id with form fields: {id} goes into the URL while the map carries the rest
	 * of the body.
	 */
	@FormUrlEncoded
	@POST("user/pic/{id}")
	NetworkRequest<JsonElement> deletePicRequet(@Path("id")String id,@FieldMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("user/pic")
	NetworkRequest<JsonElement> uploadPicRequest(@FieldMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("user/hi")
	NetworkRequest<JsonElement> hiUserRequest(@FieldMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("user/feedback")
	NetworkRequest<JsonElement> feedBackRequest(@FieldMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("user/travel/refuse")
	NetworkRequest<JsonElement> refuseRequest(@FieldMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("user/travel/agree")
	NetworkRequest<JsonElement> agreeRequest(@FieldMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("travel/add")
	NetworkRequest<JsonElement> addTravelRequest(@FieldMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("travel/male_add")
	NetworkRequest<JsonElement> addTravelMaleRequest(@FieldMap Map<String, Object> map);
	
	@GET("travel/male_list")
	NetworkRequest<JsonElement> discoveryListRequest(@QueryMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("user/travel/cancel")
	NetworkRequest<JsonElement> cancelTravelRequest(@FieldMap Map<String, Object> map);
	
	@GET("user/travel/lists")
	NetworkRequest<JsonElement> getMyTravelListRequest(@QueryMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("daily/reply/open")
	NetworkRequest<JsonElement> gongKaiCommentRequest(@FieldMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("daily/reply/unopen")
	NetworkRequest<JsonElement> quXiaoGongKaiCommentRequest(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("qa/money")
    NetworkRequest<JsonElement> changeAnswerMoneyRequest(@FieldMap Map<String, Object> map);

	@FormUrlEncoded
	@POST("user/invite/video")
	NetworkRequest<JsonElement> inviteVideoRequest(@FieldMap Map<String, Object> map);
	
	/**
	 * Sends the same GET to qa/money as getUserQuestionMoneyRequest below. The two differ only in
	 * name, so the map contents alone change what the server is asked.
	 */
	@GET("qa/money")
	NetworkRequest<JsonElement> getAnswerMoneyRequest(@QueryMap Map<String, Object> map);
	
	@GET("qa/money")
	NetworkRequest<JsonElement> getUserQuestionMoneyRequest(@QueryMap Map<String, Object> map);
	
	/**
	 * A path-only GET like dynamicDetailRequest, but under daily/charge/{did}.
	 */
	@GET("daily/charge/{did}")
	NetworkRequest<JsonElement> checkRedPakageRequest(@Path("did")String did);
	
	@GET("daily/charge/number")
	NetworkRequest<JsonElement> canPublicRedRequest(@QueryMap Map<String, Object> map);
	
	@GET("public/register_step")
	NetworkRequest<JsonElement> registerStepRequest(@QueryMap Map<String, Object> map);
	
	@GET("user/gift_list")
	NetworkRequest<JsonElement> getGiftListRequest(@QueryMap Map<String, Object> map);
	
	@GET("qa/classify")
	NetworkRequest<JsonElement> getChannelListRequest(@QueryMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("qa/ask")
	NetworkRequest<JsonElement> askAndRewardRequest(@FieldMap Map<String, Object> map);
	
	@GET("qa/hear")
	NetworkRequest<JsonElement> getVoiceRequest(@QueryMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("qa/hear")
	NetworkRequest<JsonElement> payVoiceRequest(@FieldMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("daily/add")
	NetworkRequest<JsonElement> dailyAddRequest(@FieldMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("daily/del")
	NetworkRequest<JsonElement> dailyDeleteRequest(@FieldMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("daily/rand")
	NetworkRequest<JsonElement> getRandRequest(@FieldMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("user/update")
	NetworkRequest<JsonElement> updateInfoRequet(@FieldMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("user/apply/phone")
	NetworkRequest<JsonElement> checkPhoneNumByPay(@FieldMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("daily/recharge")
	NetworkRequest<JsonElement> rechargeRedRequest(@FieldMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("daily/reply/del")
	NetworkRequest<JsonElement> deleteCommentRequest(@FieldMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("daily/reply/add")
	NetworkRequest<JsonElement> publicCommentRequest(@FieldMap Map<String, Object> map);
	
	/**
	 * A path-only GET in which the uid fills {uid} under user/phone.
	 */
	@GET("user/phone/{uid}")
	NetworkRequest<JsonElement> checkPhone(@Path("uid")String uid);
	
	/**
	 * Form POST to user/login. UserRigistRequest uses it for phone sign-up and for profile-based
	 * third-party sign-up.
	 */
	@FormUrlEncoded
	@POST("user/login")
	NetworkRequest<JsonElement> rigistRequet(@FieldMap Map<String, Object> map);
	
	@FormUrlEncoded
	@POST("user/forget/password")
	NetworkRequest<JsonElement> forgetPassWord(@FieldMap Map<String, Object> map);
	
	/**
	 * GET to the same user/login path with the ids as query parameters. UserRigistRequest picks it
	 * only when isThirdPartyLogin is true.
	 */
	@GET("user/login")
	NetworkRequest<JsonElement> rigistRequetThirdParty(@QueryMap Map<String, Object> map);
}
