/*
 * First step of a password reset. The user enters a phone number and taps the get-code text.
 * requestResetCode then starts a countdown timer, shows progress and asks UserApi for a RESETPWD
 * verification code, whose reply goes to RandomCodeCallback. The next button's listener calls
 * goToResetPassword, which passes the phone and code on to the workflow receiver and closes this
 * screen. Back, by key or button listener, leads to the "loginpre" workflow step.
 */
package com.garlanor.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlanor.task.UserApi;
import com.garlanor.task.VerifyCodeType;
import com.zhfjsuhouyue.tee.R;

/**
 * Activity for password lost.
 * 
 */
public class ForgetPasswordActivity extends BaseLoginActivity {

    /**
     * Back button.
     */
    private ImageView btnBack;
    /**
     * Next button.
     */
    private ImageView btnNext;
    /**
     * Phone edit.
     */
    EditText txtPhone;
    /**
     * Random code edit.
     */
    EditText txtRandomCode;
    /**
     * Get code.
     */
    TextView txtGetCode;
    /**
     * Error message.
     */
    TextView txtError;
    /**
     * Count down timer.
     */
    private CountDownTimer timer;

    /**
     * The broadcast is limited to this app's package and carries the code under the extra name
     * "auth".
     */
    protected final void goToResetPassword(String phone, String randomCode) {
        Intent resetPasswordIntent = new Intent(
                "com.garlanor.workflow");
        resetPasswordIntent.putExtra("page",
                "com.garlanor.forgetpassword");
        resetPasswordIntent.putExtra("action",
                "resetpassword");
        resetPasswordIntent.putExtra("phone", phone);
        resetPasswordIntent.putExtra("auth", randomCode);
        resetPasswordIntent.setPackage(getPackageName());
        sendBroadcast(resetPasswordIntent);
        // The screen closes right after the broadcast; the workflow receiver opens the next page.
        finish();
    }

    /**
     * Request reset code
     * 
     * @param phone String
     */
    protected final void requestResetCode(String phone) {

        // Each request makes a new timer; the field keeps the latest one so onDestroy can cancel
        // it.
        timer = new CodeCountDownTimer(this);
        timer.start();
        // Progress stays on screen until the code callback hides it.
        showProgress();
        RandomCodeCallback callback = new RandomCodeCallback(this);
        UserApi.requestRandomCode(phone, VerifyCodeType.RESETPWD, callback);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_forget_password);

        btnBack = (ImageView) findViewById(R.id.imgForgetPasswordBack);

        btnNext = (ImageView) findViewById(R.id.imgForgetPasswordNext);
        txtPhone = (EditText) findViewById(R.id.txtForgetPasswordPhone);
        txtRandomCode = (EditText) findViewById(R.id.txtForgetPasswordRandomCode);
        txtGetCode = (TextView) findViewById(R.id.txtForgetPasswordGetCode);
        txtError = (TextView) findViewById(R.id.txtForgetPasswordError);

        // INVISIBLE keeps the error line's space in the layout, so showing an error later does not
        // shift the form.
        txtError.setVisibility(View.INVISIBLE);

        txtGetCode.setOnClickListener(new SendCodeClickListener(this));
        btnBack.setOnClickListener(new ForgetPasswordLoginPreListener(this));
        btnNext.setOnClickListener(new ResetPasswordVerifyClickListener(this));

    }

    @Override
    protected void onDestroy() {
        // The timer is null if no code was ever requested.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        // Back is consumed: it sends the "loginpre" workflow event from page
        // "com.garlanor.forgetpassword" and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent("com.garlanor.workflow");
            intent.putExtra("page", "com.garlanor.forgetpassword");
            intent.putExtra("action",
                    "loginpre");
            sendBroadcast(intent);

            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);

        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
