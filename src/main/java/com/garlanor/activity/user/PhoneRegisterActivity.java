/*
 * Phone registration screen. GetCodeClickListener checks the number and calls sendRandomCode,
 * which starts a 60 second countdown on the get-code text and requests a register-type code.
 * PhoneRegisterSubmitListener checks the form and calls register, which sends a "user_register"
 * request answered by PhoneRegisterSubmitCallback. Listeners and callbacks reach the
 * package-private fields directly, above all errorText, the single place for validation and server
 * messages. Leaving by the back key or back button is reported through a workflow broadcast with
 * action "loginpre".
 */
package com.garlanor.activity.user;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlanor.model.User;
import com.garlanor.net.ApiRequest;
import com.garlanor.task.UserApi;
import com.garlanor.task.VerifyCodeType;
import com.garlanor.util.AppConfig;
import com.zhfjsuhouyue.tee.R;

public class PhoneRegisterActivity extends BaseLoginActivity {
    private ImageView qqButton;
    private ImageView weiboButton;
    private ImageView wechatButton;

    private ImageView backButton;
    private ImageView registerButton;

    /**
     * Read and changed by SendCodeCountDownTimer, which makes it unclickable while counting down.
     */
    TextView getCodeText;

    private TextView protocolText;

    EditText phoneEdit;
    EditText codeEdit;
    EditText passwordEdit;

    /**
     * Shared error line. It is hidden at start and shown with text by the listeners and callbacks
     * on any failed check or reply.
     */
    TextView errorText;

    /**
     * Holds only the latest timer, so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Filled by PhoneRegisterUserCallback; sendLoginResult acts only once it is set.
     */
    User currentUser = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_phone_register);

        loginListener = new PhoneRegisterUserCallback(this);

        this.qqButton = (ImageView) this.findViewById(R.id.imgPhoneRegisterQQ);
        this.weiboButton = (ImageView) this.findViewById(R.id.imgPhoneRegisterWeibo);
        this.wechatButton = (ImageView) this.findViewById(R.id.imgPhoneRegisterWechat);
        this.backButton = (ImageView) this.findViewById(R.id.imgPhoneRegisterBack);
        this.registerButton = (ImageView) this.findViewById(R.id.imgPhoneRegisterRegister);
        this.getCodeText = (TextView) this.findViewById(R.id.txtPhoneRegisterGetCode);

        this.phoneEdit = (EditText) this.findViewById(R.id.txtPhoneRegisterPhone);
        this.codeEdit = (EditText) this.findViewById(R.id.txtPhoneRegisterRandomCode);
        this.passwordEdit = (EditText) this.findViewById(R.id.txtPhoneRegisterPwd);

        this.protocolText = (TextView) this.findViewById(R.id.txtPhoneRegisterUserProtocal);

        // Only the underline flag is set, which replaces the view's other paint flags.
        this.protocolText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);


        this.errorText = (TextView) this.findViewById(R.id.txtPhoneRegisterError);
        this.errorText.setVisibility(View.INVISIBLE);

        this.getCodeText.setOnClickListener(new GetCodeClickListener(this));

        this.qqButton.setOnClickListener(new PhoneRegisterQqListener(this));
        this.weiboButton.setOnClickListener(new PhoneRegisterWeiboListener(this));
        this.wechatButton.setOnClickListener(new PhoneRegisterWechatListener(this));
        this.registerButton.setOnClickListener(new PhoneRegisterSubmitListener(this));
        this.backButton.setOnClickListener(new PhoneRegisterLoginPreListener(this));

        this.protocolText.setOnClickListener(new PhoneRegisterAgreementListener(this));
    }

    /**
     * Unlike LoginPreActivity's version, it logs no analytics event. The client id is saved before
     * the broadcast and finish.
     */
    void sendLoginResult() {
        if(currentUser != null) {
            AppConfig.putInt("clientid", currentUser.getId());

            Intent intent = new Intent("com.garlanor.workflow");
            intent.putExtra("page", "com.garlanor.phoneregister");
            intent.putExtra("action", "main");
            this.sendBroadcast(intent);

            this.finish();
        }
    }

    /**
     * The password argument is the hash from PhoneRegisterSubmitListener, and code is the typed
     * verification code, sent as "auth". The callback keeps phone and password so it can store
     * them with the returned user.
     */
    protected final void register(String phone, String password, String code) {
        this.showProgress();
        PhoneRegisterSubmitCallback registerCallback = new PhoneRegisterSubmitCallback(this, phone, password);
        try {
            ApiRequest request = new ApiRequest();
            request.init("user_register", 0, registerCallback);
            request.params.put("phone", phone);
            request.params.put("password", password);
            request.params.put("auth", code);
            request.load();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    protected final void sendRandomCode(String phone) {
        // The timer starts before the request is made, so its first tick locks the get-code text
        // whatever the server answers.
        countDownTimer = new SendCodeCountDownTimer(this);
        countDownTimer.start();

        this.showProgress();
        UserApi.requestRandomCode(phone, VerifyCodeType.REGISTER, new PhoneRegisterRandomCodeCallback(this));
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to the views of a destroyed screen. The null
        // check covers the case where no code was ever requested.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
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
        // Back is consumed after broadcasting action "loginpre", the same report the back button
        // sends.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent("com.garlanor.workflow");
            intent.putExtra("page", "com.garlanor.phoneregister");
            intent.putExtra("action", "loginpre");
            sendBroadcast(intent);
            this.finish();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
