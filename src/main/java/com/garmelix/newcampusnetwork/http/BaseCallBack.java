/*
 * Defines the callback contract OkHttpManager drives. mType carries the parse target, and the
 * hooks fire as OnRequestBefore first, then one of onFailure, onSuccess or onEror.
 */
package com.garmelix.newcampusnetwork.http;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseCallBack<T> {
    // 回调的泛型类型，用于解析返回的json
    Type mType;

    public BaseCallBack() {
        // Works only from a subclass that fixes T, such as new CampusCallBack<UpdateBean>(ctx) {}.
        // A raw subclass fails the ParameterizedType cast, and a plain new
        // CampusCallBack<UpdateBean>(ctx) yields the variable T, not UpdateBean.
        Type superclass = getClass().getGenericSuperclass();
        mType = $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
    }

    protected abstract void OnRequestBefore(Request request);

    protected abstract void onFailure(Request request, Exception e);

    protected abstract void onSuccess(Call call, Response response, T t);

    protected abstract void onEror(Response response, int errorCode, Exception e);

    protected abstract void inProgress(int progress, long total, int id);
}
