package com.garlanor.notice;

import android.graphics.Bitmap;
import android.view.View;

import com.garlanor.model.Notice;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Receives the result of one notice image load. The ImageLoader is the app's shared one and stays
 * up for the screens that load pictures.
 */
final class NoticeImageListener implements ImageLoadingListener {
    private final Notice notice;
    final NoticeService service;

    NoticeImageListener(NoticeService service, Notice notice) {
        this.service = service;
        this.notice = notice;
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
    }

    @Override
    public final void onLoadingFailed(String str, View view, FailReason failReason) {
        // A failed load shows the text notification whatever the notice style.
        this.service.showNotification(this.notice);
    }

    @Override
    public final void onLoadingCancelled(String str, View view) {
    }
}
