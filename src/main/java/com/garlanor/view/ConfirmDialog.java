/*
 * A two-button confirmation dialog whose title and description are given at construction. Views
 * are looked up and filled in onCreate, so the text is applied when the dialog is first shown, not
 * when it is built. OK runs the listener's onConfirm and then dismisses; Cancel and the back key
 * dismiss without calling it, and a touch outside also closes it.
 */
package com.garlanor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zhfjsuhouyue.tee.R;

public final class ConfirmDialog extends Dialog implements View.OnClickListener {
	private TextView titleView;
	private TextView descView;
	private TextView okView;
	private TextView cancelView;
	
	private ConfirmListener listener = null;
	private String title;
	private String desc;

	public ConfirmDialog(Context context, String title, String desc, ConfirmListener listener) {
		super(context, R.style.custom_dialog);
		this.title = title;
		this.desc = desc;
		this.listener = listener;
	}

	@Override
	public final void onClick(View view) {
		// With a null listener, OK, Cancel and the back key, which is routed here, all leave the
		// dialog open; only a touch outside closes it.
		if (this.listener != null) {
			if (view.getId() == R.id.txtDialogOK) {
				// onConfirm runs before dismiss, so the listener is called while the dialog is
				// still showing.
				this.listener.onConfirm();
				dismiss();
			} else if (view.getId() == R.id.txtDialogCancel) {
				dismiss();
			}
		}
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_common);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		this.titleView = ((TextView) findViewById(R.id.txtDialogTitle));
		this.descView = ((TextView) findViewById(R.id.txtDialogDesc));
		this.okView = ((TextView) findViewById(R.id.txtDialogOK));
		this.cancelView = ((TextView) findViewById(R.id.txtDialogCancel));
		this.titleView.setText(this.title);
		this.descView.setText(this.desc);
		this.okView.setOnClickListener(this);
		this.cancelView.setOnClickListener(this);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes through the Cancel path and is consumed, so Dialog's own back handling
			// never runs; other keys get the default handling.
			onClick(this.cancelView);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public final void show() {
		super.show();
	}
}
