/*
 * Builds the PushHost_Api client on the first call, with the base URL from ConstantDefinition, the
 * RxJava call adapter and the Gson converter. It caches the client in the static field and returns
 * that same instance on every later call.
 */
package com.talbenia.masterapp.network;

import com.talbenia.masterapp.ConstantDefinition;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class PushHost_Utils {
    static PushHost_Api apis;

    public static PushHost_Api getApisInstance(){
        if (apis == null){
            apis = new Retrofit.Builder()
                    .baseUrl(ConstantDefinition.OCEAN_PUSH_HOST)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(PushHost_Api.class);
        }
        return apis;
    }
}
