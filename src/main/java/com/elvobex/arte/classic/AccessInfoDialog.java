/*
 * Shows a modal, non-cancelable notice dialog with a title and either a single OK button or a pair
 * of left and right buttons. The constructor used decides the layout: passing an OK listener hides
 * the pair, otherwise the OK button is hidden. Each button dismisses the dialog and forwards the
 * click to its listener when one was given.
 */
package com.elvobex.arte.classic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class AccessInfoDialog extends Dialog {

	Button btnLeft, btnRight, btnOk;
	String title;
	TextView tvTitle;



	View.OnClickListener mLeftListener,mRightListener, mOkClickListener;
	
	public AccessInfoDialog(Context context, String title, View.OnClickListener mOkClickListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.mOkClickListener = mOkClickListener;
		this.title = title;
		this.setCancelable(false);
	}
	
	public AccessInfoDialog(Context context, String title,
			View.OnClickListener mLeftListener, View.OnClickListener mRightListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.mLeftListener = mLeftListener;
		this.mRightListener = mRightListener;
		this.title = title;
		this.setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The dim flag with an amount of 0.8 darkens the content behind the dialog strongly.
		WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
		windowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		windowParams.dimAmount = 0.8f;
		getWindow().setAttributes(windowParams);

		setContentView(R.layout.fragment_dlg_access_notice);

		tvTitle = findViewById(R.id.tv_title);
		tvTitle.setText(title);
		
		
		btnLeft = findViewById(R.id.btn_denial);
		btnRight = findViewById(R.id.btn_allow);
		btnOk = findViewById(R.id.btn_ok);

		// A null OK listener, even one passed to the one-button constructor, shows the left and
		// right buttons instead of OK.
		if (null != mOkClickListener) {
			btnLeft.setVisibility(View.GONE);
			btnRight.setVisibility(View.GONE);
		} else {
			btnOk.setVisibility(View.GONE);
		}

		btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissal comes before the callback here, whereas the OK button calls back first
				// and dismisses after.
				AccessInfoDialog.this.dismiss();
				if (null != mLeftListener) {
					mLeftListener.onClick(v);
				}
			}
		});

		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AccessInfoDialog.this.dismiss();
				if (null != mRightListener) {
					mRightListener.onClick(v);
				}
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mOkClickListener) {
					mOkClickListener.onClick(v);
				}
				AccessInfoDialog.this.dismiss();
			}
		});
	}
}
