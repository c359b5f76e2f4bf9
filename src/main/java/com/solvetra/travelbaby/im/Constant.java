/*
 * String keys shared by the chat code: list-item identifiers for new friends, groups, chat rooms
 * and robot chat, an account-removed marker, and message attribute names for call and robot
 * message types.
 */
package com.solvetra.travelbaby.im;

public class Constant {
    // 新的好友
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    // 群聊
    public static final String GROUP_USERNAME = "item_groups";
    // 聊天室
    public static final String CHAT_ROOM = "item_chatroom";
    // 智能客服聊天
    public static final String CHAT_ROBOT = "item_robots";

    public static final String ACCOUNT_REMOVED = "account_removed";

    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
}
