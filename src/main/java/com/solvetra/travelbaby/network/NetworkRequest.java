package com.solvetra.travelbaby.network;

import android.os.Handler;
import android.os.Looper;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * One Retrofit call of UrlParamsInterface. It runs on OkHttp's threads and hands the parsed body,
 * or the HTTP code (-1 when no answer came) and a message, never null, to the listener on the main
 * thread.
 */
public class NetworkRequest<T> {

    /**
     * One handler for all instances, bound to the main looper, so every listener call runs on the
     * UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Call<T> call;

    public NetworkRequest(Call<T> call) {
        this.call = call;
    }

    public void enqueue(final NetWorkRequestListner<T> listener) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(final Response<T> response, Retrofit retrofit) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only 2xx codes count as success; body can still be null, for example on
                        // 204.
                        if (response.isSuccess()) {
                            listener.onSucess(response.body());
                        } else {
                            listener.onFailed(response.code(), response.message());
                        }
                    }
                });
            }

            @Override
            public void onFailure(final Throwable t) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // getMessage may be null, so toString keeps the message non-null; -1 is
                        // never an HTTP code.
                        listener.onFailed(-1, t.getMessage() != null ? t.getMessage() : t.toString());
                    }
                });
            }
        });
    }

    public void cancel() {
        // A result already posted to the handler still reaches the listener after cancel.
        call.cancel();
    }
}
