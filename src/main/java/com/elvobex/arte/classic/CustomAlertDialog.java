/*
 * Alert dialog that reuses AccessInfoDialog's one-button setup and adds a message line. The
 * message is kept from the constructor and only written into tv_message after super.onCreate has
 * inflated the layout that holds it.
 */
package com.elvobex.arte.classic;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * AccessInfoDialog in one-button mode with a message under the title: OK calls the listener,
 * then dismisses.
 */
public class CustomAlertDialog extends AccessInfoDialog {

	String message;

	public CustomAlertDialog(Context context, String title, String message, View.OnClickListener mOkClickListener) {
		super(context, title, mOkClickListener);
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView tvMessage = findViewById(R.id.tv_message);
		tvMessage.setText(message);
		tvMessage.setVisibility(View.VISIBLE);
	}
}
