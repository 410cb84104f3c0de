/*
 * Lists the user's collected audio and plays it through an embedded player. onCreate binds
 * AudioAdapter to an empty list and flags the views ready. Each onResume calls refresh, which
 * reloads the list from CollectionManager, hands it to the adapter and toggles the empty and
 * non-empty layouts. playFromPosition plays from that same list, so row positions from the adapter
 * index it directly.
 */
package com.garlanor.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlanor.activity.BaseActivity;
import com.garlanor.activity.me.adapter.AudioAdapter;
import com.garlanor.model.Audio;
import com.garlanor.util.CollectionManager;
import com.garlanor.view.ControlPlayer;
import com.zhfjsuhouyue.tee.R;

import java.util.ArrayList;
import java.util.List;

public class MeCollectActivity extends BaseActivity {

    private ControlPlayer player;

    private View notEmptyView;
    private View emptyView;
    private View playAllView;

    private ListView listView;
    private RelativeLayout topBackLayout;
    private TextView titleText;

    AudioAdapter adapter;
    List<Audio> collectList;

    /**
     * Set only at the end of onCreate, so refresh never toggles the two container views before
     * they have been looked up.
     */
    private Boolean viewReady = false;

    final void returnToWorkflow() {
        Intent intent = new Intent("com.garlanor.workflow");
        intent.putExtra("page", "com.garlanor.mecollect");
        intent.putExtra("action", "return");
        this.sendBroadcast(intent);   //发送广播

        this.finish();
    }

    public final void refresh() {
        // The field is replaced by the manager's list on every refresh, and the adapter is given
        // the same reference. This keeps the rows and playFromPosition in step.
        collectList = CollectionManager.getInstance().getCollection();

        adapter.setAudios(collectList);
        adapter.notifyDataSetChanged();
        // A non-empty list shows the list layout and hides the placeholder, while zero items do
        // the reverse.
        if (viewReady) {
            if (collectList.size() > 0) {
                notEmptyView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                notEmptyView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void playFromPosition(int position) {
        // The list, the index and the tag "collect" are passed together; for example, position 2
        // refers to the third entry of collectList.
        player.playFromList(collectList, position, "collect");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_collect);

        collectList = new ArrayList<Audio>();
        adapter = new AudioAdapter(collectList, this);

        notEmptyView = findViewById(R.id.layMeCollectNotEmpty);
        emptyView = findViewById(R.id.layMeCollectEmpty);

        listView = (ListView) findViewById(R.id.lvMeCollect);
        listView.setAdapter(adapter);

        topBackLayout = (RelativeLayout) findViewById(R.id.layTopBack);
        topBackLayout.setOnClickListener(new CollectBackClickListener(this));

        playAllView = findViewById(R.id.layMeCollectPlayAll);
        playAllView.setOnClickListener(new CollectPlayAllListener(this));

        titleText = (TextView) findViewById(R.id.txtTopTitle);
        titleText.setText("收藏");

        player = (ControlPlayer) findViewById(R.id.cpMeCollectPlayer);
        player.refreshState();

        viewReady = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
        // Refreshing on resume picks up changes to the collection made since the page was last
        // shown.
        refresh();
    }
}
