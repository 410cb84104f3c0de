/*
 * Binds a list of Album models to grid cells inflated from item_discover_album. Each cell shows
 * the album's latest text, a cover loaded through ImageLoader and a badge for new albums. getView
 * recycles cells by keeping an AlbumGridHolder in each view's tag, so the child lookups run only
 * when a cell is first inflated. getAlbum backs both getItem and AlbumItemClickListener, which
 * maps a tapped grid position back to its album.
 */
package com.garlanor.activity.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlanor.model.Album;
import com.garlanor.util.AppConfig;
import com.garlanor.util.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhfjsuhouyue.tee.R;

import java.util.List;

/**
 * 专辑适配器
 */
public final class AlbumAdapter extends BaseAdapter {

    /**
     * Held by reference, and there is no setter, so DiscoverAdapter builds a new instance each
     * time it binds a row.
     */
    private List<Album> albums;
    private LayoutInflater inflater = LayoutInflater.from(AppConfig.getContext());
    @SuppressWarnings("unused")
    private int itemWidth;
    @SuppressWarnings("unused")
    private int itemHeight;

    public AlbumAdapter(List<Album> albums) {
        this.albums = albums;
        // The "w" config value minus the default icon size, divided by three with integer
        // division; for example 1080 and 60 give 340, and the height is set to the same value.
        itemWidth = (AppConfig.getInt("w") - ImageOptionsFactory.getDefaultIconSize()) / 3;
        itemHeight = itemWidth;
    }

    public final Album getAlbum(int index) {
        // Returns null only when the list is empty; on a non-empty list an out-of-range index
        // still throws from List.get.
        return getCount() > 0 ? albums.get(index) : null;
    }

    @Override
    public final int getCount() {
        return albums.size();
    }

    @Override
    public final Object getItem(int position) {
        return getAlbum(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AlbumGridHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_discover_album, null);
            holder = new AlbumGridHolder();
            holder.title = (TextView) convertView.findViewById(R.id.txtAlbumItemTitle);
            holder.cover = (ImageView) convertView.findViewById(R.id.imgAlbumItem);
            holder.newBadge = (ImageView) convertView.findViewById(R.id.imgAlbumNew);
            convertView.setTag(holder);
        } else {
            holder = (AlbumGridHolder) convertView.getTag();
        }

        Album album = albums.get(position);
        holder.title.setText(album.getLatest());
        ImageLoader.getInstance().displayImage(album.getAvatar(), holder.cover,
                ImageOptionsFactory.buildImageOptions(R.drawable.bg_album));

        // A flag of 1 shows the badge and every other value hides it with GONE. Both branches are
        // needed because a recycled cell may still show the badge of an earlier album.
        if (album.getFlag() == 1) {
            holder.newBadge.setVisibility(View.VISIBLE);
        } else {
            holder.newBadge.setVisibility(View.GONE);
        }

        return convertView;
    }
}
