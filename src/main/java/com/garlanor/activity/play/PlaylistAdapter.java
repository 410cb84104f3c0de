/*
 * Adapts the shared PlayQueue to a list. Each row shows a track title, a bar and highlight colour
 * for the selected track, and an icon when the track's URL is downloaded. Rows are recycled
 * through PlaylistViewHolder, and each bind attaches fresh delete and play listeners that carry
 * the row's position.
 */
package com.garlanor.activity.play;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlanor.download.DownloadManager;
import com.garlanor.player.PlayQueue;
import com.garlanor.player.Track;
import com.garlanor.util.AppConfig;
import com.zhfjsuhouyue.tee.R;

/**
 * 播放列表适配器
 */
public final class PlaylistAdapter extends BaseAdapter
{
    PlayQueue playList;
    private LayoutInflater	inflater;
    PlayActivity activity;
    
    public PlaylistAdapter(PlayActivity activity)
    {
    	this.activity = activity;
        inflater 	= LayoutInflater.from(AppConfig.getContext());
        playList 	= PlayQueue.getInstance();
    }

    @Override
    public final int getCount()
    {
        return playList.getTrackCount();
    }
    
    @Override
    public final Object getItem(int position)
    {
        // Returns null for an empty queue instead of asking it for a track.
        return getCount() > 0 ? playList.getTrack(position) : null;
    }

    @Override
    public final long getItemId(int position)
    {
        // The position doubles as the row id.
        return position;
    }

    /**
     * setTag的效果为在converview的basetag中保存信息，在下次调用时不需要再次查找控件
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) 
    {
        PlaylistViewHolder holder;
        
        if(convertView == null)
        {
            // Inflated with a null parent, so the row's root layout parameters are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.item_playlist, null);
            holder = new PlaylistViewHolder();
            
            holder.titleView = (TextView) convertView.findViewById(R.id.txtPlaylistItemTitle);
            holder.barView = (ImageView) convertView.findViewById(R.id.imgPlaylistItemBar);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.imgPlaylistItemDel);
            holder.downloadedView = (ImageView) convertView.findViewById(R.id.imgPlaylistItemDownloaded);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.layPlaylistItem);
            
            convertView.setTag(holder);
        }
        else
        {
            holder = (PlaylistViewHolder)convertView.getTag();
        }

        Track item = playList.getTrack(position);
        holder.titleView.setText(item.getTitle());
        // The selected track gets a visible bar and the playlist_text_2 colour; others hide the
        // bar with INVISIBLE, which keeps its space, and use playlist_text_1. Both branches set
        // both properties, so a recycled row never keeps the previous track's styling.
        if(item.isSelected())
        {
            holder.barView.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.playlist_text_2));
        }
        else
        {
            holder.barView.setVisibility(View.INVISIBLE);
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.playlist_text_1));
        }
        
        // 显示某音频是否已下载
        DownloadManager.getInstance(AppConfig.getContext());
		if (DownloadManager.isDownloaded(item.getUrl())) 
		{
			holder.downloadedView.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.downloadedView.setVisibility(View.INVISIBLE);
		}
        
        // 删除
        holder.deleteView.setOnClickListener(new DeleteItemListener(this, position));

        // 播放
        holder.itemLayout.setOnClickListener(new PlaylistItemClickListener(this, position));
        
        // Listeners are replaced on every bind, so a recycled row never acts on the position it
        // held before.
        return convertView;
    }
}
