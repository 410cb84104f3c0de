/*
 * Caches one playlist row's child views, so PlaylistAdapter.getView looks them up only once per
 * inflated row.
 */
package com.garlanor.activity.play;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 播放列表视图元素类
 */
final class PlaylistViewHolder 
{
	TextView titleView;			// 歌曲名称
    ImageView barView;     		// 图标，当前曲目时显示
    ImageView deleteView;       // 删除按钮    
    ImageView downloadedView;   // 已下载图标
    
    RelativeLayout itemLayout;
}
