/*
 * Backs a banner ViewPager whose pages are prebuilt ImageViews, paired by position with Banner
 * models. instantiateItem attaches the image and a BannerClickListener for the banner at the same
 * index. onBannerClick logs the tap and acts on the banner's action code: 0 requests the album's
 * audio list, 2 broadcasts a web view request, and 1 shows the active campaign dialog or, if there
 * is none, falls through to the web view. The banners and images lists must stay index-aligned,
 * because the page count comes from images alone.
 */
package com.garlanor.activity.album.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlanor.activity.main.MainActivity;
import com.garlanor.model.Banner;
import com.garlanor.model.Campaign;
import com.garlanor.task.AlbumAudiosApi;
import com.garlanor.util.Analytics;
import com.garlanor.util.CampaignManager;
import com.garlanor.view.CampaignDialog;

import java.util.List;

/**
 * Banner适配器
 */
public class PagerAdapterBanner extends PagerAdapter {

    private List<Banner> banners;
    private List<ImageView> images;
    /**
     * Package-visible; for action 1 it is cast to MainActivity, so campaign banners need the
     * adapter to have been created with that activity.
     */
    Context context;

    public PagerAdapterBanner(List<Banner> banners, List<ImageView> images,
                              Context context) {
        this.banners = banners;
        this.images = images;
        this.context = context;
    }

    public final void onBannerClick(Banner banner) {
        Analytics.getInstance().log("banner", "audio_id", banner.getId());

        switch (banner.getAction()) {
        case 0:
            // Requests the album's audio list with the arguments 1 and 10; the AlbumAudioCallback
            // holds this adapter to handle the reply.
            AlbumAudiosApi.requestAlbumAudios(1, 10, banner.getAlbumId(),
                    new AlbumAudioCallback(this));
            break;
        case 1:
            Campaign campaign = CampaignManager.getInstance()
                    .getActiveCampaign();
            if (campaign != null) {
                new CampaignDialog((MainActivity) context, campaign).show();
                break;
            }
            // no active campaign: fall through to the web page
        case 2:
            String url = banner.getUrl();
            // The value forwarded is 1 or 2, depending on which case reached this point.
            int action = banner.getAction();
            int browser = banner.getBrowser();
            int paramType = banner.getParamType();
            Intent intent = new Intent("com.garlanor.workflow");
            intent.putExtra("page", "com.garlanor.main");
            intent.putExtra("action", "webview");
            intent.putExtra("url", url);
            intent.putExtra("webviewAction", action);
            intent.putExtra("browser", browser);
            intent.putExtra("paramType", paramType);
            context.sendBroadcast(intent);
            break;
        // Unknown action codes do nothing beyond the analytics log.
        default:
        }
    }

    // 重写PagerAdapter中方法，View与Object是否相等
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void startUpdate(View container) {}

    /**
     * Both lists are replaced together; callers need notifyDataSetChanged for the pager to pick up
     * a new count.
     */
    public final void setBanners(List<Banner> banners, List<ImageView> images) {
        this.banners = banners;
        this.images = images;
    }

    @Override
    public int getCount() {
        // Counts the images, which addBannerViews caps at five banners.
        return images.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = images.get(position);
        ((ViewPager) container).addView(view);
        Banner banner = banners.get(position);
        // A new listener is attached on each instantiation, binding the banner at this index.
        view.setOnClickListener(new BannerClickListener(this, banner));

        return view;
    }

    @Override
    public void finishUpdate(View container) {}

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {}

    @Override
    public Parcelable saveState() {
        // Nothing is saved, so no page state survives recreation.
        return null;
    }
}
