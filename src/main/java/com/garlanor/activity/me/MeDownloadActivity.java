/*
 * Runs the download screen, which has two tabs for finished and in-progress downloads, each with
 * its own list, adapter and empty/non-empty layouts. onCreate builds both adapters and registers
 * DownloadReceiver for "com.garlanor.DownloadManager" broadcasts, and onResume reloads both lists
 * from DownloadManager. onDownloadStatus dispatches on a status code to add, update, move or
 * remove a DownloadModel under the activity's lock, then calls refreshViews to push the lists into
 * the adapters. onDestroy unregisters the receiver and releases the player.
 */
package com.garlanor.activity.me;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlanor.activity.BaseActivity;
import com.garlanor.activity.me.adapter.DownloadedAudioAdapter;
import com.garlanor.activity.me.adapter.DownloadingAdapter;
import com.garlanor.download.DownloadManager;
import com.garlanor.download.DownloadModel;
import com.garlanor.model.Audio;
import com.garlanor.util.Analytics;
import com.garlanor.util.AppConfig;
import com.garlanor.view.ControlPlayer;
import com.garlanor.view.ToastMessage;
import com.zhfjsuhouyue.tee.R;

import java.util.ArrayList;
import java.util.List;

public class MeDownloadActivity extends BaseActivity {

    private RelativeLayout topBackLayout;
    private TextView titleText;

    /**
     * Tab, cursor and container views are package-visible so that code elsewhere in this package,
     * such as the static tab switchers, can reach them.
     */
    TextView downloadedTab;
    TextView downloadingTab;
    RelativeLayout downloadingCursor;
    RelativeLayout downloadedCursor;

    View downloadedContainer;
    private View downloadedNotEmpty;
    private View downloadedEmpty;
    private View downloadedPlayAll;
    private ListView downloadedListView;
    DownloadedAudioAdapter downloadedAdapter;
    List<DownloadModel> downloadedList;

    private ControlPlayer player;

    View downloadingContainer;
    private View downloadingNotEmpty;
    private View downloadingEmpty;
    View downloadingContinueAll;
    View downloadingPauseAll;
    private View downloadingClearAll;
    private ListView downloadingListView;
    private DownloadingAdapter downloadingAdapter;
    List<DownloadModel> downloadingList;

    /**
     * Created along with the field, so the same instance is passed to registerReceiver in onCreate
     * and to unregisterReceiver in onDestroy.
     */
    private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);
    /**
     * Becomes true only at the end of onCreate. refreshViews checks it before touching the
     * empty/non-empty layouts, which are looked up after the receiver is registered.
     */
    private Boolean ready = false;

    // Switches to the "downloaded" tab
    static void showDownloadedTab(MeDownloadActivity activity) {
        // Highlights the finished tab in yellow and shows its cursor and container. INVISIBLE
        // keeps the unused cursor's space, while GONE drops the hidden container from the layout.
        activity.downloadedTab.setTextColor(activity.getResources().getColor(R.color.download_yellow));
        activity.downloadingTab.setTextColor(activity.getResources().getColor(R.color.white));
        activity.downloadedCursor.setVisibility(View.VISIBLE);
        activity.downloadingCursor.setVisibility(View.INVISIBLE);
        activity.downloadedContainer.setVisibility(View.VISIBLE);
        activity.downloadingContainer.setVisibility(View.GONE);
    }

    /**
     * Adds a model to the in-progress list unless it has no URL or an equal model, by
     * DownloadModel.equals, is already there. Repeated add notices for one task therefore leave a
     * single entry.
     */
    private synchronized void addDownloading(DownloadModel downloadModel) {
        if (downloadModel == null || TextUtils.isEmpty(downloadModel.getUrl())) {
            return;
        }
        for (int i = 0; i < downloadingList.size(); i++) {
            if (downloadModel.equals(downloadingList.get(i))) {
                return;
            }
        }
        downloadingList.add(downloadModel);
    }

    final void returnToWorkflow() {
        Intent intent = new Intent("com.garlanor.workflow");
        intent.putExtra("page", "com.garlanor.medownload");
        intent.putExtra("action", "return");
        this.sendBroadcast(intent);   //发送广播

        this.finish();
    }

    // Switches to the "downloading" tab
    static void showDownloadingTab(MeDownloadActivity activity) {
        activity.downloadedTab.setTextColor(activity.getResources().getColor(R.color.white));
        activity.downloadingTab.setTextColor(activity.getResources().getColor(R.color.download_yellow));
        activity.downloadedCursor.setVisibility(View.INVISIBLE);
        activity.downloadingCursor.setVisibility(View.VISIBLE);
        activity.downloadedContainer.setVisibility(View.GONE);
        activity.downloadingContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Moves a finished task across. It is appended to downloadedList and logged only if no equal
     * entry is there, and then the first equal entry in downloadingList is removed. If the task
     * was already finished, the method returns early, so the log and the removal don't happen
     * again.
     */
    private synchronized void onDownloadComplete(DownloadModel downloadModel) {
        if (downloadModel == null || TextUtils.isEmpty(downloadModel.getUrl())) {
            return;
        }
        for (int i = 0; i < downloadedList.size(); i++) {
            if (downloadModel.equals(downloadedList.get(i))) {
                return;
            }
        }
        downloadedList.add(downloadModel);  //保证下载完成的列表不会有重复值
        Analytics.getInstance().logEvent("download_complete", "audio_id", Integer.valueOf(downloadModel.getAudioId()));
        for (int i = 0; i < downloadingList.size(); i++) {
            DownloadModel tmpDownloadModel = downloadingList.get(i);
            if (downloadModel.equals(tmpDownloadModel)) {
                downloadingList.remove(tmpDownloadModel);   //保证下载中列表没有下载完成的数据
                // Stopping after the first removal avoids continuing the index loop over a list
                // that just shrank.
                break;
            }
        }
    }

    /**
     * Hands the current list references to both adapters, because onResume may have replaced them,
     * then toggles each tab's placeholder. For example, two finished and zero active tasks show
     * the finished list and the in-progress tab's empty layout.
     */
    private void refreshViews() {
        downloadedAdapter.setTasks(downloadedList);
        downloadedAdapter.notifyDataSetChanged();

        downloadingAdapter.setTasks(downloadingList);
        downloadingAdapter.notifyDataSetChanged();

        if (ready) {

            if (downloadedList.size() > 0) {
                downloadedNotEmpty.setVisibility(View.VISIBLE);
                downloadedEmpty.setVisibility(View.GONE);
            } else {
                downloadedNotEmpty.setVisibility(View.GONE);
                downloadedEmpty.setVisibility(View.VISIBLE);
            }

            if (downloadingList.size() > 0) {
                downloadingNotEmpty.setVisibility(View.VISIBLE);
                downloadingEmpty.setVisibility(View.GONE);
            } else {
                downloadingNotEmpty.setVisibility(View.GONE);
                downloadingEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Removes a task from whichever list holds it, checking downloadedList first. The method
     * returns on the first match, so a model present in both lists loses only its finished entry.
     */
    private synchronized void removeTask(DownloadModel downloadModel) {
        if (downloadModel == null || TextUtils.isEmpty(downloadModel.getUrl())) {
            return;
        }

        for (int i = 0; i < downloadedList.size(); i++) {
            DownloadModel tmpDownloadModel = downloadedList.get(i);
            if (downloadModel.equals(tmpDownloadModel)) {
                downloadedList.remove(tmpDownloadModel);
                return;
            }
        }
        for (int i = 0; i < downloadingList.size(); i++) {
            DownloadModel tmpDownloadModel = downloadingList.get(i);
            if (downloadModel.equals(tmpDownloadModel)) {
                downloadingList.remove(tmpDownloadModel);
                return;
            }
        }
    }

    /**
     * Swaps the incoming model into the place of the equal in-progress entry, so the adapter shows
     * its newest state. A model with no match in downloadingList, including one already finished,
     * is ignored.
     */
    private synchronized void updateTask(DownloadModel downloadModel) {
        if (downloadModel == null || TextUtils.isEmpty(downloadModel.getUrl())) {
            return;
        }
        for (int i = 0; i < downloadingList.size(); i++) {
            DownloadModel tmpDownloadModel = downloadingList.get(i);
            if (downloadModel.equals(tmpDownloadModel)) {
                downloadingList.set(i, downloadModel);
                return;
            }
        }
    }

    /**
     * Only notifies the adapter and does not re-read downloadedList, so it suits changes made to
     * entries already in the list.
     */
    public final void refreshDownloaded() {
        downloadedAdapter.notifyDataSetChanged();
    }

    public final void playDownloaded(int position) {
        // Builds an Audio list in the same order as downloadedList, so a row position indexes the
        // same track here. For example, position 1 is the second finished model converted by
        // toAudio.
        List<Audio> audios = new ArrayList<Audio>();
        for (int i = 0; i < downloadedList.size(); i++) {
            audios.add(downloadedList.get(i).toAudio());
        }
        player.playFromList(audios, position, "downloaded");
    }

    public final void onDownloadStatus(int status, DownloadModel downloadModel) {
        // Codes 0, 3, 5 and 9 update an in-progress entry, 1 moves a task to finished, 4 removes
        // it and 6 adds a new active task. Code 11 shows a storage-full toast before updating, and
        // any other code changes no list. The views are refreshed after every call.
        switch (status) {
            case 0:
            case 3:
            case 5:
            case 9:
                updateTask(downloadModel);
                break;
            case 1:
                onDownloadComplete(downloadModel);
                break;
            case 4:
                removeTask(downloadModel);
                break;
            case 6:
                addDownloading(downloadModel);
                break;
            case 11:
                new ToastMessage("存储空间已经满了", Toast.LENGTH_SHORT).show();
                updateTask(downloadModel);
                break;
            default:
                break;
        }
        refreshViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_download);

        // Both lists start empty so the adapters have non-null data before onResume loads the real
        // lists.
        downloadedList = new ArrayList<DownloadModel>();
        downloadedAdapter = new DownloadedAudioAdapter(downloadedList, this);

        downloadingList = new ArrayList<DownloadModel>();
        downloadingAdapter = new DownloadingAdapter(downloadingList, this);

        registerReceiver(downloadReceiver, new IntentFilter("com.garlanor.DownloadManager"));    //注册一个downloadReceiver广播来接受下载的进度通知

        downloadedCursor = (RelativeLayout) findViewById(R.id.layMeDownloadedCursor);
        downloadingCursor = (RelativeLayout) findViewById(R.id.layMeDownloadingCursor);

        downloadedTab = (TextView) findViewById(R.id.txtMeDownloaded);
        downloadingTab = (TextView) findViewById(R.id.txtMeDownloading);
        downloadedTab.setOnClickListener(new DownloadedTabClickListener(this));
        downloadingTab.setOnClickListener(new DownloadingTabClickListener(this));

        topBackLayout = (RelativeLayout) findViewById(R.id.layTopBack);
        topBackLayout.setOnClickListener(new DownloadBackClickListener(this));

        titleText = (TextView) findViewById(R.id.txtTopTitle);
        titleText.setText("下载");

        downloadedContainer = findViewById(R.id.layViewMeDownloaded);
        downloadedNotEmpty = findViewById(R.id.layMeDownloadedNotEmpty);
        downloadedEmpty = findViewById(R.id.layMeDownloadedEmpty);
        downloadedPlayAll = findViewById(R.id.layMeDownloadedPlayAll);

        downloadedListView = (ListView) findViewById(R.id.lvMeDownloaded);
        downloadedListView.setAdapter(downloadedAdapter);

        downloadedPlayAll.setOnClickListener(new DownloadPlayAllListener(this));

        downloadingContainer = findViewById(R.id.layViewMeDownloading);
        downloadingNotEmpty = findViewById(R.id.layMeDownloadingNotEmpty);
        downloadingEmpty = findViewById(R.id.layMeDownloadingEmpty);

        downloadingListView = (ListView) findViewById(R.id.lvMeDownloading);
        downloadingListView.setAdapter(downloadingAdapter);

        downloadingContinueAll = findViewById(R.id.layMeDownloadingContinueAll);
        downloadingContinueAll.setOnClickListener(new DownloadContinueAllListener(this));

        downloadingPauseAll = findViewById(R.id.layMeDownloadingPauseAll);
        downloadingPauseAll.setOnClickListener(new DownloadPauseAllListener(this));

        downloadingClearAll = findViewById(R.id.layMeDownloadingClearAll);
        downloadingClearAll.setOnClickListener(new DownloadClearDialogListener(this));

        player = (ControlPlayer) findViewById(R.id.cpMeDownloadedPlayer);
        player.refreshState();

        ready = true;
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops status broadcasts from reaching this activity while it and its
        // player are torn down. This matches the single registration in onCreate.
        unregisterReceiver(downloadReceiver);
        player.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key sends the workflow broadcast before the page finishes, in
            // place of the default finish.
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
        // Both fields are replaced by the lists DownloadManager returns, so later add, update and
        // remove calls act on those lists, and refreshViews passes them to the adapters.
        downloadedList = DownloadManager.getInstance(AppConfig.getContext()).getDownloadedList();
        downloadingList = DownloadManager.getInstance(AppConfig.getContext()).getAllTasks();
        refreshViews();
    }
}
