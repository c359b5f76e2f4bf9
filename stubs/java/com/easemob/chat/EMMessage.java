/**
 * Stand-in for the Easemob chat SDK (EMMessage), which no registry here serves: one chat message
 * as its owner sees it. The in-memory EMChatManager keeps one copy for the sender (SEND, read) and
 * one for the receiver (RECEIVE, unread).
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    /**
     * Only two of the SDK's message types exist here; the SDK also has image, video, location,
     * file and command messages.
     */
    public enum Type {
        TXT, VOICE
    }

    public enum Direct {
        SEND, RECEIVE
    }

    /**
     * The SDK also has in-progress and created states; a message built here has a null status
     * until EMChatManager sends or receives it.
     */
    public enum Status {
        SUCCESS, FAIL
    }

    public Direct direct;
    public Status status;

    private Type type;
    private MessageBody body;
    private String from;
    private String to;
    private long msgTime;
    private boolean unread;
    private Map<String, String> attributes = new HashMap<>();

    private EMMessage(Type type) {
        this.type = type;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.direct = Direct.SEND;
        return message;
    }

    /**
     * 接收方看到的那一份：方向为接收、未读，正文和扩展属性与发送的相同
     */
    EMMessage copyForReceiver() {
        EMMessage message = new EMMessage(type);
        message.direct = Direct.RECEIVE;
        message.status = status;
        message.body = body;
        message.from = from;
        message.to = to;
        message.msgTime = msgTime;
        message.unread = true;
        message.attributes.putAll(attributes);
        return message;
    }

    void setFrom(String from) {
        this.from = from;
    }

    String getTo() {
        return to;
    }

    void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public long getMsgTime() {
        return msgTime;
    }

    /**
     * 对方的用户名：收到的消息是发送者，发出的消息是接收者
     */
    public String getUserName() {
        return direct == Direct.RECEIVE ? from : to;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key) throws EaseMobException {
        if (!attributes.containsKey(key)) {
            throw new EaseMobException("attribute " + key + " not found");
        }
        return attributes.get(key);
    }
}
