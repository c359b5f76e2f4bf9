/*
 * A request's two outcomes: a parsed result, or an error code with its message.
 */
package com.solvetra.travelbaby.network;

public interface NetWorkRequestListner<T> {


    void onSucess(T result);

    void onFailed(int errCode, String errMsg);

}
