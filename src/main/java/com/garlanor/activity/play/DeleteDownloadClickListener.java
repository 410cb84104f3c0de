/*
 * Handles taps on the downloaded button by asking for confirmation; deletion happens only in
 * DeleteConfirmListener if the user confirms.
 */
package com.garlanor.activity.play;

import android.view.View;

import com.garlanor.view.ConfirmDialog;

final class DeleteDownloadClickListener implements View.OnClickListener
{
	final PlayActivity activity;
	
	DeleteDownloadClickListener(PlayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) 
	{
		ConfirmDialog dialog = new ConfirmDialog(
				activity, 
				"提醒", 
				"确定删除已下载音频？", 
				new DeleteConfirmListener(this));
		dialog.show();
	}
}
