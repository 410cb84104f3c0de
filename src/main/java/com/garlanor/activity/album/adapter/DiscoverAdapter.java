/*
 * Binds Discover sections, each an AlbumIndexInnerResponse, to rows that hold a title, a
 * non-scrolling grid and a more button. A section with albums gets an AlbumAdapter grid; failing
 * that, one with subjects gets a SubjectAdapter grid. Each grid gets an item-click listener that
 * broadcasts navigation through this adapter's context. The more button's
 * DiscoverItemClickListener opens the full list for the section's type.
 */
package com.garlanor.activity.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlanor.model.Album;
import com.garlanor.model.Subject;
import com.garlanor.task.resp.AlbumIndexInnerResponse;
import com.garlanor.util.AppConfig;
import com.garlanor.view.NoScrollGridView;
import com.zhfjsuhouyue.tee.R;

import java.util.List;

/**
 * 发现详情适配器
 */
public final class DiscoverAdapter extends BaseAdapter {

    private List<AlbumIndexInnerResponse> discovers;
    private LayoutInflater inflater = LayoutInflater.from(AppConfig.getContext());
    /**
     * Package-visible so the click listeners can send their broadcasts through it.
     */
    Context context;

    public DiscoverAdapter(List<AlbumIndexInnerResponse> albums, Context cxt) {
        discovers = albums;
        context = cxt;
    }

    /**
     * Swaps only the section list reference; callers need notifyDataSetChanged afterwards.
     */
    public final void setDiscovers(List<AlbumIndexInnerResponse> albums) {
        discovers = albums;
    }

    @Override
    public final int getCount() {
        return discovers.size();
    }

    @Override
    public final Object getItem(int index) {
        return getCount() > 0 ? discovers.get(index) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DiscoverHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_discover, null);
            holder = new DiscoverHolder();
            holder.title = (TextView) convertView.findViewById(R.id.txtDiscoverItemTitle);
            holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gvDiscoverItem);
            holder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.layDiscoverItemMore);
            convertView.setTag(holder);
        } else {
            holder = (DiscoverHolder) convertView.getTag();
        }

        AlbumIndexInnerResponse response = discovers.get(position);
        holder.title.setText(response.getTitle());
        List<Album> albums = response.getAlbums();
        List<Subject> subjects = response.getSubjects();
        // Albums take priority, so a section holding both albums and subjects shows only its
        // albums.
        if (albums != null && albums.size() > 0) {
            // A new inner adapter is built on every bind, so a recycled row never keeps the
            // previous section's grid data.
            AlbumAdapter adapter = new AlbumAdapter(albums);
            holder.gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            holder.gridView.setOnItemClickListener(new AlbumItemClickListener(this, adapter));
        } else if (subjects != null && subjects.size() > 0) {
            SubjectAdapter adapter = new SubjectAdapter(subjects);
            holder.gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            holder.gridView.setOnItemClickListener(new SubjectItemClickListener(this, adapter));
        } else {
            // Clearing the adapter stops a recycled row from showing the grid of the section it
            // showed before.
            holder.gridView.setAdapter(null);
        }

        // Attached on every branch, including an empty grid, so every section's more button stays
        // clickable.
        holder.moreLayout.setOnClickListener(new DiscoverItemClickListener(this, response));
        return convertView;
    }
}
