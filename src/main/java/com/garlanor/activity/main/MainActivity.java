/*
 * Hosts the three-page main screen: a pager with the now, discover and me fragments, bottom tabs
 * that switch pages by tap or swipe, a search button and a player control. The fragments are
 * created in the constructor and put into the pager in onCreate. onCreate also starts downloading,
 * registers two broadcast receivers and requests a version check. currentPage mirrors the pager
 * position and is written here and by NavTouchListener, while MainOnPageChangeListener moves the
 * tab cursor. onResume forwards an album from the launching intent once as a workflow broadcast,
 * or otherwise shows a campaign dialog.
 */
package com.garlanor.activity.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garlanor.activity.BaseActivity;
import com.garlanor.activity.album.DiscoverActivity;
import com.garlanor.activity.album.NowActivity;
import com.garlanor.activity.me.MeIndexActivity;
import com.garlanor.download.DownloadService;
import com.garlanor.model.Album;
import com.garlanor.model.Campaign;
import com.garlanor.notice.GuardReceiver;
import com.garlanor.util.CollectionManager;
import com.garlanor.util.FeatureTimer;
import com.garlanor.view.CampaignDialog;
import com.garlanor.view.ControlPlayer;
import com.garlanor.view.ExitDialog;
import com.garlanor.view.ToastMessage;
import com.garlanor.view.UnScrollableViewPager;
import com.garlanor.view.UpdateChecker;
import com.zhfjsuhouyue.tee.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private ControlPlayer controlPlayer;
    UnScrollableViewPager viewPager;
    private RelativeLayout meTab;
    private RelativeLayout nowTab;
    private RelativeLayout discoverTab;
    private RelativeLayout searchTab;
    private LinearLayout navLayout;

    private List<Fragment> fragments;
    private MainAdapter pagerAdapter;
    int currentPage = 0;

    private NowActivity nowFragment;
    private DiscoverActivity discoverFragment;
    private MeIndexActivity meFragment;

    /**
     * Set once the launching intent's album has been forwarded. This stops later onResume calls,
     * which run on every return to the activity, from broadcasting it again.
     */
    private Boolean albumHandled = false;

    /**
     * The fragments are built before onCreate so the fields are ready when onCreate adds them to
     * the pager list. A failure here is only shown as a short toast carrying the exception
     * message.
     */
    public MainActivity() {
        super();
        try{
            nowFragment = new NowActivity();
            discoverFragment = new DiscoverActivity();
            meFragment = new MeIndexActivity();
            CollectionManager.getInstance().fetchCollection();
        }catch(Exception e){
            new ToastMessage(e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both receivers are created with the field initializers, registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver musicReceiver = new MusicEventReceiver(this);
    private BroadcastReceiver playingReceiver = new PlayingNotifyReceiver(this);

    /**
     * Two broadcasts go out before finish: a workflow "return" action for the main page, then a
     * music-service stop action.
     */
    public final void exitToMain() {
        // 发送广播，通知首页关闭了
        Intent intent = new Intent("com.garlanor.workflow");
        intent.putExtra("page", "com.garlanor.main");
        intent.putExtra("action", "return");
        sendBroadcast(intent);

        Intent broadcast = new Intent();
        broadcast.setAction("com.garlanor.action.MUSIC_SERVICE_STOP");
        sendBroadcast(broadcast);

        finish();
    }

    /**
     * Sends the user to the launcher through a home-category intent without finishing this
     * activity.
     */
    public final void goHome(){

        Intent home = new Intent();
        home.setAction(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    public final ControlPlayer getControlPlayer(){
        return controlPlayer;
    }

    /**
     * currentPage is set before the pager moves, so the field and the pager agree.
     */
    public final void selectDiscoverPage() {
        currentPage = 1;
        viewPager.setCurrentItem(currentPage);
    }

    /**
     * Clamped to 0..2 for the three fragments, so a left swipe while on page 2 stays on page 2.
     */
    public final void nextPage() {
        currentPage++;
        if (currentPage > 2) {
            currentPage = 2;
        }
        viewPager.setCurrentItem(currentPage);
    }

    /**
     * Mirror of nextPage: a right swipe while on page 0 stays on page 0.
     */
    public final void previousPage() {
        currentPage--;
        if (currentPage < 0) {
            currentPage = 0;
        }
        viewPager.setCurrentItem(currentPage);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 下载服务
        DownloadService.startDownloading(MainActivity.this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garlanor.action.MUSIC_COMPLETION");
        filter.addAction("com.garlanor.action.MUSIC_PLAY_ERROR");
        registerReceiver(musicReceiver, filter);

        registerReceiver(playingReceiver, new IntentFilter("com.garlanor.action.playing.notify"));

        GuardReceiver.ensureServiceRunning(this);

        // 底部标签
        navLayout = (LinearLayout) findViewById(R.id.layMainNav);
        // Tab index -1 makes this listener act on swipes only, never on taps.
        navLayout.setOnTouchListener(new NavTouchListener(this, this, -1));

        // 初始化标签页面
        fragments = new ArrayList<Fragment>();

        fragments.add(nowFragment);
        fragments.add(discoverFragment);
        fragments.add(meFragment);

        pagerAdapter = new MainAdapter(getSupportFragmentManager(), fragments);

        // 监听PageChanged事件
        MainOnPageChangeListener pageChangeListener = new MainOnPageChangeListener(this);
        viewPager = (UnScrollableViewPager) findViewById(R.id.vpMain);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the fragment count, so all three pages stay attached.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(0);
        // setCurrentItem(0) does not report a selection when the pager is already at 0, so the
        // listener is called directly to draw the initial cursor.
        pageChangeListener.onPageSelected(0);
        currentPage = 0;

        // 底部标签
        meTab = (RelativeLayout) findViewById(R.id.layMainMe);
        nowTab = (RelativeLayout) findViewById(R.id.layMainNow);
        discoverTab = (RelativeLayout) findViewById(R.id.layMainDiscover);
        searchTab = (RelativeLayout) findViewById(R.id.layMainSearch);
        // The indices match the fragment order: 0 now, 1 discover, 2 me.
        meTab.setOnTouchListener(new NavTouchListener(this, this, 2));

        nowTab.setOnTouchListener(new NavTouchListener(this, this, 0));

        discoverTab.setOnTouchListener(new NavTouchListener(this, this, 1));
        searchTab.setOnClickListener(new SearchOpenListener(this));

        UpdateChecker uc = new UpdateChecker(MainActivity.this);
        uc.requestVersion(false);

        FeatureTimer.getInstance().setActivity(this);

        controlPlayer = (ControlPlayer)findViewById(R.id.cv_first);
        // The player control is brought in line with the current playback state once, at startup.
        controlPlayer.refreshState();
    }

    @Override
    protected void onDestroy() {
        // Each receiver registered in onCreate is unregistered here, before the player control is
        // released.
        unregisterReceiver(musicReceiver);
        unregisterReceiver(playingReceiver);
        controlPlayer.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is always consumed and opens the exit dialog instead of finishing the activity,
        // after one call on the fragment of the current page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(currentPage == 0)
                nowFragment.isEnabled();
            if(currentPage == 1)
                discoverFragment.canRefresh();
            if(currentPage == 2)
                meFragment.isDownloadLimited();
            ExitDialog exitDialog = new ExitDialog(MainActivity.this);
            exitDialog.show();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            Intent intent = getIntent();
            if (intent != null) {
                // An album extra takes priority over a campaign extra. Once the album is handled,
                // each later resume falls through to the campaign check.
                Album album = (Album) intent.getSerializableExtra("album");
                if (album != null && !albumHandled) {
                    albumHandled = true;
                    Intent playIntent = new Intent("com.garlanor.workflow");
                    playIntent.putExtra("page", "com.garlanor.main");
                    playIntent.putExtra("action", "album");
                    playIntent.putExtra("album", album);
                    sendBroadcast(playIntent);
                }else{

                    Campaign campaign = (Campaign) intent.getSerializableExtra("campaign");
                    if(campaign != null){
                        CampaignDialog dlgCp = new CampaignDialog(this, campaign);
                        dlgCp.show();
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
