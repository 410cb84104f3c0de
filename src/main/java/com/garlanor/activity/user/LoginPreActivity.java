/*
 * Entry screen of the login flow. It wires the login and registration buttons and, when a user is
 * already stored as JSON under "gUser", signs in at once without any button. Sign-in, from that
 * stored user or from LoginPreUserCallback, ends in sendLoginResult, which records the client id,
 * logs the login and broadcasts a workflow intent before finishing. Leaving this screen is also
 * reported through a broadcast that carries this page name and an action.
 */
package com.garlanor.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garlanor.model.User;
import com.garlanor.util.AppConfig;
import com.garlanor.util.Analytics;
import com.google.gson.Gson;
import com.zhfjsuhouyue.tee.R;

public class LoginPreActivity extends BaseLoginActivity {
    private ImageView qqButton;
    private ImageView weiboButton;
    private ImageView wechatButton;

    private ImageView phoneButton;

    private RelativeLayout registerLayout;

    /**
     * Set either from storage in onCreate or by LoginPreUserCallback; sendLoginResult does nothing
     * while it is null.
     */
    User currentUser = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login_pre);

        // Assigned before the views are wired. The callback it holds writes currentUser and then
        // calls sendLoginResult.
        loginListener = new LoginPreUserCallback(this);

        this.qqButton = (ImageView) this.findViewById(R.id.imgLoginPreQQ);
        this.weiboButton = (ImageView) this.findViewById(R.id.imgLoginPreWeibo);
        this.wechatButton = (ImageView) this.findViewById(R.id.imgLoginPreWechat);
        this.phoneButton = (ImageView) this.findViewById(R.id.imgLoginPrePhone);
        this.registerLayout = (RelativeLayout) this.findViewById(R.id.layLoginPreRegister);

        this.qqButton.setOnClickListener(new LoginPreQqListener(this));
        this.weiboButton.setOnClickListener(new LoginPreWeiboListener(this));
        this.wechatButton.setOnClickListener((new LoginPreWechatListener(this)));
        this.phoneButton.setOnClickListener(new LoginPreLoginPhoneListener(this));
        this.registerLayout.setOnClickListener(new LoginPreRegisterListener(this));

        String allUser = AppConfig.get("gUser");
        Gson gson = new Gson();
        // Gson returns null for a null input, so with nothing stored the screen simply waits for a
        // button. The -1 marks this stored-user sign-in in the analytics log.
        User user = gson.fromJson(allUser, User.class);
        if(user != null) {
            currentUser = user;
            sendLoginResult(-1);
        }
    }

    /**
     * The type argument is the value logged under "type". Callers pass -1 for a stored user or the
     * user's own type.
     */
    void sendLoginResult(int type) {
        if(currentUser != null) {
            // The client id is saved first, so it is already persisted when the broadcast goes out
            // and the screen finishes.
            AppConfig.putInt("clientid", currentUser.getId());

            Analytics.getInstance().log("login", "type", type);

            Intent intent = new Intent("com.garlanor.workflow");
            intent.putExtra("page", "com.garlanor.loginpre");
            intent.putExtra("action", "main");
            this.sendBroadcast(intent);

            this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
        // Back is reported with action "return" and consumed by returning true, so the default
        // back handling does not also run.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent("com.garlanor.workflow");
            intent.putExtra("page", "com.garlanor.loginpre");
            intent.putExtra("action", "return");
            sendBroadcast(intent);
            this.finish();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
