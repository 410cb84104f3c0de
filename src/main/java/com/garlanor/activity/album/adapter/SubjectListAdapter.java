/*
 * Feeds a list view with Subject rows, each showing the subject's name and its avatar, loaded by
 * Universal Image Loader with image options built from bg_album. The list reference is held, not
 * copied, and setSubjects swaps it for another. Rows are inflated from item_albumlist only when
 * the list view hands in no recycled view, and the holder in the tag saves repeated view lookups.
 */
package com.garlanor.activity.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlanor.model.Subject;
import com.garlanor.util.AppConfig;
import com.garlanor.util.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhfjsuhouyue.tee.R;

import java.util.List;

/**
 * List adapter over Subject rows, using a view holder stored in each row's tag.
 */
public final class SubjectListAdapter extends BaseAdapter {

    /**
     * Shared with the caller, so changes to it show only after notifyDataSetChanged.
     */
    private List<Subject> subjects;
    private LayoutInflater inflater;

    /**
     * subjects must not be null, because getCount calls size() on it.
     */
    public SubjectListAdapter(List<Subject> subjects) {
        // Uses the app-wide context from AppConfig, so the adapter can be built without an
        // activity.
        inflater = LayoutInflater.from(AppConfig.getContext());
        this.subjects = subjects;
    }

    public final Subject getSubject(int position) {
        // Returns null only for an empty list. An out-of-range position on a non-empty list still
        // throws.
        return getCount() > 0 ? subjects.get(position) : null;
    }

    /**
     * Does not notify the list view, so callers must call notifyDataSetChanged() themselves.
     */
    public final void setSubjects(List<Subject> subjects) {
        this.subjects = subjects;
    }

    @Override
    public final int getCount() {
        return subjects.size();
    }

    @Override
    public final Object getItem(int position) {
        return getSubject(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row position serves as the id, so a row's id changes when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;

        // The holder is created once per inflated row and read back from the tag when the row is
        // recycled.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_albumlist, null);
            holder = new AlbumViewHolder();
            holder.thumbView = (ImageView) convertView.findViewById(R.id.imgAlbumThumb);
            holder.updateView = (TextView) convertView.findViewById(R.id.txtAlbumUpdate);
            holder.descView = (TextView) convertView.findViewById(R.id.txtAlbumDesc);
            holder.newView = (ImageView) convertView.findViewById(R.id.imgAlbumNew);
            convertView.setTag(holder);
        }else {
            holder = (AlbumViewHolder) convertView.getTag();
        }
        // Reads the list directly, so an out-of-range position throws here as well.
        Subject subject = subjects.get(position);
        holder.updateView.setText(subject.getName());
        // Both text fields show the subject name.
        holder.descView.setText(subject.getName());
        // Runs on every bind, so a recycled row's ImageView is pointed at the new subject's avatar
        // instead of keeping the old one.
        ImageLoader.getInstance().displayImage(subject.getAvatar(), holder.thumbView, ImageOptionsFactory.buildImageOptions(R.drawable.bg_album));
        // Hidden on every bind, so a recycled row never keeps the badge visible.
        holder.newView.setVisibility(View.GONE);
        return convertView;
    }

}
