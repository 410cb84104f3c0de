/*
 * Runs the 60 second wait between code requests on the registration screen, ticking every second.
 */
package com.garlanor.activity.user;

import android.os.CountDownTimer;

import com.zhfjsuhouyue.tee.R;

final class SendCodeCountDownTimer extends CountDownTimer {
    final PhoneRegisterActivity activity;

    SendCodeCountDownTimer(PhoneRegisterActivity activity) {
        super(60000, 1000);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Each tick keeps the get-code text unclickable and shows the whole seconds left; 45300 ms
        // shows 45, by integer division.
        this.activity.getCodeText.setClickable(false);
        this.activity.getCodeText.setText(this.activity.getString(R.string.tip_re_submit, millisUntilFinished / 1000));
        this.activity.getCodeText.setTextColor(this.activity.getResources().getColor(R.color.countdown_text));
    }

    @Override
    public void onFinish() {
        // At the end the text is clickable again, with the get-code label and colour.
        this.activity.getCodeText.setClickable(true);
        this.activity.getCodeText.setText("获取验证码");
        this.activity.getCodeText.setTextColor(this.activity.getResources().getColor(R.color.get_randomcode_text));
    }
}
