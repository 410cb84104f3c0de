/*
 * Shows the list of textbook subjects under the title "课本录音", with a ControlPlayer view refreshed
 * on create and released on destroy. onCreate starts an "album_subjects" request whose
 * AlbumSubjectsCallback fills subjects and the adapter. Row taps and leaving the page are reported
 * through broadcasts on "com.garlanor.workflow" rather than by starting activities here.
 */
package com.garlanor.activity.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlanor.activity.BaseActivity;
import com.garlanor.activity.album.adapter.SubjectListAdapter;
import com.garlanor.model.Subject;
import com.garlanor.net.ApiRequest;
import com.garlanor.view.ControlPlayer;
import com.zhfjsuhouyue.tee.R;

import java.util.ArrayList;
import java.util.List;

public class SubjectListActivity extends BaseActivity {

    private RelativeLayout backLayout;
    private TextView titleText;
    private ListView subjectList;

    /**
     * Replaced wholesale by AlbumSubjectsCallback, so it may not be the list object created in
     * onCreate.
     */
    List<Subject> subjects;
    SubjectListAdapter subjectAdapter;
    private ControlPlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albumlist);

        // 初始化音频播放视图
        player = (ControlPlayer) findViewById(R.id.cv_first);
        player.refreshState();

        backLayout = (RelativeLayout) findViewById(R.id.layTopBack);
        titleText = (TextView) findViewById(R.id.txtTopTitle);
        subjectList = (ListView) findViewById(R.id.lvAlbumList);
        // Starts empty so the list view has an adapter before the reply arrives.
        subjects = new ArrayList<Subject>();
        subjectAdapter = new SubjectListAdapter(subjects);
        subjectList.setAdapter(subjectAdapter);

        backLayout.setOnClickListener(new SubjectBackClickListener(this));
        subjectList.setOnItemClickListener(new SubjectItemClickListener(this));
        titleText.setText("课本录音");

        AlbumSubjectsCallback albumCallback = new AlbumSubjectsCallback(
                this);
        try {
            ApiRequest apiRequest = new ApiRequest();
            apiRequest.init("album_subjects", 1, albumCallback);
            // A failure to start the request is only printed, and the list then stays empty.
            apiRequest.load();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Broadcasts a "return" action for this page before finishing, so listeners on
     * "com.garlanor.workflow" learn the list was left. Both the back key and the back button come
     * through here.
     */
    final void goBack() {
        Intent intent2 = new Intent("com.garlanor.workflow");
        intent2.putExtra("page", "com.garlanor.subjectlist");
        intent2.putExtra("action", "return");
        sendBroadcast(intent2);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the ControlPlayer obtained in onCreate.
        player.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the default handling does not finish the
            // page a second time; goBack finishes it itself.
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
