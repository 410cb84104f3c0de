/*
 * Runs when the delete-download dialog is confirmed: it deletes the download task built from the
 * current track's audio, then switches the screen back to the download button.
 */
package com.garlanor.activity.play;

import com.garlanor.download.DownloadManager;
import com.garlanor.download.DownloadModel;
import com.garlanor.model.Audio;
import com.garlanor.view.ConfirmListener;

final class DeleteConfirmListener implements ConfirmListener
{
	final DeleteDownloadClickListener owner;
	
	DeleteConfirmListener(DeleteDownloadClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onConfirm()
	{
		Audio item = owner.activity.currentItem.toAudio();
		DownloadModel model = new DownloadModel(item);
		DownloadManager.getInstance(owner.activity).deleteTask(model);
		owner.activity.updateDownloadButton(false);
	}
}
