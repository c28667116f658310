/*
 * Base for the app's fragments: onCreate builds a Retrofit HttpApi with a Gson converter, and
 * onCreateView takes the root view from the subclass. onViewCreated then runs initView, initData
 * and setListener in that fixed order. The readyGo helpers wrap Intent creation so subclasses can
 * open activities with optional extras, and can either finish the host activity afterwards or wait
 * for a result.
 */
package com.garmelix.newcampusnetwork.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmelix.newcampusnetwork.gson.GsonConverterFactory;
import com.garmelix.newcampusnetwork.http.HttpApi;

import retrofit2.Retrofit;

public abstract class BaseFragment extends Fragment {
    protected abstract View initContentView(LayoutInflater inflater);
    protected abstract void initData();
    protected abstract void initView();
    protected abstract void setListener();
    /**
     * Built anew in every onCreate, so it is null before onCreate and set from then on.
     */
    public HttpApi httpApi;

    /**
     * 初始化网络请求
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpApi= new Retrofit.Builder().baseUrl("http://www.campus.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(HttpApi.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the subclass returns null, the default Fragment view is used instead.
        if(initContentView(inflater)!=null){
            return initContentView(inflater);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and adapters are set up first because initData starts requests whose callbacks
        // update them; listeners are attached last.
        initView();
        initData();
        setListener();
    }

    /**
     * 跳转页面
     *
     * @param clazz
     */
    protected void readyGo(Class<?> clazz) {
        Intent intent = new Intent(getContext(), clazz);
        startActivity(intent);
    }

    /**
     * 带参跳转页面
     *
     * @param clazz
     * @param bundle
     */
    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getContext(), clazz);
        // A null bundle just starts the activity with no extras.
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 跳转页面后销毁本页面
     *
     * @param clazz
     */
    protected void readyGoThenKill(Class<?> clazz) {
        Intent intent = new Intent(getContext(), clazz);
        startActivity(intent);
        // Needs the fragment to be attached, since getActivity() is used to finish the host after
        // the new activity is started.
        getActivity().finish();
    }

    /**
     * 带参跳转页面后销毁本页面
     *
     * @param clazz
     * @param bundle
     */
    protected void readyGoThenKill(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getContext(), clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * 跳转页面并等待返回结果
     *
     * @param clazz
     * @param requestCode
     */
    protected void readyGoForResult(Class<?> clazz, int requestCode) {
        Intent intent = new Intent(getContext(), clazz);
        // The result comes back through this fragment's onActivityResult with the same request
        // code.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 带参跳转页面并等待返回结果
     *
     * @param clazz
     * @param requestCode
     * @param bundle
     */
    protected void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(getContext(), clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
}
