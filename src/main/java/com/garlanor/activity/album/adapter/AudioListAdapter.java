/*
 * Binds a list of Audio tracks to the rows of an album screen. Rows are numbered from 1, and they
 * mark tracks whose URL is downloaded and tracks for which refreshSelected returns true. Each bind
 * attaches new AudioItemClickListener and AudioMoreClickListener instances carrying the row
 * position, so a recycled row acts on the track it currently shows. The audios and activity fields
 * are package-visible because those listeners read them. setAudios swaps only the reference and
 * needs a notifyDataSetChanged to show.
 */
package com.garlanor.activity.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlanor.activity.album.AlbumActivity;
import com.garlanor.model.Audio;
import com.garlanor.download.DownloadManager;
import com.garlanor.util.AppConfig;
import com.zhfjsuhouyue.tee.R;

import java.util.List;

/**
 * 音频列表适配器
 */
public final class AudioListAdapter extends BaseAdapter {

    /**
     * Read directly by AudioMoreClickListener, which indexes it with the position captured at bind
     * time.
     */
    List<Audio> audios;
    private LayoutInflater inflater = LayoutInflater.from(AppConfig.getContext());
    AlbumActivity activity;

    public AudioListAdapter(List<Audio> audios, AlbumActivity activity) {
        this.audios = audios;
        this.activity = activity;
    }

    public final void setAudios(List<Audio> audios) {
        this.audios = audios;
    }

    @Override
    public final int getCount() {
        return audios.size();
    }

    @Override
    public final Object getItem(int index) {
        // Null for an empty list; on a non-empty list an out-of-range index throws from List.get.
        return getCount() > 0 ? audios.get(index) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AudioListHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_audiolist, null);
            holder = new AudioListHolder();
            holder.title = (TextView) convertView.findViewById(R.id.txtAudioTitle);
            holder.id = (TextView) convertView.findViewById(R.id.txtAudioId);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layAudio);
            holder.bar = (ImageView) convertView.findViewById(R.id.imgAudioBar);
            holder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.layAudioMore);
            holder.downloaded = (ImageView) convertView.findViewById(R.id.imgAudioDownloaded);
            convertView.setTag(holder);
        } else {
            holder = (AudioListHolder) convertView.getTag();
        }

        Audio audio = audios.get(position);

        holder.title.setText(audio.getName());
        // The number shown is one-based, so position 0 shows 1.
        holder.id.setText(Integer.toString(position + 1));

        // The listeners are replaced on every bind rather than created once with the holder,
        // because a recycled row gets a new position.
        holder.moreLayout.setOnClickListener(new AudioMoreClickListener(this, position));
        holder.layout.setOnClickListener(new AudioItemClickListener(this, position));

        // The returned instance is discarded; this call simply runs before the static isDownloaded
        // query.
        DownloadManager.getInstance(AppConfig.getContext());
        if (DownloadManager.isDownloaded(audio.getUrl())) {
            holder.downloaded.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // between downloaded and other tracks.
            holder.downloaded.setVisibility(View.INVISIBLE);
        }

        // refreshSelected is called on every bind, so each notifyDataSetChanged queries it again
        // for every visible row.
        if (audio.refreshSelected()) {
            holder.bar.setVisibility(View.VISIBLE);
        } else {
            holder.bar.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
