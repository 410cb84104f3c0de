package com.garlanor.activity.user;

import android.os.CountDownTimer;

final class SendCodeCountDownTimer extends CountDownTimer {
    final PhoneRegisterActivity activity;

    SendCodeCountDownTimer(PhoneRegisterActivity activity) {
        super(60000, 1000);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        String strTimer = "剩余重新发送时间" + String.format("%02d", millisUntilFinished / 1000) + "s";
        this.activity.getCodeText.setText(strTimer);
    }

    @Override
    public void onFinish() {
        this.activity.getCodeText.setText("重新获取验证码");
        this.cancel();
    }
}
