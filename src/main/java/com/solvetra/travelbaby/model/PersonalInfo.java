/*
 * Mutable profile record for one user, holding identity, appearance, account balances, privacy
 * switches and media lists, with one getter and setter per field and no other logic. Many
 * number-like values, such as gold, diamond, acountMoney and high, are kept as strings, so a
 * caller that does arithmetic must parse them and handle null or non-numeric text itself. Boolean
 * fields use the Boolean wrapper and stay null until set, so unboxing one into a boolean before it
 * is assigned throws NullPointerException. Collection setters keep the list they are given, and
 * getters hand that same list back.
 */
package com.solvetra.travelbaby.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of an instance also writes every non-null object it references, including
 * list elements such as PicModel and TravelModel, and fails if any of them is not serializable.
 */
public class PersonalInfo  implements Serializable {
    private String uid; // 用户ID
    private String nickName;//昵称
    private String realName;//真实姓名
    private String token;//标识码
    /**
     * Boolean wrapper with three states: true, false, or null while unset, so check for null
     * before using it in a condition.
     */
    private Boolean sexTag;//性别
    private String headUrl;//用户头像URL
    private String birthDay;//出生年月日
    private String ageText;//年龄阶段；
    private String aboutMe;//关于我
    private String high;//身高
    private String weight;//体重
    private String province;//省
    private String city;//城市
    private String bloodType;//血型
    private String affectiveState;//情感状况
    private Boolean isVideoAuthentication;//是否视频认证
    /**
     * gold, like diamond and acountMoney, is text; compare or add amounts only after parsing, and
     * handle null and empty strings separately.
     */
    private String gold;//金币
    private String videoUrl;// 视频
    private String videoThumbUrl;// 视频缩略图

    private String diamond;//钻石
    private String isLevel;//等级;
    private String headStatus;//头像认证

    private Boolean isContactsHiding;//通讯录隐藏；
    private Boolean isNotice;//互止回答提醒；
    private Boolean isPhoneNotice;//手机提醒开关；

    /**
     * The field name starts with a capital letter, and setWithdrawalAccount assigns it without
     * this; that resolves to the field only because the parameter name differs in case.
     */
    private String WithdrawalAccount;//提现用的支付宝账号；
    private String acountMoney;//个人当前可提现金额

    private String speciality;//	语言技能(说得一口流利)
    private String sanWei;//围
    private Boolean isJoin;// 是否报名爱上TA；
    private String videoState;// 视频状态（0-审核中、1-审核通过、2-审核失败）

    private String work;//工作
    private String income;//收入
    private String happy;//开心一刻

    /**
     * openNum and unOpenNum are stored apart from openPic and unOpenPic; nothing here computes
     * them from the list sizes, so a count and its list can disagree unless both are set together.
     */
    private int openNum;//开放照片数量
    private int unOpenNum;//未开放照片数量

    /**
     * These three fields start with a capital I, and their setters assign them without this,
     * relying on the lowercase parameter name to tell field and parameter apart.
     */
    private Boolean IsPreviewPhone;//是否预览看他手机
    private Boolean IsOpenPhone;//是否开放看他手机
    private Boolean IsTalk;//是否开启聊天
    private Boolean isStar;//是否特约
    private int hiNum;//打招呼次数
/**
 * The explicit 0 matches the int default, so an object never given a value reads as zero.
 */
private int starNum=0;//关注数
    /**
     * Lists are held by reference: the setter keeps the caller's list and the getter returns it,
     * so later edits on either side change this profile.
     */
    private ArrayList<PicModel> openPic;//开放照片
    private ArrayList<PicModel> unOpenPic;//未开放照片


    /**
     * Double wrapper, null until set; unboxing it for arithmetic or sorting before a value arrives
     * throws NullPointerException.
     */
    private Double distance;//距离
    private ArrayList<TravelModel> arr;//去过的地方
    private ArrayList<TravelModel> arrMale;//自己的约伴

    public String getWantGo() {
        return wantGo;
    }

    public void setWantGo(String wantGo) {
        this.wantGo = wantGo;
    }

    private String wantGo;//梦想的地方
    private Boolean isTravel;//只有开关为开时才有值；

    /**
     * The accessors for isTravel are named getTravel and setTravel, so tools that follow bean
     * naming see a property called travel, not isTravel.
     */
    public Boolean getTravel() {
        return isTravel;
    }

    public void setTravel(Boolean travel) {
        isTravel = travel;
    }

    public QaQuestion getQaQuestion() {
        return qaQuestion;
    }

    public void setQaQuestion(QaQuestion qaQuestion) {
        this.qaQuestion = qaQuestion;
    }

    /**
     * Single nested QaQuestion, null until setQaQuestion runs, so callers check it before reading
     * its fields.
     */
    private QaQuestion qaQuestion;

    public ArrayList<GiftModel> getGiftArr() {
        return giftArr;
    }

    public void setGiftArr(ArrayList<GiftModel> giftArr) {
        this.giftArr = giftArr;
    }

    private ArrayList<GiftModel> giftArr;//收到的礼物



    public RewardModel getRewardModel() {
        return rewardModel;
    }

    public void setRewardModel(RewardModel rewardModel) {
        this.rewardModel = rewardModel;
    }

    /**
     * Single nested RewardModel, null until set, like qaQuestion.
     */
    private RewardModel rewardModel;

    /**
     * answerMoney is an int, unlike the string money fields, and defaults to 0, so an unset value
     * cannot be told apart from a real zero.
     */
    private int answerMoney;
    private String videoPicUrl;

    public int getAnswerMoney() {
        return answerMoney;
    }

    public void setAnswerMoney(int answerMoney) {
        this.answerMoney = answerMoney;
    }

    public String getVideoPicUrl() {
        return videoPicUrl;
    }

    public void setVideoPicUrl(String videoPicUrl) {
        this.videoPicUrl = videoPicUrl;
    }

    public String getAcountMoney() {
        return acountMoney;
    }

    public void setAcountMoney(String acountMoney) {
        this.acountMoney = acountMoney;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public int getHiNum() {
        return hiNum;
    }

    public void setHiNum(int hiNum) {
        this.hiNum = hiNum;
    }

    public int getTravelNum() {
        return travelNum;
    }

    public void setTravelNum(int travelNum) {
        this.travelNum = travelNum;
    }

    public int getDailyNum() {
        return dailyNum;
    }

    public void setDailyNum(int dailyNum) {
        this.dailyNum = dailyNum;
    }

    /**
     * travelNum and dailyNum are plain ints defaulting to 0; nothing here derives them from any
     * list.
     */
    private int travelNum;
    private int dailyNum;//日记数量

    public int getPicNum() {
        return picNum;
    }

    public void setPicNum(int picNum) {
        this.picNum = picNum;
    }

    public ArrayList<PicModel> getPicModels() {
        return picModels;
    }

    public void setPicModels(ArrayList<PicModel> picModels) {
        this.picModels = picModels;
    }

    /**
     * picNum is held apart from picModels; as with openNum, the count is not computed from the
     * list, so the two match only if both are set.
     */
    private int picNum;//相册照片数量
    private ArrayList<PicModel> picModels;//相册照片表；

    public String getIsLevel() {
        return isLevel;
    }

    public void setIsLevel(String isLevel) {
        this.isLevel = isLevel;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public String getHeadStatus() {
        return headStatus;
    }

    public void setHeadStatus(String headStatus) {
        this.headStatus = headStatus;
    }

    /**
     * These accessors keep the is prefix inside the method name, so bean tools read the property
     * as isContactsHiding; isNotice, isPhoneNotice, isJoin, isStar and isVideoAuthentication
     * follow the same pattern.
     */
    public Boolean getIsContactsHiding() {
        return isContactsHiding;
    }

    public void setIsContactsHiding(Boolean isContactsHiding) {
        this.isContactsHiding = isContactsHiding;
    }

    public Boolean getIsNotice() {
        return isNotice;
    }

    public void setIsNotice(Boolean isNotice) {
        this.isNotice = isNotice;
    }

    public Boolean getIsPhoneNotice() {
        return isPhoneNotice;
    }

    public void setIsPhoneNotice(Boolean isPhoneNotice) {
        this.isPhoneNotice = isPhoneNotice;
    }

    public String getWithdrawalAccount() {
        return WithdrawalAccount;
    }

    public void setWithdrawalAccount(String withdrawalAccount) {
        // Renaming the parameter to WithdrawalAccount would make this line assign the parameter to
        // itself and leave the field unchanged.
        WithdrawalAccount = withdrawalAccount;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getSanWei() {
        return sanWei;
    }

    public void setSanWei(String sanWei) {
        this.sanWei = sanWei;
    }

    public Boolean getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(Boolean isJoin) {
        this.isJoin = isJoin;
    }

    public Boolean getIsPreviewPhone() {
        return IsPreviewPhone;
    }

    public void setIsPreviewPhone(Boolean isPreviewPhone) {
        // Same pattern as setWithdrawalAccount: the unqualified name reaches the field only
        // because the parameter starts with a lowercase i.
        IsPreviewPhone = isPreviewPhone;
    }

    public Boolean getIsOpenPhone() {
        return IsOpenPhone;
    }

    public void setIsOpenPhone(Boolean isOpenPhone) {
        IsOpenPhone = isOpenPhone;
    }

    public Boolean getIsTalk() {
        return IsTalk;
    }

    public void setIsTalk(Boolean isTalk) {
        IsTalk = isTalk;
    }

    public Boolean getIsStar() {
        return isStar;
    }

    public void setIsStar(Boolean isStar) {
        this.isStar = isStar;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getHappy() {
        return happy;
    }

    public void setHappy(String happy) {
        this.happy = happy;
    }

    public int getOpenNum() {
        return openNum;
    }

    public void setOpenNum(int openNum) {
        this.openNum = openNum;
    }

    public int getUnOpenNum() {
        return unOpenNum;
    }

    public void setUnOpenNum(int unOpenNum) {
        this.unOpenNum = unOpenNum;
    }

    public ArrayList<PicModel> getOpenPic() {
        return openPic;
    }

    public void setOpenPic(ArrayList<PicModel> openPic) {
        this.openPic = openPic;
    }

    public ArrayList<PicModel> getUnOpenPic() {
        return unOpenPic;
    }

    public void setUnOpenPic(ArrayList<PicModel> unOpenPic) {
        this.unOpenPic = unOpenPic;
    }

    /**
     * Returns the status code as text, so compare it with string values rather than ints.
     */
    public String getVideoState() {
        return videoState;
    }

    public void setVideoState(String videoState) {
        this.videoState = videoState;
    }

    public ArrayList<TravelModel> getArrMale() {
        return arrMale;
    }

    public void setArrMale(ArrayList<TravelModel> arrMale) {
        this.arrMale = arrMale;
    }

    public ArrayList<TravelModel> getArr() {
        return arr;
    }

    public void setArr(ArrayList<TravelModel> arr) {
        this.arr = arr;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Boolean getSexTag() {
        return sexTag;
    }

    public void setSexTag(Boolean sexTag) {
        this.sexTag = sexTag;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * birthDay and ageText are stored independently; nothing here computes ageText from birthDay.
     */
    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getAgeText() {
        return ageText;
    }

    public void setAgeText(String ageText) {
        this.ageText = ageText;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public String getAffectiveState() {
        return affectiveState;
    }

    public void setAffectiveState(String affectiveState) {
        this.affectiveState = affectiveState;
    }

    public Boolean getIsVideoAuthentication() {
        return isVideoAuthentication;
    }

    public void setIsVideoAuthentication(Boolean isVideoAuthentication) {
        this.isVideoAuthentication = isVideoAuthentication;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }

    /**
     * videoThumbUrl is separate from videoPicUrl; each has its own accessors and neither is filled
     * from the other.
     */
    public void setVideoThumbUrl(String videoThumbUrl) {
        this.videoThumbUrl = videoThumbUrl;
    }
}
