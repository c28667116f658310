// Stand-in for the camera library's JCameraView (camera preview and recorder): a small stand-in for a device that is
// not rebuilt. There is no camera here: a picture or a recorded video is handed to the view through
// deliverPicture / deliverVideo and goes to the listener; the 返回 button calls quit().
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.lisenter.ErrorLisenter;
import com.cjt2325.cameralibrary.lisenter.JCameraLisenter;

public class JCameraView extends FrameLayout {
    private JCameraLisenter mLisenter;

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        TextView back = new TextView(context);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(v -> {
            if (mLisenter != null) {
                mLisenter.quit();
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }

    /** Where recorded videos go; the stand-in records nothing itself. */
    public void setSaveVideoPath(String path) {
    }

    /** Which of taking pictures and recording are offered; the stand-in takes both. */
    public void setFeatures(int state) {
    }

    /** Video bit rate; the stand-in records nothing itself. */
    public void setMediaQuality(int quality) {
    }

    public void setErrorLisenter(ErrorLisenter errorLisenter) {
    }

    public void setJCameraLisenter(JCameraLisenter jCameraLisenter) {
        mLisenter = jCameraLisenter;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** A picture taken by the (absent) camera. */
    public void deliverPicture(Bitmap bitmap) {
        mLisenter.captureSuccess(bitmap);
    }

    /** A video recorded by the (absent) camera: its file and first frame. */
    public void deliverVideo(String url, Bitmap firstFrame) {
        mLisenter.recordSuccess(url, firstFrame);
    }
}
