/*
 * Shows a recommended-apps list with an embedded player. onCreate binds AdAdapter to an empty list
 * and syncs the player's state. Each onResume sends an "ad_list" request whose AdListCallback is
 * built with this activity. The back key leaves through returnToWorkflow, and onDestroy releases
 * the player.
 */
package com.garlanor.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlanor.activity.BaseActivity;
import com.garlanor.activity.me.adapter.AdAdapter;
import com.garlanor.model.Ad;
import com.garlanor.net.ApiRequest;
import com.garlanor.view.ControlPlayer;
import com.zhfjsuhouyue.tee.R;

import java.util.ArrayList;
import java.util.List;

public class MeAdActivity extends BaseActivity {

    private RelativeLayout topBackLayout;
    private TextView titleText;
    private ListView listView;

    AdAdapter adapter;
    List<Ad> adList;

    private ControlPlayer player;

    final void returnToWorkflow() {
        Intent intent = new Intent("com.garlanor.workflow");
        intent.putExtra("page", "com.garlanor.mead");
        intent.putExtra("action", "return");
        this.sendBroadcast(intent);   //发送广播

        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_ad);

        // The list starts empty, so the view has no rows when first drawn.
        adList = new ArrayList<Ad>();
        adapter = new AdAdapter(adList);

        player = (ControlPlayer) findViewById(R.id.cv_first);
        player.refreshState();

        listView = (ListView) findViewById(R.id.lvMeAd);
        listView.setAdapter(adapter);

        topBackLayout = (RelativeLayout) findViewById(R.id.layTopBack);
        topBackLayout.setOnClickListener(new AdBackClickListener(this));

        titleText = (TextView) findViewById(R.id.txtTopTitle);
        titleText.setText("应用推荐");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with refreshState in onCreate: the player is released once, when the page is
        // destroyed, after the base class has run its own teardown.
        player.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToWorkflow();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The request is sent on every resume, including the first one after onCreate, with status
        // 3 as a parameter. An exception from building or loading it is printed, and the page
        // keeps whatever list it had.
        AdListCallback callback = new AdListCallback(this);
        try {
            ApiRequest request = new ApiRequest();
            request.init("ad_list", 1, callback);
            request.params.put("status", 3);
            request.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
