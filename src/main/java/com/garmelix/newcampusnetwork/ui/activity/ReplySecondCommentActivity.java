/*
 * Lets the user reply to a second-hand market comment and reports success back to the caller.
 * onCreate reads the parent id, item id and display name from the Intent, plus the user and school
 * ids from stored settings. It then sets up the edit box, the send button and an embedded emoji
 * panel that writes into the same box. A text watcher enables sending only for non-blank text. On
 * send, the encoded text goes to sendReply, which posts JSON with a "SecondaryMarketCommentAdd"
 * method. Success sets result code 2000 and finishes, and a network failure shows a toast.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.SaveUpBean;
import com.garmelix.newcampusnetwork.emoji.fragment.EmotionMainFragment;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.Base64Utils;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplySecondCommentActivity extends AppCompatActivity implements View.OnClickListener {


    private TextView mTv_reply_finish;
    private TextView mTv_reply_send;
    private EmotionMainFragment emotionMainFragment;
    private EditText et_emotion;
    /**
     * Parent comment id from the "FLAG" extra; it is 0 when absent.
     */
    private int mParentid;
    /**
     * Market item id, read from the "FREESPACEID" extra but sent as "SecondaryMarketId"; it
     * defaults to 0.
     */
    private int mFreespaceid;
    private String mName;
    private TextView mReply_name;
    /**
     * School id from stored settings under "SCHOOLID", sent with each reply.
     */
    private String mSchoolid;
    private String mUserid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        setContentView(R.layout.activity_reply_comment);
        Intent intent = getIntent();
        mParentid = intent.getIntExtra("FLAG",0);
        mFreespaceid = intent.getIntExtra("FREESPACEID",0);
        mName = intent.getStringExtra("FREESPACENAME");
        mUserid = Utils.getString(this, "USERID");
        mSchoolid = Utils.getString(this, "SCHOOLID");
        // initView must precede initDatas, because the emoji fragment binds to et_emotion, which
        // only exists after initView runs.
        initView();
        initDatas();
    }

    private void initView() {
        mTv_reply_finish = (TextView) findViewById(R.id.tv_reply_finish);
        mTv_reply_send = (TextView) findViewById(R.id.tv_reply_send);
        mReply_name = (TextView) findViewById(R.id.reply_name);
        et_emotion = (EditText) findViewById(R.id.et_emotion);
        et_emotion.setFocusable(true);
        et_emotion.setFocusableInTouchMode(true);
        // Focus is requested before showSoftInput, since the keyboard attaches to the focused
        // view.
        et_emotion.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_emotion,0);//显示软键盘
        // The button begins non-clickable, so an empty box can't be submitted until the watcher
        // enables it.
        mTv_reply_send.setClickable(false);
        et_emotion.addTextChangedListener(textwatcher);

        mTv_reply_finish.setOnClickListener(this);
        mTv_reply_send.setOnClickListener(this);
        mReply_name.setText(mName);
    }

    private void initDatas() {
        initEmotionMainFragment();
    }
    public void initEmotionMainFragment() {
        //构建传递参数
        Bundle bundle = new Bundle();
        //绑定主内容编辑框
        bundle.putBoolean("bind_to_edittext", false);
        //隐藏控件
        bundle.putBoolean("hide bar's editText and btn", true);

        //创建实例
        emotionMainFragment =
                (EmotionMainFragment) EmotionMainFragment.newInstance(EmotionMainFragment.class, bundle);
        // The panel bar's own edit box is hidden and "bind_to_edittext" is false, so this binding
        // routes emoji input into et_emotion.
        emotionMainFragment.bindToContentView(et_emotion);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 替换fragment
        //替换布局
          transaction.replace(R.id.fl_emotionview_main, emotionMainFragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        //拦截back按下事件
        if (!emotionMainFragment.isInterceptBackPress()) {
            super.onBackPressed();
        }
    }

    public void initListentener() {

    }

    TextWatcher textwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {


            //改变发送按钮背景颜色
            if(!et_emotion.getText().toString().trim().isEmpty()){
                mTv_reply_send.setClickable(true);
                mTv_reply_send.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_textview_bg));

            }else {

                mTv_reply_send.setClickable(false);
                mTv_reply_send.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_gray_bg));

            }
        }
    };
    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.tv_reply_finish:
               finish();
               break;
           case R.id.tv_reply_send:
               //内容以Base64编码后提交
               String s = et_emotion.getText().toString();
               //回复二级评论
               String s1 = Base64Utils.encode(s);
               // This check uses the untrimmed text, so it only catches a completely empty box;
               // the toast covers that case.
               if(!s.isEmpty()) {
                   sendReply(s1);
               }else {
                   ToastUtils.showShort(this,"评论不可为空");
               }
               break;
       }
    }
    /*发表二手市场评论*/
    private void sendReply(String s) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Content",s);
            jsonObject.put("UserId",mUserid);
            // The ids are turned into strings by concatenation, so parent id 7 becomes "7".
            jsonObject.put("ParentId",""+mParentid);
            jsonObject.put("SecondaryMarketId",""+mFreespaceid);
            jsonObject.put("SchoolId",mSchoolid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "SecondaryMarketCommentAdd");
        // The reply is sent as a single JSON string under "jsonStr", with "method" selecting the
        // server action.
        params.put("jsonStr", jsonObject.toString());
        OkHttpManager.getInstance().postRequest("http://www.campusnet.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new FileCallBack<SaveUpBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, SaveUpBean mSaveUpBean) {
                super.onSuccess(call, response, mSaveUpBean);
                // A null bean produces no message and no result, and the screen stays open.
                if(mSaveUpBean != null){

                    if (mSaveUpBean.getFlag() == 1){
                        ToastUtils.showShort(ReplySecondCommentActivity.this,mSaveUpBean.getMessage());
                        Intent intent = new Intent();
                        // Result code 2000 with an empty Intent lets the launching screen tell
                        // that a reply was posted, for example to reload comments; it is set only
                        // on flag 1.
                        ReplySecondCommentActivity.this.setResult(2000,intent);
                        ReplySecondCommentActivity.this.finish();
                    }else {
                        // Any flag other than 1 just shows the server's message and keeps the
                        // typed text for another try.
                        ToastUtils.showShort(ReplySecondCommentActivity.this,mSaveUpBean.getMessage());

                    }
                }
            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                // Besides FileCallBack's own handling, a failure shows a network error toast; the
                // screen stays open.
                ToastUtils.showShort(ReplySecondCommentActivity.this,"网络异常");
            }

            @Override
            protected void onEror(Response response, int httpCode, Exception e) {
                // HTTP errors are left to FileCallBack alone, with no extra message here.
                super.onEror(response, httpCode, e);
            }
        }, params);


    }
}
