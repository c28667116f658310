/*
 * Runs the countdown on a resend-code button. Each tick disables the TextView and shows the whole
 * seconds left; onFinish restores the resend label and makes the view clickable again.
 */
package com.garmelix.newcampusnetwork.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

// 获取验证码按钮的倒计时
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division floors the value: 59,500 ms left shows as 59.
        mTextView.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setClickable(true);
    }
}
