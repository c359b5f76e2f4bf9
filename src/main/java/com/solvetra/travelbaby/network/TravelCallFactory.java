/*
 * Plugs NetworkRequest into Retrofit as a call adapter. Retrofit calls get with each service
 * method's return type, and only NetworkRequest<X> receives an adapter. That adapter's
 * responseType X tells the converter what to parse, and its adapt wraps the Call in a
 * NetworkRequest.
 */
package com.solvetra.travelbaby.network;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit.Call;
import retrofit.CallAdapter;
import retrofit.Retrofit;

/**
 * Lets UrlParamsInterface methods return NetworkRequest<R>: wraps Retrofit's Call<R>.
 */
public class TravelCallFactory implements CallAdapter.Factory {

    public static TravelCallFactory create() {
        return new TravelCallFactory();
    }

    @Override
    public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try its other adapter factories, so methods with any other
        // return type are left to them.
        if (!(returnType instanceof ParameterizedType)
                || ((ParameterizedType) returnType).getRawType() != NetworkRequest.class) {
            return null;
        }
        // The first type argument is the body type the converter parses into; for
        // NetworkRequest<UploadResponseModel> it is UploadResponseModel.
        final Type responseType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        return new CallAdapter<NetworkRequest<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public <R> NetworkRequest<R> adapt(Call<R> call) {
                return new NetworkRequest<R>(call);
            }
        };
    }
}
