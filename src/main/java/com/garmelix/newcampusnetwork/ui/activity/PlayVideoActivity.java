/*
 * Plays one video from a fixed address and shows a comment list with an input box beneath it.
 * onCreate sets up the JZVideoPlayerStandard player, its back button and its thumbnail. It binds
 * the comment box to textwatcher so the send icon is enabled only when there is text, and fills
 * mList with fourteen identical entries for PlayVideoCommentAdapter. Tapping send shows a toast
 * and posts nothing. onBackPressed and onPause call the player library's static methods to handle
 * back and to release every video.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.PlayVideoCommentAdapter;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.utils.ToastUtils;

import java.util.ArrayList;

public class PlayVideoActivity extends AppCompatActivity {

    private ListView mLv_playvideo_comment;
    /**
     * Backing data for the comment ListView; the adapter is given this same list object.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private ImageView mIv_playvideo_comment_send;
    private EditText mEt_playvideo_comment;

    // 输入不为空时发送按钮可点击并切换图标
    TextWatcher textwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        // Checks the box's whole text after each edit: an empty string greys the icon and disables
        // clicks, and any other text, even a single space, restores the send icon.
        @Override
        public void afterTextChanged(Editable s) {
            String contString = mEt_playvideo_comment.getText().toString();
            if (contString.isEmpty() || contString == null) {
                mIv_playvideo_comment_send.setClickable(false);
                mIv_playvideo_comment_send.setImageResource(R.mipmap.icon_comment_unend);
            } else {
                mIv_playvideo_comment_send.setClickable(true);
                mIv_playvideo_comment_send.setImageResource(R.mipmap.icon_comment_send);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        JZVideoPlayerStandard jzVideoPlayerStandard = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);
        // 输入框及发送按钮控件绑定
        mEt_playvideo_comment = (EditText) findViewById(R.id.et_playvideo_comment);
        mIv_playvideo_comment_send = (ImageView) findViewById(R.id.iv_playvideo_comment_send);
        mIv_playvideo_comment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort(PlayVideoActivity.this,"发送");
            }
        });
        // setOnClickListener makes a view clickable, so clicks must be disabled after it; the
        // watcher changes this state only from the first edit on.
        mIv_playvideo_comment_send.setClickable(false);
        mEt_playvideo_comment.addTextChangedListener(textwatcher);

        jzVideoPlayerStandard.seekToInAdvance = -1;
        jzVideoPlayerStandard.setUp("http://video.example/c6e3dc12a1154626b3476d9bf3bd7266/6b56c5f0dc31428083757a45764763b0-5287d2089db37e62345123a1be272f8b.mp4"
                , 1, "雅思考官带你拿低分");
        // The back button is shown and tied to finish so the user can leave from inside the
        // player.
        jzVideoPlayerStandard.backButton.setVisibility(View.VISIBLE);
        jzVideoPlayerStandard.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Glide.with(SysApplication.context).load("http://p.qpic.cn/videoyun/0/2449_43b6f696980311e59ed467f22794e792_1/640").into(jzVideoPlayerStandard.thumbImageView);

        mLv_playvideo_comment = (ListView) findViewById(R.id.lv_playvideo_comment);
        // Cleared first so the list holds exactly the fourteen entries the adapter is given.
        mList.clear();
        mList.add("fff");
        mList.add("fff");
        mList.add("fff");
        mList.add("fff");
        mList.add("fff");
        mList.add("fff");
        mList.add("fff");
        mList.add("fff");
        mList.add("fff");
        mList.add("fff");
        mList.add("fff");
        mList.add("fff");
        mList.add("fff");
        mList.add("fff");
        PlayVideoCommentAdapter commentAdapter = new PlayVideoCommentAdapter(mList, this);
        mLv_playvideo_comment.setAdapter(commentAdapter);
    }

    @Override
    public void onBackPressed() {
        // When backPress returns true the player has used the press itself and the activity stays
        // open; otherwise normal back handling closes it.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here stops playback whenever the screen is paused, not only when it is
        // destroyed.
        JZVideoPlayer.releaseAllVideos();
    }
}//end PlayVideoActivity
