package com.garlanor.activity.album;

final class NowRollRunnable
    implements Runnable {
    final NowActivity activity;

    NowRollRunnable(NowActivity nowactivity) {
        this.activity = nowactivity;
    }

    @Override
    public final void run() {
        // step the banner index back by one and let the handler switch the page
        synchronized (activity.bannerPager) {
            // Adding the size keeps the result non-negative. With 3 images, index 0 becomes 2,
            // then 1, then 0.
            activity.bannerIndex = (activity.bannerIndex + activity.bannerImages.size() - 1) % activity.bannerImages.size();
            activity.handler.obtainMessage().sendToTarget();
        }
    }
}
