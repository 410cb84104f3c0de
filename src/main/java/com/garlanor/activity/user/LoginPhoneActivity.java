/*
 * Login screen for phone number and password, plus QQ, Weibo and WeChat buttons handled by
 * separate listener classes. loginWithPhone shows progress and sends a "user_login" request whose
 * reply goes to LoginPhoneLoginCallback. The inherited loginListener is set to
 * LoginSuccessCallback in onCreate. finishLogin runs once the user field is filled: it stores the
 * client id, records a "login" event and broadcasts the "main" workflow step. Back and the back
 * button lead to the "loginpre" step.
 */
package com.garlanor.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlanor.model.User;
import com.garlanor.net.ApiRequest;
import com.garlanor.util.AppConfig;
import com.garlanor.util.EventTracker;
import com.zhfjsuhouyue.tee.R;

/**
 * Activity and Callback for phone login.
 * 
 */
public class LoginPhoneActivity extends BaseLoginActivity {

    /**
     * Phone edit.
     */
    EditText txtPhone;
    /**
     * Password edit.
     */
    EditText txtPassword;
    /**
     * Forget password text.
     */
    private TextView txtForget;
    /**
     * Back image button.
     */
    private ImageView imgBack;
    /**
     * Login image button.
     */
    private ImageView imgLogin;
    /**
     * QQ login.
     */
    private ImageView imgQQ;
    /**
     * Sina weibo login.
     */
    private ImageView imgWeibo;
    /**
     * Weixin login.
     */
    private ImageView imgWechat;

    /**
     * Stays null until a login reply fills it; finishLogin does nothing while it is null.
     */
    User user = null;

    /**
     * Store the logged-in user's client id, record the login and go on to the
     * main page.
     * 
     * @param activity LoginPhoneActivity
     * @param type int
     */
    static void finishLogin(LoginPhoneActivity activity, int type) {
        // With no user nothing is stored or sent, and the screen stays open.
        if (activity.user != null) {
            // The user's id is saved as "clientid" before the event is sent and the screen moves
            // on.
            AppConfig.putInt("clientid", activity.user.getId());
            // The login kind given by the caller is logged as the event's "type" property.
            EventTracker.getInstance().track("login", "type", Integer.valueOf(type));
            Intent intent = new Intent("com.garlanor.workflow");
            intent.putExtra("page", "com.garlanor.loginphone");
            intent.putExtra("action", "main");
            activity.sendBroadcast(intent);
            activity.finish();
        }
    }

    /**
     * Login with phone number.
     * 
     * @param phone String
     * @param password String
     */
    protected final void loginWithPhone(String phone, String password) {
        // Progress is shown before the request is built, so it covers the whole network round
        // trip.
        showProgress();

        // The callback keeps the phone and password it was built with for use when the reply
        // arrives.
        LoginPhoneLoginCallback callback = new LoginPhoneLoginCallback(this, phone,
                password);

        try {

            ApiRequest request = new ApiRequest();
            request.init("user_login", 0, callback);
            request.params.put("phone", phone);
            request.params.put("password", password);
            request.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_login_phone);

        // Set before the views are wired, so any listener that uses it finds it ready.
        loginListener = new LoginSuccessCallback(this);

        txtPhone = (EditText) findViewById(R.id.txtLoginPhonePhone);
        txtPassword = (EditText) findViewById(R.id.txtLoginPhonePwd);
        txtForget = (TextView) findViewById(R.id.txtLoginPhoneForget);
        imgBack = (ImageView) findViewById(R.id.imgLoginPhoneBack);
        imgLogin = (ImageView) findViewById(R.id.imgLoginPhoneLogin);
        imgQQ = (ImageView) findViewById(R.id.imgLoginPhoneQQ);
        imgWeibo = (ImageView) findViewById(R.id.imgLoginPhoneWeibo);
        imgWechat = (ImageView) findViewById(R.id.imgLoginPhoneWechat);

        imgBack.setOnClickListener(new PreLoginClickListener(this));
        txtForget.setOnClickListener(new ForgetPasswordClickListener(this));
        imgLogin.setOnClickListener(new LoginPhoneSubmitListener(this));
        imgQQ.setOnClickListener(new LoginPhoneQqListener(this));
        imgWeibo.setOnClickListener(new LoginPhoneWeiboListener(this));
        imgWechat.setOnClickListener(new LoginPhoneWechatListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result;

        // Back is consumed. It sends the workflow broadcast from page "com.garlanor.loginphone" with
        // action "loginpre", then finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent("com.garlanor.workflow");
            intent.putExtra("page", "com.garlanor.loginphone");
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
