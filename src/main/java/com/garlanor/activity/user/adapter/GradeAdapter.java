/*
 * Backs a single-choice list of Grade2 entries. Each row shows the grade's name, and only the row
 * at selectedPosition shows the check image. Callers can map a grade id to its row with
 * findPositionById and pass the result to setSelectedPosition. setItems and setSelectedPosition
 * only replace fields and do not notify the list. Rows are inflated from item_personaldetail, and
 * their views are cached in a GradeViewHolder tag.
 */
package com.garlanor.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlanor.model.Grade2;
import com.garlanor.util.AppConfig;
import com.zhfjsuhouyue.tee.R;

import java.util.List;

public final class GradeAdapter extends BaseAdapter
{
    private List<Grade2> items;

    private Context context;

    private LayoutInflater inflater;

    /**
     * Starts at the first row, so row 0 is marked until a caller changes it.
     */
    private int selectedPosition = 0;

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition)
    {
        this.selectedPosition = selectedPosition;
    }

    public GradeAdapter(List<Grade2> items)
    {
        // Inflation uses the context from AppConfig, not one passed in by the caller.
        this.context = AppConfig.getContext();
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setItems(List<Grade2> items)
    {
        this.items = items;
    }

    public Grade2 getGrade(int position)
    {
        // Returns null only for an empty list; a position outside a non-empty list still throws
        // from List.get.
        return getCount() > 0 ? items.get(position) : null;
    }

    // 找不到时返回 0
    public int findPositionById(int dataId)
    {
        for (int i = 0; i < items.size(); i++)
        {
            // The first match wins, so ids 5, 9, 9 with dataId 9 give 1.
            if (items.get(i).getId() == dataId)
            {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getCount()
    {
        // items is used directly, so it must not be null here or in any method that loops over it.
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getGrade(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Row ids are positions, not grade ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GradeViewHolder holder;
        if (convertView == null)
        {
            holder = new GradeViewHolder();
            convertView = inflater.inflate(R.layout.item_personaldetail, null);
            holder.text = (TextView) convertView
                    .findViewById(R.id.txtDetailText);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.txtDetailImg);
            // Storing the holder as the tag lets a recycled row skip findViewById.
            convertView.setTag(holder);
        }
        else
        {
            holder = (GradeViewHolder) convertView.getTag();
        }
        Grade2 grade = getGrade(position);
        if (grade != null)
        {
            holder.text.setText(grade.getName());
        }
        // Both branches set the visibility because a recycled row may still show the image from
        // its previous position.
        if (position == selectedPosition)
        {
            holder.image.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.image.setVisibility(View.GONE);
        }
        return convertView;
    }
}
