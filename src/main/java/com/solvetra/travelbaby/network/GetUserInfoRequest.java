/*
 * Fetches one user's profile for a uid and a pair of coordinates and turns the JSON reply into a
 * PersonalInfo for a ViewHandler. The caller builds the request with a handler and sets the
 * arguments, and getRequest passes those fields to the API agent. The reply arrives through
 * onSucess or onFailed. onSucess checks the Err code, then reads the Items object key by key,
 * including nested money, count, reward and question objects and lists of gifts, travels and
 * pictures. It reports through exactly one handler call, but only when parsing finishes without
 * throwing.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.model.GiftModel;
import com.solvetra.travelbaby.model.PersonalInfo;
import com.solvetra.travelbaby.model.PicModel;
import com.solvetra.travelbaby.model.QaQuestion;
import com.solvetra.travelbaby.model.RewardModel;
import com.solvetra.travelbaby.model.TravelModel;

import java.util.ArrayList;

/**
 * Builds the profile request from three per-instance fields, so each request keeps its own uid and
 * coordinates; setMapPramas must run before the request is sent.
 */
public class GetUserInfoRequest extends AbstractRequest<JsonElement> {

    /**
     * Per instance: a second GetUserInfoRequest calling setMapPramas does not change the values
     * used by the first.
     */
    private String mUid = "";
    /**
     * Coordinates are stored as strings exactly as the caller passes them. They stay empty strings
     * if setMapPramas is never called.
     */
    private String mLongitude = "";
    private String mLatitude = "";

    /**
     * Every callback dereferences this handler, so it must be non-null. It gets at most one call
     * per reply.
     */
    private ViewHandler viewHandler;

    /**
     * A success delivers a fully parsed PersonalInfo. A failure carries either the server's Msg
     * text or the transport error message.
     */
    public interface ViewHandler {
        void getCodeSuccess(PersonalInfo personalInfo);

        void getCodeFailed(String error);
    }

    @Override
    @Nullable
    protected NetworkRequest getRequest() {
        // Passes the fields directly instead of getParams(), so the clearParams() call in
        // setMapPramas has no effect on what is sent.
        return NetWorkAgent.getApiAgent().getUserInfoRequet(mUid, mLongitude, mLatitude);
    }

    /**
     * The handler is stored without a check, and nothing is sent from here. Sending needs
     * setMapPramas and the base request machinery.
     */
    public GetUserInfoRequest(ViewHandler viewHandler) {
        super();
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {
        // If the reply is not a JsonObject (an array, primitive or JsonNull), neither callback
        // runs and the caller hears nothing.
        if (result instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) result;
            // Err is read as a string, so both a numeric 0 and the string "0" pass. Gson turns the
            // number 0 into "0" before the equals check. A missing Err key makes get return null
            // and the call throws.
            String code = jsonObject.get("Err").getAsString();
            if (code.equals("0")) {
                // Both lists are created up front, so setArr and setArrMale always receive a list.
                // The list is empty when the Travel or MaleTravel key is absent.
                ArrayList<TravelModel> arr = new ArrayList<TravelModel>();
                ArrayList<TravelModel> arrMale = new ArrayList<TravelModel>();
                JsonObject items = jsonObject.get("Items").getAsJsonObject();
                PersonalInfo personalInfo = new PersonalInfo();
                // Only WithdrawalAccount, WantGo, Level and VideoPicUrl are guarded. The null
                // check covers an absent key. A key present with a JSON null value gives JsonNull,
                // which getAsString does not accept.
                if (items.get("WithdrawalAccount")!=null) {
                    personalInfo.setWithdrawalAccount(items.get("WithdrawalAccount").getAsString());
                }
                if (items.get("WantGo")!=null) {
                    personalInfo.setWantGo(items.get("WantGo").getAsString());
                }
                // Gson's getAsInt also parses numeric strings, so "5" and 5 both give 5. A value
                // like "5.5" does not parse as an int.
                personalInfo.setAnswerMoney(items.get("QaMoney").getAsInt());
                // Gift must be an array whose elements each carry integer Count and Type. An empty
                // array yields an empty gift list.
                JsonArray giftArr = items.get("Gift").getAsJsonArray();
                ArrayList<GiftModel> giftModels = new ArrayList<GiftModel>();
                for (int i = 0; i < giftArr.size(); i++) {
                    GiftModel giftModel = new GiftModel();
                    giftModel.setCount(giftArr.get(i).getAsJsonObject().get("Count").getAsInt());
                    giftModel.setType(giftArr.get(i).getAsJsonObject().get("Type").getAsInt());
                    giftModels.add(giftModel);
                }
                personalInfo.setGiftArr(giftModels);
                // From here on, keys are read without guards. Each must be present, or an
                // exception ends parsing and no callback fires.
                personalInfo.setUid(items.get("Uid").getAsString());
                personalInfo.setNickName(items.get("Nickname").getAsString());
                personalInfo.setRealName(items.get("RealName").getAsString());
                personalInfo.setToken(items.get("Token").getAsString());
                // Gender is read as a boolean. For a string or number value Gson uses
                // Boolean.parseBoolean on its text, so 1 or "1" gives false and only true or
                // "true" gives true. The same holds for every getAsBoolean below.
                personalInfo.setSexTag(items.get("Gender").getAsBoolean());
                personalInfo.setHeadUrl(items.get("HeadUrl").getAsString());
                personalInfo.setHeadStatus(items.get("HeadStatus").getAsString());
                personalInfo.setBirthDay(items.get("Birthday").getAsString());
                personalInfo.setAgeText(items.get("Age").getAsString());
                personalInfo.setIsContactsHiding(items.get("IsContactsHiding").getAsBoolean());
                personalInfo.setIsNotice(items.get("IsNotice").getAsBoolean());
                personalInfo.setIsPhoneNotice(items.get("IsPhoneNotice").getAsBoolean());
                personalInfo.setAboutMe(items.get("AboutMe").getAsString());
                personalInfo.setHigh(items.get("High").getAsString());
                personalInfo.setIncome(items.get("Income").getAsString());
                personalInfo.setTravel(items.get("IsTravel").getAsBoolean());
                personalInfo.setHappy(items.get("Hobby").getAsString());
                personalInfo.setWork(items.get("Work").getAsString());
                personalInfo.setWeight(items.get("Weight").getAsString());
                personalInfo.setProvince(items.get("Province").getAsString());
                personalInfo.setCity(items.get("City").getAsString());
                personalInfo.setVideoState(items.get("Status").getAsString());
                if (items.get("Level")!=null) {
                    personalInfo.setIsLevel(items.get("Level").getAsString());
                }
                personalInfo.setBloodType(items.get("BloodType").getAsString());
                personalInfo.setAffectiveState(items.get("AffectiveState").getAsString());
                personalInfo.setIsVideoAuthentication(items.get("IsVideoAuthentication").getAsBoolean());
                // Distance is kept as a double. A value like "3.2" or 3.2 gives 3.2.
                personalInfo.setDistance(items.get("Distance").getAsDouble());
                personalInfo.setVideoUrl(items.get("VideoUrl").getAsString());
                personalInfo.setVideoThumbUrl(items.get("VideoThumbUrl").getAsString());
                if (items.get("VideoPicUrl")!=null) {
                    personalInfo.setVideoPicUrl(items.get("VideoPicUrl").getAsString());
                }
                personalInfo.setIsOpenPhone(items.get("IsOpenPhone").getAsBoolean());
                personalInfo.setIsPreviewPhone(items.get("IsPreviewPhone").getAsBoolean());
                personalInfo.setIsStar(items.get("IsStar").getAsBoolean());
                personalInfo.setIsTalk(items.get("IsTalk").getAsBoolean());
                personalInfo.setSanWei(items.get("Bwh").getAsString());
                personalInfo.setSpeciality(items.get("Speciality").getAsString());
                // UserMoney must be a nested object. Gold, Diamond and Amount are kept as text, so
                // a numeric 12.5 becomes "12.5".
                JsonObject moneyObj = items.get("UserMoney").getAsJsonObject();
                personalInfo.setGold(moneyObj.get("Gold").getAsString());
                personalInfo.setDiamond(moneyObj.get("Diamond").getAsString());
                personalInfo.setAcountMoney(moneyObj.get("Amount").getAsString());
                // In a Travel entry, City is the current place, Tid is the id and IsJoin is read.
                // There is no EndTime.
                if (items.get("Travel")!=null) {
                    JsonArray travels = items.get("Travel").getAsJsonArray();
                    for (int i = 0; i < travels.size(); i++) {
                        TravelModel model = new TravelModel();
                        model.setGoPlace(travels.get(i).getAsJsonObject().get("Destination").getAsString());
                        model.setNowPlace(travels.get(i).getAsJsonObject().get("City").getAsString());
                        model.setPayStyle(travels.get(i).getAsJsonObject().get("MoneyType").getAsString());
                        model.setTravelTime(travels.get(i).getAsJsonObject().get("Created").getAsString());
                        model.setTid(travels.get(i).getAsJsonObject().get("Tid").getAsString());
                        model.setIsJoin(travels.get(i).getAsJsonObject().get("IsJoin").getAsBoolean());
                        model.setTravelMode(travels.get(i).getAsJsonObject().get("Mode").getAsString());
                        model.setStatus(travels.get(i).getAsJsonObject().get("Status").getAsInt());
                        arr.add(model);
                    }
                }
                // A MaleTravel entry has a different shape. The current place comes from the
                // nested Initiator object's City, the id from Id, and EndTime is read while IsJoin
                // is not.
                if (items.get("MaleTravel")!=null) {
                    JsonArray travels = items.get("MaleTravel").getAsJsonArray();
                    for (int i = 0; i < travels.size(); i++) {
                        TravelModel model = new TravelModel();
                        model.setGoPlace(travels.get(i).getAsJsonObject().get("Destination").getAsString());
                        model.setNowPlace(travels.get(i).getAsJsonObject().get("Initiator").getAsJsonObject().get("City").getAsString());
                        model.setPayStyle(travels.get(i).getAsJsonObject().get("MoneyType").getAsString());
                        model.setTravelTime(travels.get(i).getAsJsonObject().get("Created").getAsString());
                        model.setEndTime(travels.get(i).getAsJsonObject().get("EndTime").getAsString());
                        model.setTid(travels.get(i).getAsJsonObject().get("Id").getAsString());
                        model.setTravelMode(travels.get(i).getAsJsonObject().get("Mode").getAsString());
                        model.setStatus(travels.get(i).getAsJsonObject().get("Status").getAsInt());
                        arrMale.add(model);
                    }
                }
                // Both lists are attached after the two loops, so each holds every parsed entry in
                // reply order.
                personalInfo.setArrMale(arrMale);
                personalInfo.setArr(arr);
                // These counts are taken as the server sends them. Nothing checks them against the
                // sizes of the picture lists parsed below.
                personalInfo.setUnOpenNum(items.get("UnOpenPicCount").getAsInt());
                personalInfo.setOpenNum(items.get("OpenPicCount").getAsInt());
                personalInfo.setPicNum(items.get("PicCount").getAsInt());

                // PicList, OpenPicture and UnOpenPicture share the same element shape (IsOpen, Id,
                // Url). Each setter runs only when its key is present, so an absent list leaves
                // that PersonalInfo setter uncalled.
                if (items.get("PicList")!=null) {
                    ArrayList<PicModel> picArr = new ArrayList<>();
                    JsonArray opens = items.get("PicList").getAsJsonArray();
                    for (int i = 0; i < opens.size(); i++) {
                        PicModel picModel = new PicModel();
                        picModel.setIsOpen(opens.get(i).getAsJsonObject().get("IsOpen").getAsBoolean());
                        picModel.setPicId(opens.get(i).getAsJsonObject().get("Id").getAsString());
                        picModel.setUrl(opens.get(i).getAsJsonObject().get("Url").getAsString());
                        picArr.add(picModel);
                    }
                    personalInfo.setPicModels(picArr);
                }

                if (items.get("OpenPicture") != null) {
                    ArrayList<PicModel> openArr = new ArrayList<>();
                    JsonArray opens = items.get("OpenPicture").getAsJsonArray();
                    for (int i = 0; i < opens.size(); i++) {
                        PicModel picModel = new PicModel();
                        picModel.setIsOpen(opens.get(i).getAsJsonObject().get("IsOpen").getAsBoolean());
                        picModel.setPicId(opens.get(i).getAsJsonObject().get("Id").getAsString());
                        picModel.setUrl(opens.get(i).getAsJsonObject().get("Url").getAsString());
                        openArr.add(picModel);
                    }
                    personalInfo.setOpenPic(openArr);
                }
                // Only UnOpenPicture also requires isJsonArray. A JSON null or non-array value
                // here skips the block instead of throwing.
                if (items.get("UnOpenPicture") != null&&items.get("UnOpenPicture").isJsonArray()) {
                    ArrayList<PicModel> unOpenArr = new ArrayList<>();
                    JsonArray unOpens = items.get("UnOpenPicture").getAsJsonArray();
                    for (int i = 0; i < unOpens.size(); i++) {
                        PicModel picModel = new PicModel();
                        picModel.setIsOpen(unOpens.get(i).getAsJsonObject().get("IsOpen").getAsBoolean());
                        picModel.setPicId(unOpens.get(i).getAsJsonObject().get("Id").getAsString());
                        picModel.setUrl(unOpens.get(i).getAsJsonObject().get("Url").getAsString());
                        unOpenArr.add(picModel);
                    }
                    personalInfo.setUnOpenPic(unOpenArr);
                }
                // Count must be a nested object with integer Hi, Travel, Daily and Stared values.
                JsonObject numObj = items.get("Count").getAsJsonObject();
                personalInfo.setHiNum(numObj.get("Hi").getAsInt());
                personalInfo.setTravelNum(numObj.get("Travel").getAsInt());
                personalInfo.setDailyNum(numObj.get("Daily").getAsInt());
                personalInfo.setStarNum(numObj.get("Stared").getAsInt());
                // A JsonNull prints as "null", so a null Reward skips this block. The key itself
                // must exist, or get returns null and toString throws. A string value "null"
                // prints with quotes and does not match.
                if (!items.get("Reward").toString().equals("null")) {
                    JsonObject rewardObj = items.get("Reward").getAsJsonObject();
                    // From the reward's nested User object, only HeadUrl is taken.
                    JsonObject userObj = rewardObj.get("User").getAsJsonObject();
                    RewardModel rewardModel = new RewardModel();
                    rewardModel.setAnswers(rewardObj.get("IsAnswers").getAsBoolean());
                    rewardModel.setAnswersCount(rewardObj.get("AnswersCount").getAsString());
                    rewardModel.setCreatedTime(rewardObj.get("Created").getAsString());
                    rewardModel.setHeadlUrl(userObj.get("HeadUrl").getAsString());
                    rewardModel.setQuestionContent(rewardObj.get("Content").getAsString());
                    rewardModel.setQuestionMoney(rewardObj.get("Money").getAsString());
                    rewardModel.setResidueCount(rewardObj.get("ResidueAnswersCount").getAsInt());
                    rewardModel.setChannelName(rewardObj.get("Key").getAsString());
                    rewardModel.setQid(rewardObj.get("Id").getAsString());
                    rewardModel.setCid(rewardObj.get("Cid").getAsString());
                    rewardModel.setStatus(rewardObj.get("Status").getAsString());
                    personalInfo.setRewardModel(rewardModel);
                }
                // Qa follows the same rule as Reward: the key must exist, and a JSON null skips
                // the question entirely.
                if (!items.get("Qa").toString().equals("null")) {


                    QaQuestion question = new QaQuestion();
                    JsonObject qaObj = items.get("Qa").getAsJsonObject();
                    JsonObject qaUser = qaObj.get("User").getAsJsonObject();
                    // When Answers is JSON null, no answer fields are set. Key is also set only in
                    // this branch, so an unanswered question gets no channel even though Key is
                    // read from the question object.
                    if (!qaObj.get("Answers").toString().equals("null")) {
                        JsonObject answer = qaObj.get("Answers").getAsJsonObject();
                        question.setDuration(answer.get("Duration").getAsString());
                        question.setFree(answer.get("IsFree").getAsBoolean());
                        question.setHear(answer.get("IsHear").getAsBoolean());
                        question.setHearNum(answer.get("HearCount").getAsString());
                        question.setQuestionChannel(qaObj.get("Key").getAsString());
                        question.setVideoUrl(answer.get("Url").getAsString());
                        JsonObject answerUser = answer.get("User").getAsJsonObject();
                        question.setAnswerHeadUrl(answerUser.get("HeadUrl").getAsString());
                    }
                    // These question fields are set whether or not an answer exists.
                    question.setQuestionTime(qaObj.get("Created").getAsString());
                    question.setQid(qaObj.get("Id").getAsString());
                    question.setQuestionContent(qaObj.get("Content").getAsString());
                    question.setQuestionHeadUrl(qaUser.get("HeadUrl").getAsString());

                    personalInfo.setQaQuestion(question);

                }
                // The success callback runs once, after every field above has been parsed.
                viewHandler.getCodeSuccess(personalInfo);
            } else {
                // A non-zero Err must come with a Msg string, and that text is what the handler
                // receives.
                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(err);
            }
        }
    }

    /**
     * Transport failures are passed to the view handler as a failure.
     */
    @Override
    public void onFailed(int err, String errorMessage) {
        // Only the message is forwarded. The numeric err code is dropped.
        viewHandler.getCodeFailed(errorMessage);
    }

    /**
     * The argument order uid, lon, lat matches the order getRequest passes. Returning this allows
     * chaining, as in new GetUserInfoRequest(h).setMapPramas(uid, lon, lat).
     */
    public GetUserInfoRequest setMapPramas(String uid, String lon, String lat) {
        clearParams();
        mUid = uid;
        mLongitude = lon;
        mLatitude = lat;
        return this;
    }
}
