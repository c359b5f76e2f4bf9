/**
 * Stand-in for the Easemob chat SDK (EMGroupManager), which no registry here serves: the app has
 * no group chats, and there is nothing stored to load.
 */
package com.easemob.chat;

public class EMGroupManager {

    private static EMGroupManager instance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return instance;
    }

    public void loadAllGroups() {
    }
}
