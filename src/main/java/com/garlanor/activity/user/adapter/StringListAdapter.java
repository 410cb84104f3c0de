package com.garlanor.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlanor.util.AppConfig;
import com.zhfjsuhouyue.tee.R;

import java.util.List;

/**
 * Backs a single-choice list of plain strings. Each row shows its string, and only the row at
 * selectedPosition shows the check image. The list is fixed at construction, and
 * setSelectedPosition changes the mark without notifying the list. Rows are inflated from
 * item_personaldetail and reused through a StringViewHolder stored as the tag.
 */
public final class StringListAdapter extends BaseAdapter
{
    
    private List<String> items;

    private Context context;

    private LayoutInflater inflater;

    /**
     * Row 0 counts as selected until setSelectedPosition is called.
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

    public StringListAdapter(List<String> items)
    {
        // The context comes from AppConfig, not from the caller.
        this.context = AppConfig.getContext();
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public String getItemText(int position)
    {
        // Gives null only for an empty list; a bad position in a non-empty list throws from
        // List.get.
        return getCount() > 0 ? items.get(position) : null;
    }

    @Override
    public int getCount()
    {
        // A null list throws here, so callers must pass a list, even an empty one.
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getItemText(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are the row positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        StringViewHolder holder;
        if (convertView == null)
        {
            holder = new StringViewHolder();
            convertView = inflater.inflate(R.layout.item_personaldetail, null);
            holder.text = (TextView) convertView.findViewById(R.id.txtDetailText);
            holder.image = (ImageView) convertView.findViewById(R.id.txtDetailImg);
            // Keeping the holder in the tag avoids repeated findViewById on recycled rows.
            convertView.setTag(holder);
        }
        else
        {
            holder = (StringViewHolder) convertView.getTag();
        }
        String item = getItemText(position);
        if (item != null)
        {
            holder.text.setText(item);
        }
        // Both branches run so that a recycled row drops the image shown for its previous
        // position.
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
