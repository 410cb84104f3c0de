/*
 * Binds a list of Subject models to the same grid cell layout that AlbumAdapter uses, showing each
 * subject's name and cover but no badge. Cells are recycled through a SubjectHolder kept in the
 * view's tag. getSubject backs both getItem and SubjectItemClickListener, which turns a tapped
 * position into a subject.
 */
package com.garlanor.activity.album.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
 * 专题适配器
 */
public final class SubjectAdapter extends BaseAdapter {

    private List<Subject> subjects;
    private LayoutInflater inflater;
    private int itemWidth;
    private int itemHeight;

    public SubjectAdapter(List<Subject> subjects) {
        Context context = AppConfig.getContext();
        inflater = LayoutInflater.from(context);
        this.subjects = subjects;

        // Reads the display's pixel width from the window manager at construction; for example, a
        // width of 720 and an icon size of 60 give an itemWidth and itemHeight of 220.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        itemWidth = (dm.widthPixels - ImageOptionsFactory.getDefaultIconSize()) / 3;
        itemHeight = itemWidth;
    }

    public final Subject getSubject(int index) {
        // Null only for an empty list; on a non-empty list an out-of-range index still throws from
        // List.get.
        return getCount() > 0 ? subjects.get(index) : null;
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
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SubjectHolder holder;
        if (convertView == null) {
            // Reuses item_discover_album, but its new-album badge is not bound here, so it keeps
            // the visibility the layout declares.
            convertView = inflater.inflate(R.layout.item_discover_album, null);
            holder = new SubjectHolder();
            holder.title = (TextView) convertView.findViewById(R.id.txtAlbumItemTitle);
            holder.cover = (ImageView) convertView.findViewById(R.id.imgAlbumItem);
            convertView.setTag(holder);
        } else {
            holder = (SubjectHolder) convertView.getTag();
        }

        Subject subject = subjects.get(position);
        holder.title.setText(subject.getName());
        ImageLoader.getInstance().displayImage(subject.getAvatar(), holder.cover,
                ImageOptionsFactory.buildImageOptions(R.drawable.bg_album));

        return convertView;
    }
}
