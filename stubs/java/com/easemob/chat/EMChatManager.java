/**
 * Stand-in for the Easemob chat SDK (EMChatManager), which no registry here serves: a small
 * in-memory chat service for this process. Login accepts any user; for each pair (owner, peer)
 * one conversation holds the messages, so a message from A to B lands in A's conversation with B
 * (sent, read) and in B's conversation with A (received, unread). The app's server stand-in, when it
 * runs in this process, hands its system users' messages to receive.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class EMChatManager {

    private static EMChatManager instance = new EMChatManager();

    /** 所有用户的会话：用户名 -> (对方用户名 -> 会话) */
    private static final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();

    private String currentUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    public void login(String userName, String password, EMCallBack callBack) {
        currentUser = userName;
        // The callback runs at once on the calling thread; the real SDK logs in against its server
        // and calls back on a worker thread.
        callBack.onSuccess();
    }

    public void logout() {
        currentUser = null;
    }

    /**
     * 会话都在内存里，没有要加载的
     */
    public void loadAllConversations() {
    }

    /**
     * 当前用户的所有会话：对方用户名 -> 会话
     */
    public Hashtable<String, EMConversation> getAllConversations() {
        synchronized (conversations) {
            Hashtable<String, EMConversation> all = new Hashtable<>();
            if (currentUser != null && conversations.get(currentUser) != null) {
                all.putAll(conversations.get(currentUser));
            }
            return all;
        }
    }

    /**
     * 当前用户与username的会话，第一次用时创建
     */
    public EMConversation getConversationByType(String username, EMConversation.EMConversationType type) {
        // The type is ignored here, where every conversation is a one-to-one chat; the SDK keeps
        // it per conversation.
        return getConversation(currentUser, username);
    }

    private static EMConversation getConversation(String owner, String peer) {
        synchronized (conversations) {
            Map<String, EMConversation> ownerConversations = conversations.get(owner);
            if (ownerConversations == null) {
                ownerConversations = new HashMap<>();
                conversations.put(owner, ownerConversations);
            }
            EMConversation conversation = ownerConversations.get(peer);
            if (conversation == null) {
                conversation = new EMConversation(peer);
                ownerConversations.put(peer, conversation);
            }
            return conversation;
        }
    }

    /**
     * 没有登录时发送失败，否则消息同时进入双方的会话
     */
    public void sendMessage(EMMessage message, EMCallBack callBack) {
        if (currentUser == null) {
            message.status = EMMessage.Status.FAIL;
            callBack.onError(-1, "not logged in");
            return;
        }
        message.setFrom(currentUser);
        message.setMsgTime(System.currentTimeMillis());
        message.setUnread(false);
        message.status = EMMessage.Status.SUCCESS;
        getConversation(currentUser, message.getTo()).addMessage(message);
        getConversation(message.getTo(), currentUser).addMessage(message.copyForReceiver());
        callBack.onSuccess();
    }

    /**
     * 另一个客户端（应用服务器以系统用户的身份）发给to的文本消息：只进入接收方的会话，未读
     */
    public static void receive(String from, String to, String text, Map<String, String> attributes) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        message.setReceipt(to);
        message.setFrom(from);
        message.setMsgTime(System.currentTimeMillis());
        message.status = EMMessage.Status.SUCCESS;
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            message.setAttribute(attribute.getKey(), attribute.getValue());
        }
        getConversation(to, from).addMessage(message.copyForReceiver());
    }
}
