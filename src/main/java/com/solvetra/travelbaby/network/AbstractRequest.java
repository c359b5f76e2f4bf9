package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of every server call: keeps the parameters, fires the request that getRequest builds and
 * receives its result on the main thread through onSucess / onFailed.
 */
public abstract class AbstractRequest<T> implements NetWorkRequestListner<T> {

    /**
     * Parameters stay across fire calls; call clearParams before reusing the object with other
     * values.
     */
    private Map<String, Object> params = new HashMap<String, Object>();
    private NetworkRequest<T> currentRequest;

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public void putParam(String key, Boolean value) {
        params.put(key, value);
    }

    public void clearParams() {
        params.clear();
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /** 发起请求 */
    @SuppressWarnings("unchecked")
    public void fire() {
        // Each fire replaces currentRequest, so cancelCurrent stops only the latest call; a null
        // from getRequest makes the next line throw.
        currentRequest = getRequest();
        currentRequest.enqueue(this);
    }

    /** 取消正在进行的请求 */
    public void cancelCurrent() {
        // Does nothing before the first fire.
        if (currentRequest != null) {
            currentRequest.cancel();
        }
    }

    @Nullable
    protected abstract NetworkRequest getRequest();
}
