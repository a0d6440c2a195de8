/*
 * Counts down on a TextView used as the verification-code button. Each tick disables it and shows
 * the remaining seconds in gray, and the finish re-enables it with the fetch label and sky-blue
 * text.
 */
package com.rallevo.leintegration.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.rallevo.leintegration.R;

/**
 * 获取验证码倒计时
 */
public class TimeCountUtil extends CountDownTimer {  
	private TextView btn; 
	private Activity mActivity;
    public TimeCountUtil(Activity mActivity,long millisInFuture, long countDownInterval,TextView btn) {  
        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
        this.mActivity=mActivity;
        this.btn=btn;
    }  
    @SuppressLint("NewApi")
	@Override  
    public void onTick(long millisUntilFinished) {
		btn.setClickable(false);
		// Integer division truncates, so 4999 ms remaining shows as 4s.
		btn.setText(millisUntilFinished / 1000 + "s后获取");
		btn.setTextColor(mActivity.getResources().getColor(R.color.gray_6));
		btn.setBackground(mActivity.getResources().getDrawable(
				R.drawable.tv_gray_bg));
    }  
  
    @SuppressLint("NewApi")
	@Override  
    public void onFinish() {  
    	btn.setText("获取验证码");
		btn.setClickable(true);
		btn.setBackground(mActivity.getResources().getDrawable(
				R.drawable.btn_bg_gray));
		btn.setTextColor(mActivity.getResources().getColor(R.color.sky_blue));
    }  
}
