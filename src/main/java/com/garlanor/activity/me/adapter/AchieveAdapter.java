/*
 * Feeds a list view with achievement rows, each showing a title, a span text and an icon. The
 * icon's background is the shining drawable when the achievement is marked as shining, and the
 * dark one otherwise. Rows are recycled by keeping an AchieveHolder in each view's tag, so the id
 * lookups run only once per inflated row.
 */
package com.garlanor.activity.me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlanor.model.Achieve;
import com.garlanor.util.AppConfig;
import com.zhfjsuhouyue.tee.R;

import java.util.List;

public final class AchieveAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied. It must not be null, because getCount calls size on it.
	 */
	private List<Achieve> achieves;

	public AchieveAdapter(List<Achieve> list) {
		this.achieves = list;
	}

	@Override
	public final int getCount() {
		return achieves.size();
	}

	@Override
	public final Object getItem(int position) {
		if (getCount() > 0) {
			return achieves.get(position);
		}
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		AchieveHolder holder;

		if (view == null) {
			view = LayoutInflater.from(AppConfig.getContext()).inflate(
					R.layout.item_achieve, null);
			holder = new AchieveHolder();
			holder.icon = (ImageView) view.findViewById(R.id.imgAchieve);
			holder.title = (TextView) view.findViewById(R.id.txtAchieveTitle);
			holder.span = (TextView) view.findViewById(R.id.txtAchieveSpan);
			view.setTag(holder);
		} else {
			holder = (AchieveHolder) view.getTag();
		}

		Achieve achieve = achieves.get(position);
		holder.title.setText(achieve.getTitle());
		holder.span.setText(achieve.getSpan());

		if (achieve.getIsShine()) {
			holder.icon.setBackgroundResource(achieve.getShine());
		} else {
			holder.icon.setBackgroundResource(achieve.getDark());
		}

		return view;
	}

}
