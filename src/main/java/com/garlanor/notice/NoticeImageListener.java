package com.garlanor.notice;

import android.graphics.Bitmap;
import android.view.View;

import com.garlanor.model.Notice;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Receives the result of one notice image load. Every terminal callback destroys the shared
 * ImageLoader, so the next image load must initialise it again first.
 */
final class NoticeImageListener implements ImageLoadingListener {
    private final Notice notice;
    final NoticeService service;

    NoticeImageListener(NoticeService service, Notice notice2) {
        this.service = service;
        this.notice = notice2;
    }

    @Override
    public final void onLoadingStarted(String str, View view) {
    }

    @Override
    public final void onLoadingComplete(String str, View view, Bitmap bitmap) {
        // Only the image styles receive the bitmap; a TEXT notice ignores the loaded image.
        NoticeType style = NoticeService.toStyle(this.notice.getStyle());
        if (style == NoticeType.FULLPIC || style == NoticeType.SINGLEPIC) {
            this.service.showPictureNotification(this.notice, bitmap);
        }
        ImageLoader.getInstance().destroy();
    }

    @Override
    public final void onLoadingFailed(String str, View view, FailReason failReason) {
        // A failed load shows the text notification whatever the notice style.
        this.service.showNotification(this.notice);
        ImageLoader.getInstance().destroy();
    }

    @Override
    public final void onLoadingCancelled(String str, View view) {
        ImageLoader.getInstance().destroy();
    }
}
