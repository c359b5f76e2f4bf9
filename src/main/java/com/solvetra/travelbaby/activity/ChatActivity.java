/*
 * Shows one chat conversation and sends text messages, plus a recorded voice answer on the first
 * open. onCreate reads the peer id, both nicknames and both avatar URLs from the intent, fetches
 * the conversation's messages and hands them to a list adapter that picks name and avatar by
 * message direction. Every outgoing message goes through sendMessage, which attaches all four
 * profile values as attributes and then refreshes the list or shows a toast from the SDK callback.
 * onResume marks the conversation read and broadcasts a message event so other screens can update.
 */
package com.solvetra.travelbaby.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.easemob.EMCallBack;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.DateUtils;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.custom.RoundedImageView;
import com.solvetra.travelbaby.model.eventbus.MessageEvent;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;
import com.solvetra.travelbaby.utils.Util;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * 与userId的聊天：列出会话里的消息，输入框发送文字。从接受报名进来时(isSendAnswer)，先把录好的语音回答发出去。
 */
public class ChatActivity extends BaseActivity {
    private ImageView back;
    private TextView title;
    private ListView listView;
    private EditText editText;
    private TextView sendBtn;
    /**
     * The peer's chat id from the "userId" extra; it is used both to look up the conversation and
     * as the receiver of every sent message.
     */
    private String toChatUsername;
    private String nickName;
    private String headPhoto;
    private String otherNickName;
    private String otherHeadPhoto;
    private EMConversation conversation;
    /**
     * The message list the conversation returned at creation; the adapter takes its count and rows
     * straight from this one list.
     */
    private List<EMMessage> messages;
    private MessageAdapter adapter;
    /** 播放语音消息的Player */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // The nickname and headphoto extras belong to this user and the othernickname and
        // otherheadphoto extras to the peer, which is how the title and the adapter use them.
        toChatUsername = getIntent().getStringExtra("userId");
        nickName = getIntent().getStringExtra("nickname");
        headPhoto = getIntent().getStringExtra("headphoto");
        otherNickName = getIntent().getStringExtra("othernickname");
        otherHeadPhoto = getIntent().getStringExtra("otherheadphoto");
        conversation = EMChatManager.getInstance().getConversationByType(toChatUsername, EMConversation.EMConversationType.Chat);
        messages = conversation.getAllMessages();
        initView();
        // 接受报名时录的语音回答只发一次，重建页面时不再发
        if (savedInstanceState == null && getIntent().getBooleanExtra("isSendAnswer", false)) {
            String filePath = getIntent().getStringExtra("filePath");
            // The "length" extra arrives as a string and must parse as an int, otherwise
            // Integer.parseInt throws NumberFormatException; the "filePath" extra must be present
            // too.
            int length = Integer.parseInt(getIntent().getStringExtra("length"));
            sendMessage(EMMessage.Type.VOICE, new VoiceMessageBody(new File(filePath), length));
        }
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.chat_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.chat_title);
        title.setText(otherNickName);
        listView = (ListView) findViewById(R.id.chat_list);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        editText = (EditText) findViewById(R.id.chat_edit);
        sendBtn = (TextView) findViewById(R.id.chat_send);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // The field is cleared before sending, so a second tap finds empty text and
                // returns without resending.
                editText.setText("");
                sendMessage(EMMessage.Type.TXT, new TextMessageBody(content));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 打开会话即已读，消息列表重新计数
        conversation.markAllMessagesAsRead();
        // Posted on the default EventBus so any MessageEvent subscriber can refresh its unread
        // counts.
        EventBus.getDefault().post(new MessageEvent(new EMNotifierEvent()));
        adapter.notifyDataSetChanged();
    }

    /**
     * 发给对方；双方的昵称和头像随消息带上，会话列表从最后一条消息里读
     */
    private void sendMessage(EMMessage.Type type, MessageBody body) {
        // Text and voice share this path; only the message type and the body differ.
        EMMessage message = EMMessage.createSendMessage(type);
        message.setReceipt(toChatUsername);
        message.addBody(body);
        message.setAttribute("headphoto", headPhoto);
        message.setAttribute("nick_name", nickName);
        message.setAttribute("otherheadphoto", otherHeadPhoto);
        message.setAttribute("other_nick_name", otherNickName);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Both SDK callbacks hop to the UI thread with runOnUiThread, because adapter
                // refreshes and toasts must run on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(ChatActivity.this, getString(R.string.send_failure_please), Toast.LENGTH_SHORT);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * 消息行：自己发的用自己的昵称头像，收到的用对方的
     */
    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through a ViewHolder kept as the view tag, so findViewById runs
            // only when a row is first inflated.
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.chat_message_item, parent, false);
                holder = new ViewHolder();
                holder.avatar = (RoundedImageView) convertView.findViewById(R.id.riv_avatar);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.message = (TextView) convertView.findViewById(R.id.tv_message);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            EMMessage message = getItem(position);
            boolean isSend = message.direct == EMMessage.Direct.SEND;
            String head = isSend ? headPhoto : otherHeadPhoto;
            // The placeholder is set first, otherwise a recycled row would keep the previous
            // message's avatar when head is empty or while Glide is still loading.
            holder.avatar.setImageResource(R.drawable.ph_round);
            if (TextUtil.notNull(head)) {
                Glide.with(ChatActivity.this).load(head).into(holder.avatar);
            }
            holder.name.setText(isSend ? nickName : otherNickName);
            // getMsgTime is in milliseconds, which is why it can be wrapped directly in a Date for
            // the SDK's timestamp formatter.
            holder.time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
            // The shown text comes from Util.getMessageDigest for every message type, including
            // the voice answer sent on the first open.
            holder.message.setText(Util.getMessageDigest(message, ChatActivity.this));
            return convertView;
        }
    }

    private static class ViewHolder {
        RoundedImageView avatar;
        TextView name;
        TextView time;
        TextView message;
    }
}
