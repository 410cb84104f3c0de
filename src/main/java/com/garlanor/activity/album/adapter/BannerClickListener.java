/*
 * Click listener bound to one banner. Each click on its view is forwarded to the adapter's
 * onBannerClick with that banner.
 */
package com.garlanor.activity.album.adapter;

import android.view.View;

import com.garlanor.model.Banner;

final class BannerClickListener implements View.OnClickListener{

    private final Banner banner;
    final PagerAdapterBanner bannerAdapter;

    BannerClickListener(PagerAdapterBanner adapter, Banner banner) {
        this.bannerAdapter = adapter;
        this.banner = banner;
    }

    @Override
    public final void onClick(View view) {
        bannerAdapter.onBannerClick(banner);
    }

}
