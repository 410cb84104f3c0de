/*
 * Builds and shows a bottom-anchored options sheet for one Audio, with rows to collect or
 * uncollect it, download it, act on an existing download, share it or remove it. The constructor
 * only stores its arguments; show() inflates the layout, attaches one click listener per row and
 * decides which rows are visible. Each listener in the package keeps a reference back to this menu
 * and reads its package-visible dialog, context and audio fields, so show() must run before any of
 * them can fire.
 */
package com.garlanor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlanor.activity.me.MeCollectActivity;
import com.garlanor.activity.me.MeDownloadActivity;
import com.garlanor.download.DownloadManager;
import com.garlanor.download.DownloadModel;
import com.garlanor.model.Audio;
import com.garlanor.util.AppConfig;
import com.garlanor.util.CollectionManager;
import com.zhfjsuhouyue.tee.R;

public final class AudioMoreMenu {

    /**
     * Package-visible so the click listeners and collection callbacks can dismiss it; null until
     * show() runs, and each call to show() replaces it with a new Dialog.
     */
    Dialog dialog;
    private View view;
    private TextView titleView;
    private RelativeLayout downloadLayout;
    private RelativeLayout downloadedLayout;
    private RelativeLayout collectLayout;
    private RelativeLayout collectedLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout deleteLayout;
    private RelativeLayout collectOutLayout;
    private RelativeLayout downloadOutLayout;
    Context context;
    BaseAdapter adapter;
    Audio audio;

    public AudioMoreMenu(BaseAdapter adapter, Context context,
                         Audio audio) {
        this.adapter = adapter;
        this.context = context;
        this.audio = audio;
    }

    public final void show() {
        this.dialog = new Dialog(this.context, R.style.custom_dialog);
        this.view = LayoutInflater.from(this.context).inflate(R.layout.form_more, null);
        this.dialog.setContentView(this.view);
        Window window = this.dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width comes from AppConfig "w". Gravity.BOTTOM pins the sheet to the bottom edge.
        layoutParams.width = AppConfig.getInt("w");
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        this.collectOutLayout = ((RelativeLayout) this.view.findViewById(R.id.layAudioCollectOut));
        this.downloadOutLayout = ((RelativeLayout) this.view.findViewById(R.id.layAudioDownloadOut));
        this.collectLayout = ((RelativeLayout) this.view.findViewById(R.id.layAudioCollect));
        this.collectedLayout = ((RelativeLayout) this.view.findViewById(R.id.layAudioCollected));
        this.downloadLayout = ((RelativeLayout) this.view.findViewById(R.id.layAudioDownload));
        this.downloadedLayout = ((RelativeLayout) this.view.findViewById(R.id.layAudioDownloaded));
        this.shareLayout = ((RelativeLayout) this.view.findViewById(R.id.layAudioShare));
        this.deleteLayout = ((RelativeLayout) this.view.findViewById(R.id.layAudioDelete));
        this.titleView = ((TextView) this.view.findViewById(R.id.txtAudioTitle));
        // audio is used here without a null check, so the menu must be built with a non-null
        // Audio.
        this.titleView.setText(this.audio.getName());
        this.collectLayout.setOnClickListener(new CollectClickListener(this));
        this.collectedLayout.setOnClickListener(new CancelCollectClickListener(this));
        this.downloadLayout.setOnClickListener(new DownloadClickListener(this));
        this.downloadedLayout.setOnClickListener(new DeleteClickListener(this));
        this.shareLayout.setOnClickListener(new ShareClickListener(this));
        this.deleteLayout.setOnClickListener(new RemoveClickListener(this));
        // Exactly one of the download and downloaded rows shows.
        DownloadModel downloadModel = new DownloadModel(this.audio);
        // The return value is not kept; the downloaded check below goes through the static
        // isAudioDownloaded method.
        DownloadManager.getInstance(AppConfig.getContext());
        if (DownloadManager.isAudioDownloaded(downloadModel)) {
            this.downloadLayout.setVisibility(View.GONE);
            this.downloadedLayout.setVisibility(View.VISIBLE);
        } else {
            this.downloadLayout.setVisibility(View.VISIBLE);
            this.downloadedLayout.setVisibility(View.GONE);
        }
        // Like the download pair, exactly one of the collect and collected rows shows, chosen from
        // CollectionManager's state each time show() runs.
        if (CollectionManager.getInstance().isCollected(this.audio)) {
            this.collectLayout.setVisibility(View.GONE);
            this.collectedLayout.setVisibility(View.VISIBLE);
        } else {
            this.collectLayout.setVisibility(View.VISIBLE);
            this.collectedLayout.setVisibility(View.GONE);
        }
        // The exact runtime class of the context picks the hidden section: the collect block in
        // MeCollectActivity, the download block in MeDownloadActivity, and the delete row anywhere
        // else. Because the test is == on Class rather than instanceof, a subclass of either
        // activity falls to the last branch.
        if (this.context.getClass() == MeCollectActivity.class)
            this.collectOutLayout.setVisibility(View.GONE);
        else if (this.context.getClass() == MeDownloadActivity.class)
            this.downloadOutLayout.setVisibility(View.GONE);
        else
            this.deleteLayout.setVisibility(View.GONE);
        // Every row's visibility is set before the dialog appears, so it never opens with a stale
        // row state.
        this.dialog.show();
    }
}
