/*
 * Screen for choosing a new password after a verified code. It takes the phone and the code from
 * its launch intent, lets ResetPasswordSubmitListener check the two typed passwords, and sends a
 * "user_reset" request whose reply ResetPasswordLoginCallback handles. Leaving by the back key or
 * back button is reported with a workflow broadcast carrying action "forgetpassword".
 */
package com.garlanor.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlanor.net.ApiRequest;
import com.zhfjsuhouyue.tee.R;

public class ResetPasswordActivity extends BaseLoginActivity {
    private ImageView backButton;
    private ImageView okButton;

    /**
     * Both are read from the launch intent extras "phone" and "auth" and later sent unchanged with
     * the new password.
     */
    String phone;
    String authCode;

    EditText password1Edit;
    EditText password2Edit;

    /**
     * Hidden at start; the submit listener and the reply callback write their messages here.
     */
    TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        phone = this.getIntent().getExtras().getString("phone");
        authCode = this.getIntent().getExtras().getString("auth");

        setContentView(R.layout.activity_user_reset_password);

        this.backButton = (ImageView) this.findViewById(R.id.imgResetPasswordBack);
        this.okButton = (ImageView) this.findViewById(R.id.imgResetPasswordOK);

        this.password1Edit = (EditText) this.findViewById(R.id.txtResetPasswordPwd1);
        this.password2Edit = (EditText) this.findViewById(R.id.txtResetPasswordPwd2);

        this.errorText = (TextView) this.findViewById(R.id.txtResetPasswordError);
        this.errorText.setVisibility(View.INVISIBLE);

        this.okButton.setOnClickListener(new ResetPasswordSubmitListener(this));
        this.backButton.setOnClickListener(new ResetPasswordCancelListener(this));
    }

    /**
     * The password argument is the hash from the submit listener, and code is the "auth" value
     * from the launch intent. The callback keeps phone and password to store with the returned
     * user.
     */
    protected final void resetPassword(String phone, String password, String code) {
        this.showProgress();
        ResetPasswordLoginCallback resetPasswordCallback = new ResetPasswordLoginCallback(this, phone, password);
        try {
            ApiRequest request = new ApiRequest();
            request.init("user_reset", 0, resetPasswordCallback);
            request.params.put("phone", phone);
            request.params.put("password", password);
            request.params.put("auth", code);
            request.load();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed after broadcasting action "forgetpassword", matching the back button's
        // listener.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent("com.garlanor.workflow");
            intent.putExtra("page", "com.garlanor.resetpassword");
            intent.putExtra("action", "forgetpassword");
            sendBroadcast(intent);
            this.finish();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
