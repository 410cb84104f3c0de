/*
 * Binds a replaceable list of Album models to list rows inflated from item_albumlist. Each row
 * shows the album's name and description, a thumbnail loaded by ImageLoader and a new-album badge.
 * Rows are recycled through an AlbumListHolder kept in each view's tag. setAlbums only swaps the
 * list reference, so callers must call notifyDataSetChanged afterwards for the list to redraw.
 */
package com.garlanor.activity.album.adapter;

import android.content.Context;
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
 * 专辑列表适配器
 */
public final class AlbumListAdapter extends BaseAdapter {

    private List<Album> albums;
    private LayoutInflater inflater = LayoutInflater.from(AppConfig.getContext());
    private Context context;

    public AlbumListAdapter(List<Album> albums, Context context) {
        this.albums = albums;
        this.context = context;
    }

    /**
     * Yields null for an empty list; on a non-empty list an index outside it still throws from
     * List.get.
     */
    public final Album getAlbum(int index) {
        return getCount() > 0 ? albums.get(index) : null;
    }

    /**
     * Replaces only the reference; until notifyDataSetChanged is called, the view keeps the old
     * count and rows.
     */
    public final void setAlbums(List<Album> albums) {
        this.albums = albums;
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
        AlbumListHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so layout parameters declared on the root of the XML
            // are not applied.
            convertView = inflater.inflate(R.layout.item_albumlist, null);
            holder = new AlbumListHolder();
            holder.thumb = (ImageView) convertView.findViewById(R.id.imgAlbumThumb);
            holder.updateText = (TextView) convertView.findViewById(R.id.txtAlbumUpdate);
            holder.descText = (TextView) convertView.findViewById(R.id.txtAlbumDesc);
            holder.newBadge = (ImageView) convertView.findViewById(R.id.imgAlbumNew);
            convertView.setTag(holder);
        } else {
            holder = (AlbumListHolder) convertView.getTag();
        }

        Album album = albums.get(position);
        holder.updateText.setText(album.getName());
        holder.descText.setText(album.getDescription());
        ImageLoader.getInstance().displayImage(album.getAvatar(), holder.thumb,
                ImageOptionsFactory.buildImageOptions(R.drawable.album_default_bg));

        // Flag 1 shows the badge, and any other value sets GONE explicitly so a recycled row drops
        // the badge of the album it showed before.
        if (album.getFlag() == 1) {
            holder.newBadge.setVisibility(View.VISIBLE);
        } else {
            holder.newBadge.setVisibility(View.GONE);
        }
        return convertView;
    }
}
