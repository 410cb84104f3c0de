package com.garlanor.activity.user;

import android.os.CountDownTimer;

import com.zhfjsuhouyue.tee.R;

final class SendCodeCountDownTimer extends CountDownTimer {

	private final PhoneRegisterActivity activity;
	
	SendCodeCountDownTimer(PhoneRegisterActivity activity) {
		super(60000, 1000);
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		activity.getCodeText.setClickable(true);
		activity.getCodeText.setText("获取验证码");
		activity.getCodeText.setTextColor(activity.getResources().getColor(R.color.get_randomcode_text));
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		activity.getCodeText.setClickable(false);
		activity.getCodeText.setText(activity.getString(R.string.tip_re_submit, millisUntilFinished / 1000));
		activity.getCodeText.setTextColor(activity.getResources().getColor(R.color.countdown_text));
	}

}
