/*
 * Shows the user's achievement badges for a level passed in by the launching Intent. onCreate
 * reads the level, writes it into two labels and stretches a progress bar in proportion. It then
 * marks that many of seven fixed badges as lit before handing the list to AchieveAdapter. Leaving
 * by the hardware back key goes through returnToWorkflow, which broadcasts a return notice and
 * then finishes.
 */
package com.garlanor.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlanor.activity.BaseActivity;
import com.garlanor.activity.me.adapter.AchieveAdapter;
import com.garlanor.model.Achieve;
import com.zhfjsuhouyue.tee.R;

import java.util.ArrayList;
import java.util.List;

public class MeAchieveActivity extends BaseActivity {

    private RelativeLayout topBackLayout;
    private TextView titleText;
    private TextView descText;
    private TextView numberText;
    private RelativeLayout barLayout;
    private ListView listView;

    private AchieveAdapter adapter;
    private List<Achieve> achieveList;

    private int level = 0;

    /**
     * Announces on the "com.garlanor.workflow" action that this page is returning. The Intent
     * carries this page's id so a receiver can tell which screen closed, and then the activity
     * finishes itself.
     */
    final void returnToWorkflow() {
        Intent intent = new Intent("com.garlanor.workflow");
        intent.putExtra("page", "com.garlanor.meachieve");
        intent.putExtra("action", "return");
        this.sendBroadcast(intent);   //发送广播

        this.finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_achieve);

        // A missing extra yields 0, which leaves every badge dark and the bar at zero width. Any
        // exception is printed and level stays 0.
        try {
            level = this.getIntent().getIntExtra("level", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        topBackLayout = (RelativeLayout) findViewById(R.id.layTopBack);
        topBackLayout.setOnClickListener(new AchieveBackClickListener(this));

        titleText = (TextView) findViewById(R.id.txtTopTitle);
        titleText.setText("成就");

        descText = (TextView) findViewById(R.id.txtMeAchieveDesc);
        descText.setText("共获得" + level + "个成就徽章");

        numberText = (TextView) findViewById(R.id.txtMeAchieveNumber);
        numberText.setText(Integer.toString(level));

        barLayout = (RelativeLayout) findViewById(R.id.layMeAchieveBar);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) barLayout.getLayoutParams();
        // Width grows 80 pixels per level, so level 3 gives a 240-pixel bar. The params must be
        // set back on the view for the change to take effect.
        params.width = level * 80;
        barLayout.setLayoutParams(params);


        achieveList = new ArrayList<Achieve>();
        achieveList.add(new Achieve(R.drawable.lev1_shine, R.drawable.lev1_dark, "学霸附体", "学习30分钟"));
        achieveList.add(new Achieve(R.drawable.lev2_shine, R.drawable.lev2_dark, "学神附体", "学习100分钟"));
        achieveList.add(new Achieve(R.drawable.lev3_shine, R.drawable.lev3_dark, "学圣附体", "学习300分钟"));
        achieveList.add(new Achieve(R.drawable.lev4_shine, R.drawable.lev4_dark, "学魔附体", "学习500分钟"));
        achieveList.add(new Achieve(R.drawable.lev5_shine, R.drawable.lev5_dark, "状元附体", "学习1000分钟"));
        achieveList.add(new Achieve(R.drawable.lev6_shine, R.drawable.lev6_dark, "命题人附体", "学习5000分钟"));
        achieveList.add(new Achieve(R.drawable.lev7_shine, R.drawable.lev7_dark, "参考答案附体", "学习10000分钟"));


        // Badges are listed in ascending order, so the first level entries shine: level 3 lights
        // indices 0 to 2. A level above 7 lights all seven, and 0 or less lights none.
        for (int i = 0; i < achieveList.size(); i++) {
            if (i < level) {
                achieveList.get(i).setIsShine(Boolean.valueOf(true));
            }
        }

        adapter = new AchieveAdapter(achieveList);

        listView = (ListView) findViewById(R.id.lvMeAchive);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the default finish from running, so the workflow broadcast
        // goes out before the page closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToWorkflow();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
