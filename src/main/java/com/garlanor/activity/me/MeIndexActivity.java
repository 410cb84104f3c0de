/*
 * Builds the me tab as a fragment. initViews binds each row and wires it to a listener that holds
 * this fragment; several of those listeners ask MainActivity to navigate by broadcast. onResume
 * reparses the user from gUser on every resume and fills in the nickname, id, avatar and gender
 * icon. It then fires requests for the province name, grade name, sign-in day count and play
 * minutes, each with a callback built on this fragment. refreshClockState then syncs the countdown
 * text and toggle with FeatureTimer.
 */
package com.garlanor.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garlanor.activity.BaseFragment;
import com.garlanor.activity.main.MainActivity;
import com.garlanor.model.User;
import com.garlanor.net.ApiRequest;
import com.garlanor.task.NowSigninApi;
import com.garlanor.util.AppConfig;
import com.garlanor.util.FeatureTimer;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhfjsuhouyue.tee.R;

/**
 * fragment 没有调用 setContentView 方法，所以使用 BaseFragment 提供的 findView 方法获取控件。
 */
public class MeIndexActivity extends BaseFragment {

    private ImageView avatarImage;
    private TextView nicknameText;
    private TextView idText;
    private ImageView femaleImage;
    private ImageView maleImage;
    /**
     * Package-visible so the request callbacks built with this fragment can reach it.
     */
    TextView gradeText;
    private TextView editButton;
    private TextView countdownText;

    TextView signText;
    private RelativeLayout signLayout;
    TextView achieveText;
    private RelativeLayout achieveLayout;
    private RelativeLayout tribeLayout;
    private RelativeLayout collectLayout;
    private RelativeLayout downloadLayout;
    private RelativeLayout wifiLayout;
    private RelativeLayout clockLayout;
    private RelativeLayout clearCacheLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout updateLayout;
    private RelativeLayout appLayout;
    private RelativeLayout aboutLayout;
    ToggleButton wifiToggle;
    private ToggleButton clockToggle;
    String provinceName = "";
    String gradeName = "";
    /**
     * Set in initViews. Listeners use it as the context for intents and as the sender of workflow
     * broadcasts.
     */
    MainActivity mainActivity;
    User user;

    int achieveLevel = 0;

    /**
     * Counts how many ascending thresholds the value has reached, giving 0 to 7. For example, 250
     * passes 30 and 100 but not 300, so it returns 2. 10000 or more returns 7, and anything below
     * 30, including negatives, returns 0.
     */
    public static int thresholdIndex(int value) {
        int[] thresholds = new int[] {30, 100, 300, 500, 1000, 5000, 10000};
        int index = 0;
        // The early stop works because the thresholds are in ascending order.
        while (index < thresholds.length && value >= thresholds[index]) {
            index++;
        }
        return index;
    }

    /**
     * No sign-in request is made while no user is loaded.
     */
    static void requestSignin(MeIndexActivity activity) {
        if (activity.user != null) {
            NowSigninApi.requestNowSignin(activity.user.getId(), new SigninCallback(activity));
        }
    }


    public static boolean isDownloadLimited() {
        return false;
    }

    /**
     * Instantiates a new Me index page.
     */
    public MeIndexActivity() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation goes through BaseFragment.inflateView, and views are looked up with findView
        // rather than on the activity.
        return inflateView(R.layout.activity_me, inflater, container);
    }

    @Override
    public final void initViews() {
        // The cast assumes the host is MainActivity. The listeners below rely on this reference.
        mainActivity = (MainActivity) getActivity();
        femaleImage = (ImageView) findView(R.id.imgMeFemale);
        maleImage = (ImageView) findView(R.id.imgMeMale);
        editButton = (TextView) findView(R.id.btnMeEdit);
        avatarImage = (ImageView) findView(R.id.imgMeAvatar);
        signText = (TextView) findView(R.id.txtMeSign);
        achieveText = (TextView) findView(R.id.txtMeAchieve);
        nicknameText = (TextView) findView(R.id.txtMeNickname);
        idText = (TextView) findView(R.id.txtMeId);
        gradeText = (TextView) findView(R.id.txtMeGrade2);
        countdownText = (TextView) findView(R.id.txtMeClockCountDown);
        signLayout = (RelativeLayout) findView(R.id.layMeSign);
        achieveLayout = (RelativeLayout) findView(R.id.layMeAchieve);
        tribeLayout = (RelativeLayout) findView(R.id.layMeTribe);
        collectLayout = (RelativeLayout) findView(R.id.layMeCollect);
        downloadLayout = (RelativeLayout) findView(R.id.layMeDownload);
        wifiLayout = (RelativeLayout) findView(R.id.layMeWifi);
        clockLayout = (RelativeLayout) findView(R.id.layMeClock);
        clearCacheLayout = (RelativeLayout) findView(R.id.layMeClearCache);
        feedbackLayout = (RelativeLayout) findView(R.id.layMeFeedback);
        updateLayout = (RelativeLayout) findView(R.id.layMeUpdate);
        appLayout = (RelativeLayout) findView(R.id.layMeApp);
        aboutLayout = (RelativeLayout) findView(R.id.layMeAbout);
        wifiToggle = (ToggleButton) findView(R.id.tgMeWifi);
        clockToggle = (ToggleButton) findView(R.id.tgMeClock);

        // When no value is stored the wifi-only setting defaults to false, so the toggle starts
        // unchecked.
        Boolean wifiOnly = AppConfig.getBoolean("gDownloadWifiLimit", false);
        wifiToggle.setChecked(wifiOnly);

        // Each listener keeps this fragment and reads its fields only when clicked.
        editButton.setOnClickListener(new OpenEditClickListener(this));
        signLayout.setOnClickListener(new SigninClickListener(this));
        achieveLayout.setOnClickListener(new AchieveBroadcastClickListener(this));
        tribeLayout.setOnClickListener(new BarLinkClickListener(this));
        collectLayout.setOnClickListener(new CollectBroadcastClickListener(this));
        downloadLayout.setOnClickListener(new DownloadBroadcastClickListener(this));
        wifiLayout.setOnClickListener(new WifiOnlyToggleListener(this));
        clockLayout.setOnClickListener(new OpenClockClickListener(this));
        clearCacheLayout.setOnClickListener(new ClearCacheClickListener(this));
        feedbackLayout.setOnClickListener(new OpenFeedbackClickListener(this));
        updateLayout.setOnClickListener(new UpdateClickListener(this));
        appLayout.setOnClickListener(new OpenAppClickListener(this));
        aboutLayout.setOnClickListener(new OpenAboutClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        int userId;

        // 默认用户信息
        String userStr = AppConfig.get("gUser");
        // Reparsed on every resume, so edits that SaveUserCallback saved under gUser appear when
        // the user returns to this tab.
        Gson gson = new Gson();
        user = gson.fromJson(userStr, User.class);

        if (user != null) {
            // 昵称
            String nickname = user.getDisplayName();
            // An empty nickname keeps whatever text the view already shows.
            if (TextUtils.isEmpty(nickname) == false) {
                nicknameText.setText(nickname);
            }

            // Shows the prefix plus the numeric id, for example ID: 42.
            idText.setText("ID: " + user.getId());

            // 地区
            if (user.getProvince() == 0) {
                gradeText.setText("未设置");

            } else {
                // A province id of 0 means not set and skips the request. Any other id is looked
                // up through the user_province API.
                int pid = user.getProvince();

                ProvinceCallback pcb = new ProvinceCallback(this);
                // Failures while building or starting a request are printed and the page carries
                // on. The same holds for every request below.
                try {
                    ApiRequest request = new ApiRequest();
                    request.init("user_province", 24, pcb);
                    request.params.put("province_id", pid);
                    request.load();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 年级
            if (user.getGrade2() == 0) {
                gradeText.setText("未设置");
            } else {
                // Grade id 0 likewise means not set. Any other id is looked up through
                // user_grade2.
                int gid = user.getGrade2();
                Grade2Callback pcb = new Grade2Callback(this);

                try {
                    ApiRequest request = new ApiRequest();
                    request.init("user_grade2", 24, pcb);
                    request.params.put("grade2_id", gid);
                    request.load();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 设置头像
            if (TextUtils.isEmpty(user.getAvatar()) == false) {
                // The avatar is loaded by Universal Image Loader only when an avatar string is
                // present.
                ImageLoader.getInstance().displayImage(user.getAvatar(), avatarImage);
            }

            // 男
            if (user.getGender() == 1) {
                // Gender 1 shows the male icon and hides the female one. Any other value shows the
                // female icon.
                maleImage.setVisibility(View.VISIBLE);
                femaleImage.setVisibility(View.INVISIBLE);
            } else {
                femaleImage.setVisibility(View.VISIBLE);
                maleImage.setVisibility(View.INVISIBLE);
            }
            userId = user.getId();

            // Request data related to user
            SignDaysCallback sdcb = new SignDaysCallback(this);

            // The sign-in sum and play minutes are requested on every resume using only the user
            // id.
            try {
                ApiRequest request = new ApiRequest();
                request.init("now_getsignsum", 0, sdcb);
                request.params.put("uid", userId);
                request.load();
            } catch (Exception e) {
                e.printStackTrace();
            }

            AchieveCallback acb = new AchieveCallback(this);

            try {
                ApiRequest request = new ApiRequest();
                request.init("user_playminute", 0, acb);
                request.params.put("uid", userId);
                request.load();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        // Runs even when no user is loaded, so the clock row always reflects FeatureTimer.
        refreshClockState();
    }

    /**
     * Shows FeatureTimer's formatted remaining time in the countdown label. The clock toggle is
     * checked only while the total duration is positive, so a duration of 0 leaves it off.
     */
    public final void refreshClockState() {
        long totalDuration = FeatureTimer.getInstance().getTotalDuration();
        String timeRemainingStr = FeatureTimer.getInstance().formatRemaining(totalDuration);
        if (timeRemainingStr == "功能关闭") {
            timeRemainingStr = "";
        }
        countdownText.setText(timeRemainingStr);
        clockToggle.setChecked(totalDuration > 0);
    }
}
