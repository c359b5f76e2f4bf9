/*
 * Fetches a full user profile and turns the reply into one PersonalInfo for a ViewHandler,
 * including travel entries, picture lists, a reward question and a Q&A entry. setMapPramas stores
 * the uid and coordinates on the instance, and getRequest passes them to getUserInfoRequet.
 * onSucess checks Err, then builds the object in one pass over Items. Scalar fields are read
 * without checks, so the reply must carry each of them. Nested lists and objects are filled only
 * when their keys pass the tests below, and server errors and transport failures both end in
 * getCodeFailed.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.model.PersonalInfo;
import com.solvetra.travelbaby.model.PicModel;
import com.solvetra.travelbaby.model.QaQuestion;
import com.solvetra.travelbaby.model.RewardModel;
import com.solvetra.travelbaby.model.TravelModel;

import java.util.ArrayList;

public class GetUserInfoPersonlRequest extends AbstractRequest<JsonElement> {

    private ViewHandler viewHandler;


    /**
     * These fields hold values, not key names, and belong to each request, so concurrent
     * requests with different uids keep their own.
     */
    private String uid = "";
    /**
     * Longitude and latitude are passed to getUserInfoRequet as given, with no parsing or range
     * checks here.
     */
    private String longitude = "";
    private String latitude = "";


    public GetUserInfoPersonlRequest(ViewHandler viewHandler) {
        this.viewHandler = viewHandler;
    }

    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        // Reads this request's uid and coordinates at send time.
        return NetWorkAgent.getApiAgent().getUserInfoRequet(uid, longitude, latitude);
    }

    @Override
    public void onSucess(JsonElement result) {
        // A reply that is not a JSON object is dropped without calling the handler.
        if (result instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) result;
            String code = jsonObject.get("Err").getAsString();
            if (!code.equals("0")) {
                String msg = jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(msg);
            } else {
                // Created before parsing, so setArr always receives a list, which is empty when
                // Travel is missing.
                ArrayList<TravelModel> arr = new ArrayList<>();
                JsonObject items = jsonObject.get("Items").getAsJsonObject();
                PersonalInfo info = new PersonalInfo();
                // WithdrawalAccount and WantGo are optional. When either is absent its setter is
                // not called and PersonalInfo keeps its own value.
                if (items.get("WithdrawalAccount") != null) {
                    info.setWithdrawalAccount(items.get("WithdrawalAccount").getAsString());
                }
                if(items.get("WantGo")!=null) {
                    info.setWantGo(items.get("WantGo").getAsString());
                }
                // Count must be a JSON object, and only its Stared value is read.
                JsonObject numObj = items.get("Count").getAsJsonObject();
                info.setStarNum(numObj.get("Stared").getAsInt());
                info.setUid(items.get("Uid").getAsString());
                info.setNickName(items.get("Nickname").getAsString());
                info.setRealName(items.get("RealName").getAsString());
                info.setToken(items.get("Token").getAsString());
                // Gender arrives as a boolean and is stored as a sex tag rather than as text.
                info.setSexTag(items.get("Gender").getAsBoolean());
                info.setHeadUrl(items.get("HeadUrl").getAsString());
                info.setHeadStatus(items.get("HeadStatus").getAsString());
                info.setBirthDay(items.get("Birthday").getAsString());
                // Age is kept as display text, while Distance below is parsed as a double and the
                // picture counts as ints.
                info.setAgeText(items.get("Age").getAsString());
                info.setIsContactsHiding(items.get("IsContactsHiding").getAsBoolean());
                info.setIsNotice(items.get("IsNotice").getAsBoolean());
                info.setIsPhoneNotice(items.get("IsPhoneNotice").getAsBoolean());
                info.setAboutMe(items.get("AboutMe").getAsString());
                info.setHigh(items.get("High").getAsString());
                info.setIncome(items.get("Income").getAsString());
                // Hobby feeds setHappy and Bwh feeds setSanWei, so the server and model names
                // differ for these.
                info.setHappy(items.get("Hobby").getAsString());
                info.setWork(items.get("Work").getAsString());
                info.setWeight(items.get("Weight").getAsString());
                info.setProvince(items.get("Province").getAsString());
                info.setCity(items.get("City").getAsString());
                // The Status value becomes the video state here, the same field
                // GetUserInfoInitRequest stores in Account.
                info.setVideoState(items.get("Status").getAsString());
                info.setBloodType(items.get("BloodType").getAsString());
                info.setAffectiveState(items.get("AffectiveState").getAsString());
                info.setIsVideoAuthentication(items.get("IsVideoAuthentication").getAsBoolean());
                info.setDistance(items.get("Distance").getAsDouble());
                info.setVideoUrl(items.get("VideoUrl").getAsString());
                info.setVideoThumbUrl(items.get("VideoThumbUrl").getAsString());
                info.setIsOpenPhone(items.get("IsOpenPhone").getAsBoolean());
                info.setIsPreviewPhone(items.get("IsPreviewPhone").getAsBoolean());
                info.setIsStar(items.get("IsStar").getAsBoolean());
                info.setIsTalk(items.get("IsTalk").getAsBoolean());
                info.setSanWei(items.get("Bwh").getAsString());
                info.setSpeciality(items.get("Speciality").getAsString());
                // UserMoney must be an object. Gold and Diamond are kept as strings, not numbers.
                JsonObject moneyObj = items.get("UserMoney").getAsJsonObject();
                info.setGold(moneyObj.get("Gold").getAsString());
                info.setDiamond(moneyObj.get("Diamond").getAsString());
                // Each travel item must carry all six keys read below, including Tid and IsJoin,
                // which the travel list request does not read.
                if (items.get("Travel") != null) {
                    JsonArray travels = items.get("Travel").getAsJsonArray();
                    for (int i = 0; i < travels.size(); i++) {
                        TravelModel model = new TravelModel();
                        model.setGoPlace(travels.get(i).getAsJsonObject().get("Destination").getAsString());
                        model.setNowPlace(travels.get(i).getAsJsonObject().get("City").getAsString());
                        model.setPayStyle(travels.get(i).getAsJsonObject().get("MoneyType").getAsString());
                        model.setTravelTime(travels.get(i).getAsJsonObject().get("Created").getAsString());
                        model.setTid(travels.get(i).getAsJsonObject().get("Tid").getAsString());
                        model.setIsJoin(travels.get(i).getAsJsonObject().get("IsJoin").getAsBoolean());
                        arr.add(model);
                    }

                }
                info.setArr(arr);
                // The three counts are read whether or not the matching picture lists below are
                // present.
                info.setUnOpenNum(items.get("UnOpenPicCount").getAsInt());
                info.setOpenNum(items.get("OpenPicCount").getAsInt());
                info.setPicNum(items.get("PicCount").getAsInt());
                // PicList and OpenPicture are parsed when their key is present, and each element
                // must be an object with IsOpen, Id and Url. The list is set only inside the
                // branch, so a missing key leaves that setter uncalled.
                if (items.get("PicList") != null) {
                    ArrayList<PicModel> picArr = new ArrayList<>();
                    JsonArray opens = items.get("PicList").getAsJsonArray();
                    for (int i = 0; i < opens.size(); i++) {
                        PicModel pic = new PicModel();
                        pic.setIsOpen(opens.get(i).getAsJsonObject().get("IsOpen").getAsBoolean());
                        pic.setPicId(opens.get(i).getAsJsonObject().get("Id").getAsString());
                        pic.setUrl(opens.get(i).getAsJsonObject().get("Url").getAsString());
                        picArr.add(pic);
                    }
                    info.setPicModels(picArr);
                }

                if (items.get("OpenPicture") != null) {
                    ArrayList<PicModel> openArr = new ArrayList<>();
                    JsonArray opens = items.get("OpenPicture").getAsJsonArray();
                    for (int i = 0; i < opens.size(); i++) {
                        PicModel pic = new PicModel();
                        pic.setIsOpen(opens.get(i).getAsJsonObject().get("IsOpen").getAsBoolean());
                        pic.setPicId(opens.get(i).getAsJsonObject().get("Id").getAsString());
                        pic.setUrl(opens.get(i).getAsJsonObject().get("Url").getAsString());
                        openArr.add(pic);
                    }
                    info.setOpenPic(openArr);
                }
                // Unlike the two blocks above, UnOpenPicture must also pass isJsonArray, so a
                // value that is present but not an array, such as JSON null, is skipped.
                if (items.get("UnOpenPicture") != null&&items.get("UnOpenPicture").isJsonArray()) {
                    ArrayList<PicModel> unOpenArr = new ArrayList<>();
                    JsonArray unOpens = items.get("UnOpenPicture").getAsJsonArray();
                    for (int i = 0; i < unOpens.size(); i++) {
                        PicModel pic = new PicModel();
                        pic.setIsOpen(unOpens.get(i).getAsJsonObject().get("IsOpen").getAsBoolean());
                        pic.setPicId(unOpens.get(i).getAsJsonObject().get("Id").getAsString());
                        pic.setUrl(unOpens.get(i).getAsJsonObject().get("Url").getAsString());
                        unOpenArr.add(pic);
                    }
                    info.setUnOpenPic(unOpenArr);
                }

                // Gson renders a JSON null as the text null, so an explicit null Reward skips this
                // block. The key itself must be present, because get returns Java null for a
                // missing key and toString needs an object to call.
                if (!items.get("Reward").toString().equals("null")) {
                    JsonObject rewardObj = items.get("Reward").getAsJsonObject();
                    // The reward's User object supplies only the head image URL.
                    JsonObject userObj = rewardObj.get("User").getAsJsonObject();
                    RewardModel rewardModel = new RewardModel();
                    rewardModel.setAnswers(rewardObj.get("IsAnswers").getAsBoolean());
                    rewardModel.setAnswersCount(rewardObj.get("AnswersCount").getAsString());
                    rewardModel.setCreatedTime(rewardObj.get("Created").getAsString());
                    rewardModel.setHeadlUrl(userObj.get("HeadUrl").getAsString());
                    rewardModel.setQuestionContent(rewardObj.get("Content").getAsString());
                    rewardModel.setQuestionMoney(rewardObj.get("Money").getAsString());
                    // ResidueAnswersCount is the only reward field read as an int; the answer
                    // count stays a string.
                    rewardModel.setResidueCount(rewardObj.get("ResidueAnswersCount").getAsInt());
                    // Key becomes the channel name and Id becomes the qid.
                    rewardModel.setChannelName(rewardObj.get("Key").getAsString());
                    rewardModel.setQid(rewardObj.get("Id").getAsString());
                    rewardModel.setStatus(rewardObj.get("Status").getAsString());
                    info.setRewardModel(rewardModel);

                }

                // Uses the same null test as Reward: Qa must be present, and an explicit JSON null
                // leaves setQaQuestion uncalled.
                if (!items.get("Qa").toString().equals("null")) {
                    QaQuestion qaQuestion = new QaQuestion();
                    JsonObject qaObj = items.get("Qa").getAsJsonObject();
                    JsonObject qaUserObj = qaObj.get("User").getAsJsonObject();
                    qaQuestion.setQuestionTime(qaObj.get("Created").getAsString());

                    // Answers may be JSON null, in which case only the question's time, id,
                    // content and asker head URL are filled.
                    if (!qaObj.get("Answers").toString().equals("null")) {
                        JsonObject answerObj = qaObj.get("Answers").getAsJsonObject();
                        qaQuestion.setDuration(answerObj.get("Duration").getAsString());
                        qaQuestion.setFree(answerObj.get("IsFree").getAsBoolean());
                        qaQuestion.setHear(answerObj.get("IsHear").getAsBoolean());
                        qaQuestion.setHearNum(answerObj.get("HearCount").getAsString());
                        // The channel is read from the question object, not the answer. It is read
                        // only when Answers is non-null, so an unanswered question gets no channel
                        // set.
                        qaQuestion.setQuestionChannel(qaObj.get("Key").getAsString());
                        qaQuestion.setVideoUrl(answerObj.get("Url").getAsString());
                        JsonObject answerUserObj = answerObj.get("User").getAsJsonObject();
                        qaQuestion.setAnswerHeadUrl(answerUserObj.get("HeadUrl").getAsString());
                    }
                    // Id, Content and the asker's HeadUrl are required whether or not an answer
                    // exists.
                    qaQuestion.setQid(qaObj.get("Id").getAsString());
                    qaQuestion.setQuestionContent(qaObj.get("Content").getAsString());
                    qaQuestion.setQuestionHeadUrl(qaUserObj.get("HeadUrl").getAsString());
                    info.setQaQuestion(qaQuestion);
                }
                // The handler receives the object only after every nested block has parsed. An
                // exception in any of them stops before this call.
                viewHandler.getCodeSuccess(info);

            }
        }
    }

    @Override
    public void onFailed(int code, String message) {
        // Transport failures pass the base class's message through unchanged, and code is ignored.
        viewHandler.getCodeFailed(message);
    }


    /**
     * clearParams does not affect what is sent; uid and coordinates go only into this request's
     * fields.
     */
    public GetUserInfoPersonlRequest setMapPramas(String uid, String longitude, String latitude) {
        clearParams();
        // All three values are overwritten, so a later call on the same instance replaces the
        // coordinates even when null is passed.
        this.uid = uid;
        this.longitude = longitude;
        this.latitude = latitude;
        return this;
    }

    public interface ViewHandler {
        void getCodeSuccess(PersonalInfo info);

        void getCodeFailed(String msg);
    }
}
