package com.elvobex.arte.classic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A title, a message and one button, which calls its listener and then dismisses.
 */
public class CustomAlertDialog extends Dialog {

	String title, message;
	View.OnClickListener mOkClickListener;

	public CustomAlertDialog(Context context, String title, String message, View.OnClickListener mOkClickListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.title = title;
		this.message = message;
		this.mOkClickListener = mOkClickListener;
		// Back and outside touches cannot close it; only the button dismisses.
		this.setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
		windowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		windowParams.dimAmount = 0.8f;
		getWindow().setAttributes(windowParams);

		setContentView(R.layout.dlg_custom_alert);

		((TextView) findViewById(R.id.tv_title)).setText(title);
		((TextView) findViewById(R.id.tv_message)).setText(message);

		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mOkClickListener) {
					mOkClickListener.onClick(v);
				}
				CustomAlertDialog.this.dismiss();
			}
		});
	}
}
