/*
 * Runs a 60-second countdown, ticking once a second, that drives the get-code button in
 * ForgetPasswordActivity. Each tick disables the button and shows the seconds left, and the finish
 * re-enables it and restores its label and color.
 */
package com.garlanor.activity.user;

import android.os.CountDownTimer;

import com.zhfjsuhouyue.tee.R;

final class CodeCountDownTimer extends CountDownTimer
{
    final ForgetPasswordActivity activity;
    CodeCountDownTimer(ForgetPasswordActivity activity)
    {
        super(1000 * 60, 1000);
        this.activity = activity;
    }

    // 定时完毕
    @Override
    public final void onFinish()
    {
        activity.txtGetCode.setClickable(true);
        activity.txtGetCode.setText("获取验证码");
        activity.txtGetCode.setTextColor(activity.getResources().getColor(
                R.color.get_randomcode_text));
    }

    // 定时过程
    @Override
    public final void onTick(long millisUntilFinished)
    {
        activity.txtGetCode.setClickable(false);
        // Integer division drops the fraction, so 45,800 ms left shows 45.
        activity.txtGetCode.setText(activity.getString(R.string.tip_re_submit,
                millisUntilFinished / 1000));
        activity.txtGetCode.setTextColor(activity.getResources().getColor(
                R.color.countdown_text));
    }
}
