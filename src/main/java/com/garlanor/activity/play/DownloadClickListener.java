/*
 * Handles taps on the download button. With low storage it shows a toast naming the configured
 * download base path and stops; otherwise it queues the current track with DownloadService and
 * logs a download event.
 */
package com.garlanor.activity.play;

import android.view.View;
import android.widget.Toast;

import com.garlanor.download.DownloadModel;
import com.garlanor.download.DownloadService;
import com.garlanor.model.Audio;
import com.garlanor.util.Analytics;
import com.garlanor.util.AppConfig;
import com.garlanor.view.ToastMessage;

/**
 * 下载按钮监听器
 */
final class DownloadClickListener implements View.OnClickListener
{
	final PlayActivity activity;
	
	DownloadClickListener(PlayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		if(AppConfig.isStorageLow()){
			ToastMessage message = new ToastMessage(AppConfig.get("gPathDownBase") + "空间不足，请清理sd卡",Toast.LENGTH_SHORT);
			message.show();
			return ;
		}
		if(activity.currentItem != null)
		{
			Audio item = activity.currentItem.toAudio();
			DownloadModel model = new DownloadModel(item);
			// The button is not switched here; loadCurrentItem shows the downloaded state once the
			// URL counts as downloaded.
			DownloadService.addDownload(activity, model);
			
			Analytics.getInstance().log(
					"download", 
					"audio_id", item.getId());
		}
	}
}
