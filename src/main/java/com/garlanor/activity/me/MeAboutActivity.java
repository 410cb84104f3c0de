/*
 * Builds a static info screen. It inflates the about layout and sets the header title. It then
 * attaches a click listener, each built with this activity, to the back bar and to each of six
 * info rows. No state is kept beyond the view references, and the lifecycle overrides only call
 * through to the base class.
 */
package com.garlanor.activity.me;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlanor.activity.BaseActivity;
import com.zhfjsuhouyue.tee.R;

public class MeAboutActivity extends BaseActivity {

    private RelativeLayout topBackLayout;
    private TextView titleText;
    private RelativeLayout tutorLayout;
    private RelativeLayout friendLayout;
    private RelativeLayout qqLayout;
    private RelativeLayout weiboLayout;
    private RelativeLayout wechatLayout;
    private RelativeLayout websiteLayout;

    /**
     * Views must be looked up after setContentView. Each findViewById result is used at once, so a
     * layout lacking any of these ids fails here with a NullPointerException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_about);

        topBackLayout = (RelativeLayout) findViewById(R.id.layTopBack);
        topBackLayout.setOnClickListener(new AboutBackClickListener(this));

        titleText = (TextView) findViewById(R.id.txtTopTitle);
        titleText.setText("关于高考蜂背");

        tutorLayout = (RelativeLayout) findViewById(R.id.layMeAboutTuitor);
        tutorLayout.setOnClickListener(new AboutTutorClickListener(this));

        friendLayout = (RelativeLayout) findViewById(R.id.layMeAboutFriend);
        friendLayout.setOnClickListener(new AboutFriendClickListener(this));

        qqLayout = (RelativeLayout) findViewById(R.id.layMeAboutQQ);
        qqLayout.setOnClickListener(new AboutQqClickListener(this));

        weiboLayout = (RelativeLayout) findViewById(R.id.layMeAboutWeibo);
        weiboLayout.setOnClickListener(new AboutWeiboClickListener(this));

        wechatLayout = (RelativeLayout) findViewById(R.id.layMeAboutWechat);
        wechatLayout.setOnClickListener(new AboutWechatClickListener(this));

        websiteLayout = (RelativeLayout) findViewById(R.id.layMeAboutWebsite);
        websiteLayout.setOnClickListener(new AboutWebsiteClickListener(this));
    }

    /**
     * Pause and resume add nothing here; they only pass through to BaseActivity.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
