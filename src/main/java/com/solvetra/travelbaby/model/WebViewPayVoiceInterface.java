/*
 * Connects a page in an android.webkit WebView to native screens, paid voice answers and sharing.
 * payment confirms the 1-yuan cost, checks the stored sign-in and the balance, then fires the
 * shared PayVoiceRequest. Its handler posts WebOpenPay when an order id comes back or calls the
 * page's playAudio function. The id field carries the answer id from payment to that handler. The
 * other methods start an Activity or post an EventBus event.
 */
package com.solvetra.travelbaby.model;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.solvetra.travelbaby.activity.AnswerRewardActivity;
import com.solvetra.travelbaby.activity.GirlPersonalActivity;
import com.solvetra.travelbaby.activity.OldManPersonalActivity;
import com.solvetra.travelbaby.activity.RegistActivity;
import com.solvetra.travelbaby.activity.WebDetailActivity;
import com.solvetra.travelbaby.activity.WebRechargeActivity;
import com.solvetra.travelbaby.custom.CustomPayDialog;
import com.solvetra.travelbaby.custom.CustonTipDialog;
import com.solvetra.travelbaby.model.eventbus.CloseVoice;
import com.solvetra.travelbaby.model.eventbus.ShareContent;
import com.solvetra.travelbaby.model.eventbus.WebOpenPay;
import com.solvetra.travelbaby.network.GetMoneyRequest;
import com.solvetra.travelbaby.network.PayVoiceRequest;
import com.solvetra.travelbaby.utils.ChannelUtil;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;
import com.solvetra.travelbaby.utils.TextUtil;

import de.greenrobot.event.EventBus;

import net.grandcentrix.tray.TrayAppPreferences;
import net.grandcentrix.tray.accessor.ItemNotFoundException;

/**
 * 网页与原生交互接口
 */

public class WebViewPayVoiceInterface {
    private Context context;
    /**
     * Written by payment and read by the asynchronous response, so overlapping payment calls all
     * play or pay with the newest id.
     */
    private String id;
    private SharedPreferencesStorage sps;
    private TrayAppPreferences trayAppPreferences;
    /**
     * The pay dialog's choice of whether to spend balance; starts true and keeps the last
     * confirmed choice.
     */
    private Boolean isUseMoneyTrue = true;
    /**
     * Either "alipay" or "wx" after a pay dialog confirms; null before that.
     */
    private String payStyle = null;
    private WebView webView;

    public WebViewPayVoiceInterface(Context context,WebView webView) {
        this.context = context;
        this.webView = webView;
        sps = new SharedPreferencesStorage();
        trayAppPreferences = new TrayAppPreferences(context);
        // One request object, created with its handler here, serves every payment call; each call
        // resets its parameters before firing.
        payVoiceRequest = new PayVoiceRequest(new PayVoiceRequest.ViewHandler() {
            @Override
            public void getCodeSuccess(String videoUrl, String payData,String orderid, String duration) {
                // An order id means the server requires payment, so a WebOpenPay event is posted;
                // without one the audio URL, id and duration are escaped and handed to the page's
                // playAudio.
                if (TextUtil.notNull(orderid)){
                    //去支付
                    EventBus.getDefault().post(new WebOpenPay(payData,id, orderid));
                }else{
                    //播放
                    webView.loadUrl("javascript:playAudio('"+jsString(videoUrl)+"','"+jsString(id)+"','"+jsString(duration)+"')");
                }
            }
            @Override
            public void getCodeFailed(String errorMessage) {}
        });
    }

    private static String jsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '%' || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 语音支付
     */

    private PayVoiceRequest payVoiceRequest;
    @JavascriptInterface
    public void payment(String id, final String qid) {
        this.id = id;

        CustonTipDialog dialog = new CustonTipDialog(context, "您确定要花费1元听取回答吗？", new CustonTipDialog.SureCallBack() {
            @Override
            public void confirm() {
                // Both uid and token must pass TextUtil.notNull before the balance is requested.
                if (TextUtil.notNull(sps.getData("uid", "")) && TextUtil.notNull(sps.getData("token", ""))) {
                    new GetMoneyRequest(new GetMoneyRequest.ViewHandler() {
                        @Override
                        public void getCodeSuccess(int diamondNum, float redMoney, float manGold) {
                            // A balance below 1, such as 0.3, shows the pay dialog with that
                            // balance. 1 or more pays from balance at once, with a null pay style
                            // and true.
                            if (redMoney < 1) {
                                final CustomPayDialog dialog = new CustomPayDialog(context, new CustomPayDialog.SureCallBack() {
                                    @Override
                                    public void confirm(Boolean isUseMoney, Boolean isZhifuBao) {
                                        isUseMoneyTrue = isUseMoney;
                                        if (isZhifuBao) {
                                            payStyle = "alipay";
                                        } else {
                                            payStyle = "wx";
                                        }
                                        payVoiceRequest.setMapPramas(qid, payStyle, ChannelUtil.getChannel(context), isUseMoneyTrue).fire();
                                    }
                                }, "1元", redMoney);
                                dialog.dialogShow();
                            } else {
                                payVoiceRequest.setMapPramas(qid, null, ChannelUtil.getChannel(context), true).fire();
                            }
                        }

                        @Override
                        public void getCodeFailed(String errorMessage) {

                        }
                    }).fire();
                } else {
                    // Signed-out users see the pay dialog with a balance of 0, and no balance
                    // request is made.
                    CustomPayDialog dialog = new CustomPayDialog(context, new CustomPayDialog.SureCallBack() {
                        @Override
                        public void confirm(Boolean isUseMoney, Boolean isZhifuBao) {
                            isUseMoneyTrue = isUseMoney;
                            if (isZhifuBao){
                                payStyle = "alipay";
                            }else {
                                payStyle = "wx";
                            }
                            payVoiceRequest.setMapPramas(qid,payStyle,ChannelUtil.getChannel(context), isUseMoneyTrue).fire();
                        }
                    }, "1元", 0);
                    dialog.dialogShow();
                }
            }
        });
        dialog.dialogShow();
    }

    //问题详情
    @JavascriptInterface
    public void showDetail(String channelId, String questionId){
        // Both ids go in as extras for WebDetailActivity.
        Intent intent = new Intent(context, WebDetailActivity.class);
        intent.putExtra("cid", channelId);
        intent.putExtra("qid", questionId);
        context.startActivity(intent);
    }

    //悬赏回答
    @JavascriptInterface
    public void replayReward(String channelId){
        if (TextUtil.notNull(sps.getData("uid", "")) && TextUtil.notNull(sps.getData("token", ""))){
            try {
                // For a female account the level is never read, because the left side of the || is
                // false, and AnswerRewardActivity opens; a male account needs a tray level of "1",
                // otherwise WebRechargeActivity opens.
                if ((Account.getIsMan() && trayAppPreferences.getString("level").equals("1")) || !Account.getIsMan()){
                    Intent intent1 = new Intent(context,AnswerRewardActivity.class);
                    intent1.putExtra("qid", channelId);
                    context.startActivity(intent1);
                }else{
                    Intent intent2 = new Intent(context,WebRechargeActivity.class);
                    context.startActivity(intent2);
                }
            } catch (ItemNotFoundException e) {
                e.printStackTrace();
            }
        }else {
            // Users without both uid and token go to RegistActivity.
            Intent intent = new Intent(context,RegistActivity.class);
            context.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void goUser(String userId, String gender) {
        //关闭语音
        EventBus.getDefault().post(new CloseVoice());

        // Only opposite pairings open a profile: "0" for a male account, "1" for a female account;
        // anything else opens nothing.
        if (gender.equals("0")) {
            if (Account.getIsMan()) {
                Intent intent3 = new Intent(context, GirlPersonalActivity.class);
                intent3.putExtra("uid", userId);
                context.startActivity(intent3);
            }
        } else if (gender.equals("1")){
            if (!Account.getIsMan()){
                Intent intent4 = new Intent(context, OldManPersonalActivity.class);
                intent4.putExtra("uid", userId);
                context.startActivity(intent4);
            }
        }
    }

    //分享问题
    @JavascriptInterface
    public void getShareText(String text, String cid){
        // Only the text reaches the ShareContent event.
        EventBus.getDefault().post(new ShareContent(text));
    }
}
