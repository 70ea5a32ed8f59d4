/*
 * Main screen with two buttons. The download button passes the URL typed in etUrl and the arte
 * folder on external storage to a FileDownloaderTask. The list button opens DownloadListActivity,
 * which reads the same folder. onCreate sets SubMenuConst.isAppPlaying and onDestroy clears it, so
 * the flag matches this activity's lifetime.
 */
package com.elvobex.arte.classic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import java.io.File;

/**
 * The main screen. While it lives the app counts as playing, so downloads started here run.
 */
public class ArteActivity extends Activity {

	EditText etUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SubMenuConst.isAppPlaying = true;
		setContentView(R.layout.activity_arte);

		etUrl = findViewById(R.id.et_url);

		findViewById(R.id.btn_download).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The folder that DownloadListActivity reads; FileDownloaderTask needs the separator.
				File folder = new File(Environment.getExternalStorageDirectory(), "arte");
				// mkdirs returns false when the folder already exists. Its result is ignored, so
				// later downloads reuse the existing folder.
				folder.mkdirs();
				new FileDownloaderTask(ArteActivity.this).execute(etUrl.getText().toString(), folder.getPath() + File.separator);
			}
		});

		findViewById(R.id.btn_list).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ArteActivity.this, DownloadListActivity.class));
			}
		});
	}

	@Override
	protected void onDestroy() {
		// DownloadTest expects a download that is still running to delete its partial file once
		// this flag is cleared.
		SubMenuConst.isAppPlaying = false;
		super.onDestroy();
	}
}
