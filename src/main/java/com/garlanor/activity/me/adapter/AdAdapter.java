/*
 * Lists advertised apps, each row showing a name, an introduction, a thumbnail and a download
 * icon. Each bind attaches a new AdClickListener that holds only the row position and reads the ad
 * back from the ads field when tapped, so the list must still hold that position at click time.
 * The thumbnail is loaded by Universal Image Loader with options built from the bg_album drawable.
 */
package com.garlanor.activity.me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlanor.model.Ad;
import com.garlanor.util.AppConfig;
import com.garlanor.util.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhfjsuhouyue.tee.R;

import java.util.List;

public final class AdAdapter extends BaseAdapter {
	/**
	 * Package-visible so AdClickListener can read the ad at the clicked position.
	 */
	List<Ad> ads;
	
	public AdAdapter(List<Ad> ads) {
		this.ads = ads;
	}
	
	/**
	 * Swaps the list without notifying, so call notifyDataSetChanged afterwards to redraw.
	 */
	public final void setAds(List<Ad> ads) {
		this.ads = ads;
	}
	
	@Override
	public final int getCount() {
		return ads.size();
	}

	@Override
	public final Object getItem(int position) {
		if (getCount() > 0) return ads.get(position);
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		AdHolder holder;
		
		if (view == null) {
			view = LayoutInflater.from(AppConfig.getContext()).inflate(R.layout.item_adlist, null);
			holder = new AdHolder();
			holder.title = (TextView) view.findViewById(R.id.txtAdTitle);
			holder.desc = (TextView) view.findViewById(R.id.txtAdDesc);
			holder.thumb = (ImageView) view.findViewById(R.id.imgAdThumb);
			holder.download = (ImageView) view.findViewById(R.id.imgAdDownload);
			view.setTag(holder);
		} else {
			holder = (AdHolder) view.getTag();
		}
		
		Ad ad = ads.get(position);
		holder.title.setText(ad.getAppName());
		holder.desc.setText(ad.getAppIntroduce());
		holder.download.setOnClickListener(new AdClickListener(this, position)); 
		ImageLoader.getInstance().displayImage(ad.getAppAvatar(), holder.thumb, ImageOptionsFactory.buildImageOptions(R.drawable.bg_album));
		return view;
	}
}
