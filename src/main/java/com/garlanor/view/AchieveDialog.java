/*
 * Shows a centred achievement dialog for one of seven levels. show() builds a new dialog, fills a
 * fixed table of seven achievements and clamps the level into 1..7. It then puts that entry's
 * title, span text and lit icon into the inflated views. The OK area gets a DismissClickListener
 * that holds this object.
 */
package com.garlanor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlanor.model.Achieve;
import com.zhfjsuhouyue.tee.R;

import java.util.ArrayList;
import java.util.List;

public final class AchieveDialog
{

	private Context context;

	private View view;

	/**
	 * Level as passed in; show() clamps it into 1..7 and writes the clamped value back here.
	 */
	private int level = 0;

	private TextView titleView; // 标题

	private TextView spanView; // 时间段

	private ImageView levelView; // 级别图标

	private RelativeLayout okLayout; // 确定按钮

	/**
	 * Package-visible, unlike the other fields, and created anew on every show() call.
	 */
	Dialog dialog;

	private List<Achieve> achieves;

	public AchieveDialog(Context context, int level)
	{
		this.context = context;
		this.level = level;
	}

	public final void show()
	{
		this.dialog = new Dialog(context, R.style.custom_dialog);
		view = LayoutInflater.from(context).inflate(R.layout.dialog_achieve, null);
		this.dialog.setContentView(view);

		Window dialogWindow = this.dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);

		// Index i holds level i+1, so the order of these adds is what ties each level to its
		// entry.
		achieves = new ArrayList<Achieve>();
		achieves.add(new Achieve(R.drawable.lev1_shine, R.drawable.lev1_dark, "学霸附体", "收听蜂背达到30分钟"));
		achieves.add(new Achieve(R.drawable.lev2_shine, R.drawable.lev2_dark, "学神附体", "收听蜂背达到100分钟"));
		achieves.add(new Achieve(R.drawable.lev3_shine, R.drawable.lev3_dark, "学圣附体", "收听蜂背达到300分钟"));
		achieves.add(new Achieve(R.drawable.lev4_shine, R.drawable.lev4_dark, "学魔附体", "收听蜂背达到500分钟"));
		achieves.add(new Achieve(R.drawable.lev5_shine, R.drawable.lev5_dark, "状元附体", "收听蜂背达到1000分钟"));
		achieves.add(new Achieve(R.drawable.lev6_shine, R.drawable.lev6_dark, "命题人附体", "收听蜂背达到5000分钟"));
		achieves.add(new Achieve(R.drawable.lev7_shine, R.drawable.lev7_dark, "参考答案附体", "收听蜂背达到10000分钟"));

		// Clamps so the get below stays in bounds: a level of 0 or -3 becomes 1, and a level of 9
		// becomes 7.
		if (this.level <= 0)
		{
			this.level = 1;
		}
		if (this.level > 7)
		{
			this.level = 7;
		}

		// Levels are 1-based, so level 3 reads index 2, the third entry.
		Achieve achieve = achieves.get(this.level - 1);

		titleView = (TextView) view.findViewById(R.id.txtAchieveTitle); // 标题
		this.titleView.setText(achieve.getTitle());

		spanView = (TextView) view.findViewById(R.id.txtAchieveSpan); // 时间段
		this.spanView.setText(achieve.getSpan());

		levelView = (ImageView) view.findViewById(R.id.imgAchieveLevel);
		// Only the lit drawable is shown here; the dark drawable stored in each entry is not read.
		this.levelView.setBackgroundResource(achieve.getShine());

		okLayout = (RelativeLayout) view.findViewById(R.id.layAchieveOk);
		this.okLayout.setOnClickListener(new DismissClickListener(this));

		this.dialog.show();
	}

}
