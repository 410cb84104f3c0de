/*
 * Feeds a ViewPager with DiscoverRollerView pages, each showing up to four Discover sections.
 * setResponses rebuilds the caller's page list in place from the section list. openItem maps a
 * section index back to that list and broadcasts the same navigation as the Discover more button.
 * Because getItemPosition returns POSITION_NONE, a notifyDataSetChanged after setResponses makes
 * the pager drop and re-add every page. Pages are prebuilt views, so instantiateItem only attaches
 * the stored view and destroyItem only detaches it.
 */
package com.garlanor.activity.album.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.garlanor.activity.album.DiscoverRollerView;
import com.garlanor.task.resp.AlbumIndexInnerResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现详情轮播适配器
 */
public class DiscoverRollerAdapter extends PagerAdapter {

    /**
     * Null until setResponses runs; openItem reads it, so openItem must be called only after
     * setResponses.
     */
    private List<AlbumIndexInnerResponse> albums;
    /**
     * The list the caller passed in, held by reference; setResponses clears and refills that same
     * list.
     */
    private List<DiscoverRollerView> pages;
    private Context context;

    public DiscoverRollerAdapter(List<DiscoverRollerView> roller, Context cxt) {
        pages = roller;
        context = cxt;
    }

    /**
     * 加入专辑和类别数据
     *
     * @param albums 数据
     */
    public final void setResponses(List<AlbumIndexInnerResponse> albums) {
        this.albums = albums;
        // Clearing first discards the old pages, but the pager only learns of this on
        // notifyDataSetChanged.
        pages.clear();
        int cnt = albums.size();
        // Four entries per page: 6 entries give 2 pages, the second holding indices 4 and 5; 8
        // entries give 2 full pages.
        int pageCnt = (cnt + 3) / 4;
        for (int i = 0; i < pageCnt; i++) {
            DiscoverRollerView rollerView = new DiscoverRollerView(context);
            List<AlbumIndexInnerResponse> pageResponses = new ArrayList<AlbumIndexInnerResponse>();

            for (int j = 0; j < 4; j++) {
                int index = i * 4 + j;
                // Guards the last page, which may hold fewer than four entries.
                if (index < cnt) {
                    pageResponses.add(albums.get(index));
                }
            }

            rollerView.bind(pageResponses);
            pages.add(rollerView);
        }
    }

    /**
     * 点击事件
     *
     * @param index index
     */
    public final void openItem(int index) {
        // Indices out of range, including negative ones, are ignored rather than passed to
        // List.get.
        if (index >= albums.size() || index < 0) {
            return;
        }

        AlbumIndexInnerResponse item = albums.get(index);
        int type = item.getType();
        // Type 3 opens the subject list; every other type opens an album list titled after the
        // entry, with subject id 1.
        if (type == 3) {
            Intent intent = new Intent("com.garlanor.workflow");
            intent.putExtra("page", "com.garlanor.main");
            intent.putExtra("action", "subjectlist");
            context.sendBroadcast(intent);
        } else {
            Intent intent = new Intent("com.garlanor.workflow");
            intent.putExtra("page", "com.garlanor.main");
            intent.putExtra("action", "albumlist");
            intent.putExtra("type", type);
            intent.putExtra("title", item.getTitle());
            intent.putExtra("subjectId", 1);
            context.sendBroadcast(intent);
        }
    }

    // 重写PagerAdapter中方法，View与Object是否相等
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is the view itself, so identity comparison matches a page to its key.
        return view == object;
    }

    // Pages are rebuilt on every setResponses, so none built earlier is kept.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    // 获得页数
    @Override
    public int getCount() {
        return pages.size();
    }

    // 销毁一个page
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    // 实例化一个page
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same stored view is returned each time this position is instantiated, so this relies
        // on destroyItem having removed it from the pager first.
        View view = pages.get(position);
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void startUpdate(View container) {}

    @Override
    public void finishUpdate(View container) {}

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {}

    @Override
    public Parcelable saveState() {
        // No state is saved, so the pager has nothing to restore when it is recreated.
        return null;
    }
}
