/*
 * Backs an expandable search list whose groups live in two parallel lists. groupTypes holds each
 * group's type, which also indexes the titles array for the header, and groupItems holds that
 * group's child list. Type 0 and 1 children are strings, types 2 and 3 are SearchData and type 4
 * is Audio. Callers clear the data and then add groups in display order. Child rows are inflated
 * anew on every call, while group headers reuse the recycled view.
 */
package com.garlanor.activity.album.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlanor.model.Audio;
import com.garlanor.model.SearchData;
import com.garlanor.util.AppConfig;
import com.zhfjsuhouyue.tee.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public final class SearchExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Indexed by group type, so each type passed to addGroup must be 0 to 4 or getGroupView
     * throws.
     */
    private String[] titles = new String[] { "最近搜索", "热门搜索", "相关音频", "相关专辑","专辑内容"};
    /**
     * Parallel to groupItems: entry i is the type of group i, and both lists are cleared and grown
     * together.
     */
    public List<Integer> groupTypes = new ArrayList<Integer>();
    public List<Object> groupItems = new ArrayList<Object>();
    private Context context = AppConfig.getContext();

    public final void clearData() {
        groupTypes.clear();
        groupItems.clear();
    }

    /**
     * item must be a List. For type 0 the list is changed in place, so the caller's own list also
     * gains the placeholder, and adding the same list twice appends it twice.
     */
    public final void addGroup(int type, Object item) {
        groupTypes.add(type);
        // the recent-search group gets an extra entry for the "clear" row
        if(type==0){
            ((List)item).add("");
        }
        groupItems.add(item);
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // Both branches of the conditional read the same list, so a child is fetched the same way
        // for every type.
        return groupTypes.get(groupPosition) == 0 || groupTypes.get(groupPosition) == 1
                ? ((List)groupItems.get(groupPosition)).get(childPosition)
                : ((List)groupItems.get(groupPosition)).get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Every child and group id is 0, which matches hasStableIds returning false.
        return 0;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        // A fresh row is inflated on each call instead of reusing the recycled view.
        view = LayoutInflater.from(context).inflate(R.layout.item_search_data, null);

        Object item = getChild(groupPosition, childPosition);
        TextView txtSearchData = (TextView) view.findViewById(R.id.txtSearchDataData);
        RelativeLayout laySearchBar = (RelativeLayout) view.findViewById(R.id.laySearchBar);
        ImageView imgDownload = (ImageView) view.findViewById(R.id.imgSearchDownloaded);

        // The search bar and download icon are hidden for every row type.
        laySearchBar.setVisibility(View.INVISIBLE);
        imgDownload.setVisibility(View.INVISIBLE);

        if (groupTypes.get(groupPosition) == 0) {
            txtSearchData.setText((String) item);
            // The last child of a recent-search group is the placeholder added by addGroup, and it
            // is replaced by a separately inflated clear row, so the text set above is dropped.
            // For example, two recent searches make three children, and position 2 shows the clear
            // row.
            if (childPosition  == getChildrenCount(groupPosition) - 1) {
                view = LayoutInflater.from(context).inflate(R.layout.item_search_clear, null);
            }
        } else if (groupTypes.get(groupPosition) == 1) {
            txtSearchData.setText((String) item);
        } else if (groupTypes.get(groupPosition) == 2) {
            txtSearchData.setText(((SearchData) item).getName());
        } else if (groupTypes.get(groupPosition) == 3) {
            txtSearchData.setText(((SearchData) item).getName());
        }else if(groupTypes.get(groupPosition) == 4){
            txtSearchData.setText(((Audio) item).getName());
        }

        return view;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // For type 0 groups the count includes the clear-row placeholder.
        return groupTypes.get(groupPosition) == 0 || groupTypes.get(groupPosition) == 1
                ? ((List)groupItems.get(groupPosition)).size()
                : ((List)groupItems.get(groupPosition)).size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return groupItems.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return groupItems.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // A recycled header is reused, and only its title text is reset.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_search_title, null);
        }

        TextView txtTitle = (TextView) view.findViewById(R.id.txtSearchDataTitle);
        txtTitle.setText(titles[groupTypes.get(groupPosition)]);

        return view;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
