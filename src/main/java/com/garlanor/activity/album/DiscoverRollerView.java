/*
 * Row view with four fixed slots, each made of an image, a title and an enclosing layout, all
 * inflated from one layout resource. bind shows the first four entries of a list. For each entry
 * it loads the icon through the universal image loader with a placeholder drawable and sets the
 * trimmed title. It hides the image and title of any slot beyond the list's length.
 */
package com.garlanor.activity.album;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlanor.task.resp.AlbumIndexInnerResponse;
import com.garlanor.util.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhfjsuhouyue.tee.R;

import java.util.ArrayList;
import java.util.List;

public final class DiscoverRollerView extends LinearLayout {

    /**
     * The last bound list; bind displays only its first four entries.
     */
    private List<AlbumIndexInnerResponse> items;
    private List<ImageView> imageViews;
    private List<TextView> titleViews;
    private List<RelativeLayout> layouts;

    public DiscoverRollerView(Context context) {
        super(context);
        // Inflates into this view, so the slot ids looked up below are found among its children.
        View.inflate(context, R.layout.item_discover_rollerview, this);

        imageViews = new ArrayList<ImageView>();
        imageViews.add((ImageView)findViewById(R.id.imgRoller1));
        imageViews.add((ImageView)findViewById(R.id.imgRoller2));
        imageViews.add((ImageView)findViewById(R.id.imgRoller3));
        imageViews.add((ImageView)findViewById(R.id.imgRoller4));

        titleViews = new ArrayList<TextView>();
        titleViews.add((TextView)findViewById(R.id.txtRoller1));
        titleViews.add((TextView)findViewById(R.id.txtRoller2));
        titleViews.add((TextView)findViewById(R.id.txtRoller3));
        titleViews.add((TextView)findViewById(R.id.txtRoller4));

        layouts = new ArrayList<RelativeLayout>();
        layouts.add((RelativeLayout)findViewById(R.id.layRoller1));
        layouts.add((RelativeLayout)findViewById(R.id.layRoller2));
        layouts.add((RelativeLayout)findViewById(R.id.layRoller3));
        layouts.add((RelativeLayout)findViewById(R.id.layRoller4));
    }

    public final void bind(List<AlbumIndexInnerResponse> items) {
        this.items = items;
        // Slots map one-to-one to list positions. A list of two fills slots 0 and 1 and hides
        // slots 2 and 3.
        for(int i=0;i<4;i++) {
            if(i < this.items.size()) {
                imageViews.get(i).setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(this.items.get(i).getIcon(), imageViews.get(i), ImageOptionsFactory.buildImageOptions(R.drawable.discover_hstj));
                titleViews.get(i).setVisibility(View.VISIBLE);
                // Titles are trimmed of surrounding whitespace before display.
                titleViews.get(i).setText(this.items.get(i).getTitle().trim());
            }
            else {
                imageViews.get(i).setVisibility(View.GONE);
                titleViews.get(i).setVisibility(View.GONE);
            }
        }
    }
}
