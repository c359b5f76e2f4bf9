/*
 * Runs the main screen, where three tab fragments share one container and are switched by hide and
 * show, and an inline message pane lists chat conversations. onCreate picks the fragment set from
 * the "sexTag" extra or the stored flag, then shows tab 0. Tab clicks go to showFragment or
 * showMessage, which share currentIndex and the tab colours. The activity also passes video pick
 * and recording results to the last shown fragment and uploads a picked video with a first-frame
 * cover. EventBus events open the video picker, refresh conversations or close the screen; the
 * registration in onCreate is undone in onDestroy.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.conrtroller.ConversationAdapter;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.ConfigsModle;
import com.solvetra.travelbaby.model.eventbus.CloseMainActivity;
import com.solvetra.travelbaby.model.eventbus.MessageEvent;
import com.solvetra.travelbaby.model.eventbus.NotifyDialogPic;
import com.solvetra.travelbaby.model.eventbus.PersonPageFresh;
import com.solvetra.travelbaby.model.eventbus.StartBenDiVideo;
import com.solvetra.travelbaby.network.GetUserInfoInitRequest;
import com.solvetra.travelbaby.network.NetWorkAgent;
import com.solvetra.travelbaby.utils.ConfigUtil;
import com.solvetra.travelbaby.utils.ImageUtil;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import net.grandcentrix.tray.TrayAppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 主页：首页、发现、消息、我的四个标签，男女用户的标签页不同
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Four labels in screen order: home, discovery, message, personal. selectTab indexes this
     * array, and its indexes differ from the fragment indexes.
     */
    private TextView[] tabs;
    private View messageLayout;
    private ListView conversationList;
    private TextView messageEmpty;
    /** 首页、发现、我的 */
    private Fragment[] fragments;
    /**
     * Index into fragments of the last shown fragment. It is -1 only before the first
     * showFragment, so that first transaction has nothing to hide. Opening the message pane does
     * not change it.
     */
    private int currentIndex = -1;
    private boolean isMan;
    private SharedPreferencesStorage sps;
    /**
     * The adapter's backing list. refreshConversations clears and refills this same instance, so
     * the adapter built once keeps seeing current data.
     */
    private List<EMConversation> conversations = new ArrayList<>();
    private ConversationAdapter conversationAdapter;
    /**
     * Loaded when the adapter is first created. onItemClick needs it, and the list can only be
     * clicked after that first refresh.
     */
    private ConfigsModle configsModle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        sps = new SharedPreferencesStorage();
        // The extra from the gender choice or the welcome screen wins; otherwise the stored choice.
        if (getIntent().hasExtra("sexTag")) {
            isMan = getIntent().getBooleanExtra("sexTag", false);
        } else {
            // The Tray preference holds the flag as a string. When it is missing, the default
            // comes from Account.getIsMan, turned into "true" or "false" for parseBoolean.
            isMan = Boolean.parseBoolean(new TrayAppPreferences(this).getString("isMan", String.valueOf(Account.getIsMan())));
        }
        if (isMan) {
            // In both sets the order is home, discovery, personal, so fragment index 2 is always
            // the personal tab.
            fragments = new Fragment[]{new TabHomeFragment(), new TabDiscoveryFragment(), new TabPersonalFragment()};
        } else {
            fragments = new Fragment[]{new TabHomeManFragment(), new TabDiscoveryGirlFragment(), new TabGirlPersonalFragment()};
        }
        initView();
        showFragment(0);

        // 登录后取视频认证状态
        if (isLogin()) {
            // Fired with the stored uid. Both callbacks are empty, so nothing on this screen waits
            // for the result.
            new GetUserInfoInitRequest(new GetUserInfoInitRequest.ViewHandler() {
                @Override
                public void getCodeSuccess() {
                }

                @Override
                public void getCodeFailed(String msg) {
                }
            }).setMapPramas(sps.getData("uid", "")).fire();
        }
    }

    private void initView() {
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_discovery),
                (TextView) findViewById(R.id.tab_message), (TextView) findViewById(R.id.tab_personal)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        messageLayout = findViewById(R.id.message_layout);
        conversationList = (ListView) findViewById(R.id.conversation_list);
        messageEmpty = (TextView) findViewById(R.id.message_empty);
        conversationList.setOnItemClickListener(this);
        findViewById(R.id.message_visitors).setOnClickListener(this);
        findViewById(R.id.message_praise).setOnClickListener(this);
    }

    /**
     * Logged in means both uid and token are stored, as the tabs check it.
     */
    private boolean isLogin() {
        return TextUtil.notNull(sps.getData("uid", "")) && TextUtil.notNull(sps.getData("token", ""));
    }

    /**
     * 显示第index个标签页，第一次显示时才添加
     */
    private void showFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides the previous fragment so that only one fragment is visible in main_content.
        if (currentIndex != -1) {
            transaction.hide(fragments[currentIndex]);
        }
        // A fragment is added once and later only shown or hidden, so its views and state survive
        // tab switches. Adding an already added fragment again would throw IllegalStateException.
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.main_content, fragments[index]);
        }
        transaction.commit();
        currentIndex = index;
        messageLayout.setVisibility(View.GONE);
        // The message tab (tab 2) has no fragment, so fragment 2 maps to tab 3. For example,
        // showFragment(2) colours "personal" and showFragment(1) colours "discovery".
        selectTab(index == 2 ? 3 : index);
    }

    private void showMessage() {
        // currentIndex is left as it is. The next showFragment hides the same fragment again, and
        // activity results still go to it. onCreate has already run showFragment(0), so the index
        // is at least 0 here.
        getSupportFragmentManager().beginTransaction().hide(fragments[currentIndex]).commit();
        messageLayout.setVisibility(View.VISIBLE);
        selectTab(2);
        refreshConversations();
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.pink : R.color.darkGray));
        }
    }

    /**
     * 当前用户有消息的会话，最新的在前
     */
    private void refreshConversations() {
        conversations.clear();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            // Keeps only conversations with at least one message, so the sort below always has a
            // last message to compare.
            if (conversation.getMsgCount() > 0) {
                conversations.add(conversation);
            }
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation lhs, EMConversation rhs) {
                // Compares rhs to lhs, so the newest comes first. For last-message times 100 and
                // 200, the conversation at 200 is listed first.
                return Long.valueOf(rhs.getLastMessage().getMsgTime()).compareTo(lhs.getLastMessage().getMsgTime());
            }
        });
        // The adapter is created lazily the first time the pane opens. The MessageEvent handler
        // checks for it, so events arriving before then are ignored.
        if (conversationAdapter == null) {
            configsModle = getMyRealm().where(ConfigsModle.class).findFirst();
            conversationAdapter = new ConversationAdapter(this, conversations);
            conversationList.setAdapter(conversationAdapter);
        }
        conversationAdapter.notifyDataSetChanged();
        // Shows the empty-state text only when no conversation has messages.
        messageEmpty.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home:
                showFragment(0);
                break;
            case R.id.tab_discovery:
                showFragment(1);
                break;
            case R.id.tab_message:
                // The message and personal tabs need a login. Without one, the registration screen
                // opens and the highlighted tab stays as it was.
                if (isLogin()) {
                    showMessage();
                } else {
                    startActivity(new Intent(this, RegistActivity.class));
                }
                break;
            case R.id.tab_personal:
                if (isLogin()) {
                    showFragment(2);
                } else {
                    startActivity(new Intent(this, RegistActivity.class));
                }
                break;
            case R.id.message_visitors:
                startActivity(new Intent(this, UserVistorsActivity.class));
                break;
            case R.id.message_praise:
                startActivity(new Intent(this, DynamicRedMessageActivity.class));
                break;
        }
    }

    /**
     * 系统会话打开各自的消息列表，其他会话进入聊天
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position follows the conversations order, which is the same list the adapter shows.
        EMConversation conversation = conversations.get(position);
        String userName = conversation.getUserName();
        Intent intent;
        // The name is matched against the system users in order, and the first match picks the
        // screen. Only the first two branches pass "uid", and the hi list depends on isMan. Any
        // other name opens a chat.
        if (userName.equals(configsModle.getSystemUser())) {
            intent = new Intent(this, XiTongListActivity.class);
            intent.putExtra("uid", userName);
        } else if (userName.equals(configsModle.getSystemUserHi())) {
            intent = new Intent(this, isMan ? HiListListActivity.class : HiListGirlActivity.class);
            intent.putExtra("uid", userName);
        } else if (userName.equals(configsModle.getSystemUserJoin())) {
            intent = new Intent(this, MyJoinTravelActivity.class);
        } else if (userName.equals(configsModle.getSystemUserJoined())) {
            intent = new Intent(this, MyGirlJoinTravelActivity.class);
        } else if (userName.equals(configsModle.getSystemUserStar())) {
            intent = new Intent(this, MySouCangTravelActivity.class);
        } else {
            // The other party's name and photo travel on the messages, as the list shows them.
            EMMessage lastMessage = conversation.getLastMessage();
            // If the last message was received, its nick_name and headphoto describe the other
            // party. If we sent it, the other_ attributes hold them. For example, a sent message
            // yields other_nick_name.
            boolean received = lastMessage.direct == EMMessage.Direct.RECEIVE;
            intent = new Intent(this, ChatActivity.class);
            intent.putExtra("userId", userName);
            intent.putExtra("nickname", Account.getNicename());
            intent.putExtra("headphoto", Account.getHeadpic());
            intent.putExtra("othernickname", attribute(lastMessage, received ? "nick_name" : "other_nick_name"));
            intent.putExtra("otherheadphoto", attribute(lastMessage, received ? "headphoto" : "otherheadphoto"));
        }
        startActivity(intent);
    }

    /**
     * Returns "" when the attribute is missing, because getStringAttribute throws EaseMobException
     * in that case. The chat then opens with an empty name instead of failing.
     */
    private String attribute(EMMessage message, String key) {
        try {
            return message.getStringAttribute(key);
        } catch (EaseMobException e) {
            return "";
        }
    }

    /**
     * The Me tabs and ZhuCeDialog4 start the video pick and recording on this activity, so their
     * results arrive here and go on to the tab shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the local video pick started in onEventMainThread(StartBenDiVideo).
        // That code and the Qupai recording are handed to the last shown fragment, even when the
        // message pane is the visible view.
        if (requestCode == 10 || requestCode == ConfigUtil.QUPAI_RECORD_REQUEST) {
            fragments[currentIndex].onActivityResult(requestCode, resultCode, data);
        }
        // The upload runs in addition to forwarding, but only for a successful pick that carries a
        // content Uri.
        if (requestCode == 10 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            uploadVideo(data.getData());
        }
    }

    /**
     * 认证视频和首帧封面传到上传服务器，服务器把视频放进审核；传完通知注册对话框和"我的"页刷新
     */
    private void uploadVideo(Uri uri) {
        // The video part and the cover part are both sent under the form field name "filename".
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Copies the picked content into the same cache file each time, in 8192-byte chunks
            // until read returns -1.
            File file = new File(getCacheDir(), "video.mp4");
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
            // Created with a null media type, so the part carries no content type header.
            builder.addFormDataPart("filename", file.getName(), RequestBody.create(null, file));
            retriever.setDataSource(this, uri);
            // The first frame is saved through ImageUtil, and its path is stored as "videopic"
            // before it is added as the second part.
            File thum = new File(ImageUtil.savePic(retriever.getFrameAtTime()));
            sps.startEdit().putData("videopic", thum.getAbsolutePath()).commit();
            builder.addFormDataPart("filename", thum.getName(), RequestBody.create(null, thum));
        } catch (IOException e) {
            // An IOException from the copy or the cover save stops the upload with a toast, and no
            // request is sent.
            ToastUtil.show(this, "上传失败,请稍后再试", Toast.LENGTH_SHORT);
            return;
        } catch (RuntimeException e) {
            // 取不到首帧时只传视频
        } finally {
            try {
                // The retriever is released on every path, including the early return above.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Request request = new Request.Builder()
                .url("https://img2.upload-host.example/upload/video")
                .post(builder.build())
                .build();
        // OkHttp runs these callbacks off the UI thread. That is why the failure toast goes
        // through runOnUiThread.
        NetWorkAgent.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(MainActivity.this, "上传失败,请稍后再试", Toast.LENGTH_SHORT);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is closed unread, since only the status matters. A non-2xx response
                // reuses onFailure with a null exception, so the user sees the same toast.
                response.body().close();
                if (!response.isSuccessful()) {
                    onFailure(response.request(), null);
                    return;
                }
                EventBus.getDefault().post(new NotifyDialogPic());
                EventBus.getDefault().post(new PersonPageFresh());
            }
        });
    }

    /**
     * ZhuCeDialog4的"本地视频"：选择本地视频
     */
    public void onEventMainThread(StartBenDiVideo event) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        // An ACTION_GET_CONTENT with no app to handle it would throw ActivityNotFoundException.
        // The resolve check shows a toast instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 10);
        } else {
            ToastUtil.show(this, "找不到可以打开视频的应用", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 会话已读后刷新消息列表
     */
    public void onEventMainThread(MessageEvent event) {
        // Once the pane has been opened, the list is refreshed even while the pane is hidden.
        if (conversationAdapter != null) {
            refreshConversations();
        }
    }

    /**
     * 退出登录时关闭
     */
    public void onEventMainThread(CloseMainActivity event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no event handler runs on a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
