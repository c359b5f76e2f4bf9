/**
 * Stand-in for the Easemob chat SDK (EMCallBack), which no registry here serves: the result of a
 * chat call such as login or sendMessage.
 */
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
