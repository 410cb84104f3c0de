/*
 * Base for the login screens, providing QQ and Sina Weibo sign-in plus the server call that
 * follows a third-party login. onCreate must run first: it starts ShareSDK, builds the progress
 * dialog, creates the shared Tencent instance and both login listeners. QQ login uses the Tencent
 * SDK directly when a QQ app is installed, and otherwise goes through ShareSDK's authorization
 * like Weibo. The platform listeners report back through the listener classes. snsLogin then sends
 * the third-party identity to the "user_snslogin" API. onDestroy dismisses the dialog and stops
 * ShareSDK.
 */
package com.garlanor.activity.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.garlanor.activity.BaseActivity;
import com.garlanor.net.ApiRequest;
import com.garlanor.view.ToastMessage;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

import java.util.List;

import org.json.JSONObject;

/**
 * The base activity with login function.
 * 
 */
public class BaseLoginActivity extends BaseActivity {

    /**
     * QQ login.
     */
    static int loginModeQq = 1;

    static int loginModeWeibo = 2;

    /**
     * Weixin login.
     */
    static int loginModeWechat = 3;

    /**
     * Passed to Tencent.createInstance the first time any login screen is created.
     */
    public static String appId = "YOUR_QQ_APP_ID";
    /**
     * Static, so it is shared by every login activity and created once. Later screens reuse it
     * along with any token set through initOpenIdAndToken.
     */
    public static Tencent tencent;
    protected UserInfoCallback loginListener;
    /**
     * Set in onCreate; it receives both the direct Tencent login and the result forwarded from
     * onActivityResult.
     */
    BaseLoginUiListener qqLoginListener;
    /**
     * Listener for login status.
     */
    private PlatformActionListener platformListener;

    /**
     * Filled by requestQqUserInfo with a UserInfo built from the current QQ token.
     */
    UserInfo userInfo;

    /**
     * Stored only on the ShareSDK fallback path of loginQq.
     */
    Activity loginActivity;
    /**
     * Progress dialog
     */
    protected ProgressDialog progressDialog;

    /**
     * Handler for sns login.
     */
    Handler uiHandler = new ThirdPartyLoginHandler(this);

    /**
     * Authorize a platform.
     * 
     * @param platform Platform
     */
    private void authorizePlatform(Platform platform) {
        // Authorization starts only when the platform is not valid or has no stored user id;
        // otherwise nothing happens and no progress is shown.
        if (!platform.isValid() || TextUtils.isEmpty(platform.getDb().getUserId())) {
            platform.setPlatformActionListener(platformListener);
            platform.SSOSetting(true);
            // showUser(null) asks for the signed-in user's own profile, authorizing first if
            // needed; the outcome goes to platformListener.
            platform.showUser(null);
            showProgress();
        }
    }

    protected static void clearLoginState() {
    }

    /**
     * Show progress dialog.
     */
    protected final void showProgress() {
        // The dialog is null after onDestroy, so late calls do nothing.
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * Show message
     * 
     * @param msg String
     */
    protected static void showToast(final String msg) {
        new ToastMessage(msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Store the QQ access token and open id from a login response.
     * 
     * @param json JSONObject
     */
    static void initOpenIdAndToken(JSONObject json) {
        try {
            // A missing key throws and is only printed, leaving the Tencent session unchanged.
            String token = json.getString("access_token");
            String expires = json.getString("expires_in");
            String openId = json.getString("openid");
            // Token and open id are set only when all three values are non-empty; tencent must
            // already exist from onCreate.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(token, expires);
                tencent.setOpenId(openId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request the QQ user info when the session is valid.
     * 
     * @param activity BaseLoginActivity
     */
    static void requestQqUserInfo(BaseLoginActivity activity) {
        // Does nothing unless the shared instance exists and its session is valid.
        if (tencent != null && tencent.isSessionValid()) {
            TencentLoginListener listener = new TencentLoginListener(activity);
            activity.userInfo = new UserInfo(activity, tencent.getQQToken());
            activity.userInfo.getUserInfo(listener);
        }
    }

    /**
     * Login with QQ.
     * 
     * @param activity Activity
     */
    protected final void loginQq(Activity activity) {
        Boolean isInstallQQ = false;
        // 获取系统已经安装的应用程序
        PackageManager manager = getPackageManager();
        List<PackageInfo> infos = manager.getInstalledPackages(0);
        // The scan stops at the first of the two QQ package names found.
        for (int index = 0; index < infos.size(); index++) {// 遍历所有 程序包名
            String pn = infos.get(index).packageName;
            if (pn.equalsIgnoreCase("com.tencent.mobileqq") || pn.equalsIgnoreCase("com.tencent.mqq")) {
                isInstallQQ = true;
                break;
            }

        }
        if (isInstallQQ) {
            // If the QQ session is already valid, no login is started and no progress is shown.
            if (!tencent.isSessionValid()) {
                showProgress();
                tencent.login(activity, "all", qqLoginListener);
            }
        } else {
            // Without a QQ app, login falls back to ShareSDK's QQ platform through
            // authorizePlatform.
            loginActivity = activity;

            authorizePlatform(new QQ(this));

        }

    }

    /**
     * Perform SNS login.
     * 
     * @param snsUuid String
     * @param pwd String
     * @param nickname String
     * @param gender int
     * @param type int
     */
    protected final void snsLogin(String snsUuid, String pwd, String nickname,
            int gender, int type) {
        // The callback keeps the id, password and type so it can use them when the reply arrives.
        LoginResponseCallback callback = new LoginResponseCallback(this,
                snsUuid, pwd, type);

        try {
            ApiRequest request = new ApiRequest();
            request.init("user_snslogin", 0, callback);
            request.params.put("sns_uuid", snsUuid);
            request.params.put("password", pwd);
            request.params.put("nickname", nickname);
            request.params.put("gender", gender);
            request.params.put("type", type);
            request.load();
        } catch (Exception e) {
            // Any failure while building or sending the request is only printed.
            e.printStackTrace();
        }

    }

    /**
     * Hide progress dialog.
     */
    protected final void hideProgress() {
        if (progressDialog != null) {
            // hide, not dismiss, keeps the dialog reusable for the next showProgress; it is
            // dismissed in onDestroy.
            progressDialog.hide();
        }
    }

    /**
     * Login with sina weibo.
     */
    protected final void loginWeibo() {
        authorizePlatform(new SinaWeibo(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 11101 is handed to the Tencent SDK; every result still reaches the
        // superclass.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, intent, qqLoginListener);
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started here and stopped in onDestroy, so each screen brackets its own ShareSDK use.
        ShareSDK.initSDK(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中，请稍候...");
        // The instance is created once with the first login screen's context and then kept.
        if (tencent == null) {
            tencent = Tencent.createInstance(appId, this);
        }
        qqLoginListener = new QqLoginUiListener(this);
        platformListener = new ShareSdkLoginListener(this);
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {

            progressDialog.dismiss();
            // Clearing the field turns any later showProgress or hideProgress into a no-op.
            progressDialog = null;
        }

        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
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
