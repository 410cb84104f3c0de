/*
 * Handles the now screen's banner reply. On code "0000" the banner list is stored on the activity
 * and the banner views are built. The adapter is given both the banners and the images and is
 * notified, and the rotation timer starts. Any other outcome shows a toast and returns false, and
 * exceptions are also logged.
 */
package com.garlanor.activity.album;

import android.widget.Toast;

import com.garlanor.net.ResultValidator;
import com.garlanor.task.resp.NowIndexbannerResponse;
import com.garlanor.util.CrashHandler;
import com.garlanor.view.ToastMessage;
import com.google.gson.Gson;

final class NowBannerCallback implements ResultValidator {
    final NowActivity activity;

    NowBannerCallback(NowActivity nowactivity) {
        this.activity = nowactivity;
    }

    @Override
    public final boolean validate(String s) {
        try {
            if (s != null) {
                NowIndexbannerResponse nowindexbannerresponse = (new Gson()).fromJson(s, NowIndexbannerResponse.class);
                if (nowindexbannerresponse != null) {
                    if (nowindexbannerresponse.getResultCode().equals("0000")) {
                        activity.banners = nowindexbannerresponse.getResponse();
                        // Runs before setBanners, which is handed the activity's banner image list
                        // too.
                        NowActivity.addBannerViews(activity);
                        activity.bannerAdapter.setBanners(activity.banners, activity.bannerImages);
                        activity.bannerAdapter.notifyDataSetChanged();
                        // The timer is started only after the adapter holds the new banners.
                        NowActivity.startBannerTimer(activity);
                        return true;
                    }
                    new ToastMessage(nowindexbannerresponse.getMsg(), Toast.LENGTH_LONG).show();
                    return false;
                }
            }
            new ToastMessage("\u7F51\u7EDC\u5F02\u5E38", Toast.LENGTH_SHORT).show();
            return false;
        }
        catch (Exception exception) {
            new ToastMessage("\u7F51\u7EDC\u5F02\u5E38", Toast.LENGTH_SHORT).show();
            CrashHandler.getInstance();
            CrashHandler.logThrowable(exception);
        }
        return false;
    }
}
