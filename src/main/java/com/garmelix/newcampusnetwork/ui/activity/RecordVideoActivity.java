/*
 * Shows a full-screen JCameraView for taking a photo or recording a video and passes the result
 * on. A photo is saved as a bitmap, and its path goes back to the caller with result code 101. A
 * finished recording saves its first frame and opens AddTalkActivity with that image path, the
 * video url and FLAG 1. The activity's onResume and onPause are forwarded to the view, and the
 * view's quit button finishes the screen.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.lisenter.ErrorLisenter;
import com.cjt2325.cameralibrary.lisenter.JCameraLisenter;
import com.cjt2325.cameralibrary.util.FileUtil;
import com.garmelix.newcampusnetwork.R;

import java.io.File;

/**
 * 录视屏
 */
public class RecordVideoActivity extends BaseActivity {
    private JCameraView mJcameraview_record_video;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_record_video);
        // From API 19 on, the layout is drawn behind hidden status and navigation bars in sticky
        // immersive mode. Older versions only hide the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void initView() {
        mJcameraview_record_video = findViewById(R.id.jcameraview_record_video);
    }

    @Override
    protected void initData() {
        //设置视频保存路径
        mJcameraview_record_video.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "JCamera");
        //设置只能录像或只能拍照或两种都可以
        mJcameraview_record_video.setFeatures(259);
        //设置视频质量
        mJcameraview_record_video.setMediaQuality(1600000);
        mJcameraview_record_video.setErrorLisenter(new ErrorLisenter() {
            @Override
            public void onError() {
                //错误监听
                Log.i("CJT", "open camera error");
            }

            @Override
            public void AudioPermissionError() {
                Log.i("CJT", "AudioPermissionError");
            }
        });

        //JCameraView监听
        mJcameraview_record_video.setJCameraLisenter(new JCameraLisenter() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                // A photo returns its saved path to the caller rather than opening a new screen.
                String path = FileUtil.saveBitmap("JCamera", bitmap);
                Intent intent = new Intent();
                intent.putExtra("path",path);
                setResult(101,intent);
                finish();
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                // A recording goes on to AddTalkActivity instead of back to the caller. This
                // activity then finishes, so pressing back from there skips the camera.
                String path = FileUtil.saveBitmap("JCamera", firstFrame);
                Log.i("CJT", "url = " + url + ", Bitmap = " + path);
                Intent intent = new Intent(RecordVideoActivity.this, AddTalkActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("url", url);
                intent.putExtra("FLAG", 1);
                startActivity(intent);
                finish();
            }

            @Override
            public void quit() {
                //退出按钮
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mJcameraview_record_video.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mJcameraview_record_video.onPause();
    }

    @Override
    protected void setListener() {

    }
}
