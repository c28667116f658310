/*
 * Holds one shared OkHttp client and runs GET and form POST requests asynchronously. Each body is
 * parsed with Gson into the callback's mType, or handed over raw when that type is String.
 * OnRequestBefore runs on the caller's thread before the call is queued. Each outcome (network
 * failure, non-2xx status, parse error or success) is posted to the main thread through one
 * Handler, and getInstance builds the single instance lazily.
 */
package com.garmelix.newcampusnetwork.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpManager {
    private static OkHttpManager sInstance;
    private OkHttpClient mClient;
    private Gson mGson;
    private Handler mHandler;

    private OkHttpManager() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        mGson = new Gson();
        // Main-looper Handler so callbacks can touch views.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * synchronized so two threads calling at once still get one client.
     */
    public static synchronized OkHttpManager getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpManager();
        }
        return sInstance;
    }

    public <T> void getRequest(String url, BaseCallBack<T> callBack) {
        Request request = new Request.Builder().url(url).get().build();
        doRequest(request, callBack);
    }

    // 表单提交
    public <T> void postRequest(String url, BaseCallBack<T> callBack, Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are skipped: {a="1", b=null} sends only a=1.
            if (entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        doRequest(request, callBack);
    }

    private <T> void doRequest(final Request request, final BaseCallBack<T> callBack) {
        // Called synchronously before enqueue, on whatever thread called getRequest or
        // postRequest.
        callBack.OnRequestBefore(request);
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(request, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // Closed before reporting because its body is never read; the status code
                    // stays readable. The exception passed on is null.
                    response.close();
                    postError(callBack, response, null);
                    return;
                }
                // string() reads the whole body into memory and closes it, so onSuccess gets a
                // Response whose body is already spent.
                String body = response.body().string();
                final T result;
                try {
                    // Identity check on the captured type: String callbacks get the raw text and
                    // skip Gson.
                    if (callBack.mType == String.class) {
                        result = (T) body;
                    } else {
                        result = mGson.fromJson(body, callBack.mType);
                    }
                } catch (RuntimeException e) {
                    postError(callBack, response, e);
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(call, response, result);
                    }
                });
            }
        });
    }

    private <T> void postError(final BaseCallBack<T> callBack, final Response response, final Exception e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onEror(response, response.code(), e);
            }
        });
    }
}
