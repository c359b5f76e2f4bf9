package com.solvetra.travelbaby.model.eventbus;

/**
 * CommentAdapter posts this when a comment is tapped, so the detail screen replies to its writer.
 */
public class ReplyEventModel {

    private String uid;
    private String replyName;

    /**
     * No setters: the target uid and name are fixed once the event is built.
     */
    public ReplyEventModel(String uid, String replyName) {
        this.uid = uid;
        this.replyName = replyName;
    }

    public String getUid() {
        return uid;
    }

    public String getReplyName() {
        return replyName;
    }
}
