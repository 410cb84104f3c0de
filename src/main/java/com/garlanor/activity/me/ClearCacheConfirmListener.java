/*
 * Runs after the user confirms: deletes the cache directory named by the gPathCache setting, then
 * empties the image loader's memory and disk caches.
 */
package com.garlanor.activity.me;

import android.widget.Toast;

import com.garlanor.util.AppConfig;
import com.garlanor.util.FileUtil;
import com.garlanor.view.ConfirmListener;
import com.garlanor.view.ToastMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 清空缓存监听器
 *
 */
final class ClearCacheConfirmListener implements ConfirmListener {

	final ClearCacheClickListener listener;

	ClearCacheConfirmListener(ClearCacheClickListener paramClearCacheClickListener) {
		this.listener = paramClearCacheClickListener;
	}

	@Override
	public final void onConfirm() {
		try {
			FileUtil.deleteFile(new File(AppConfig
					.get("gPathCache")));
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
		} catch (Exception localException) {
		}
		// The toast sits outside the try, so it shows even when a step threw and the later steps
		// were skipped.
		new ToastMessage("已成功清空缓存", Toast.LENGTH_SHORT).show();
	}
}
