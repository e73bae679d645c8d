/*
 * Shows a dialog in the bottom dialog style, with a progress layout whose text view displays the
 * message given to the public constructor.
 */
package com.android.passengertrainclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylanix.leshan.buyticket.R;

public class LoadingDialog extends Dialog {
	private String content;
	private TextView tv;

	public LoadingDialog(Context context, String content) {
		super(context, R.style.ActiviyDialogStyleBottom);
		this.content = content;
	}

	private LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_bar);

		tv = (TextView) findViewById(R.id.content);
		// content is applied here, when the dialog is first created, and tv is assigned only in
		// onCreate.
		tv.setText(content);

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.LinearLayout);
		// Drawable.setAlpha uses a scale of 0 to 255, so 220 keeps the layout background about 86%
		// opaque.
		linearLayout.getBackground().setAlpha(220);
	}
}
