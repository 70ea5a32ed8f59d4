/*
 * Downloads one URL into a local folder on a background thread and reports progress in a
 * ProgressDialog and in notification 0. onPreExecute sets SubMenuConst.isFileDownloading and shows
 * both progress displays. doInBackground streams the bytes to disk and publishes byte counts,
 * which onProgressUpdate turns into a percentage. onPostExecute clears the flag and removes the
 * dialog and the notifications. The download stops early when SubMenuConst.isAppPlaying becomes
 * false.
 */
package com.elvobex.arte.classic;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloaderTask extends AsyncTask<String, Integer, String> {

	ProgressDialog dialog;
	private Context mContext;
	NotificationManager mNotifyManager;
	NotificationCompat.Builder mBuilder;
	/**
	 * Set in doInBackground and read by onProgressUpdate for the notification text.
	 */
	String fname="";
	/**
	 * The last percentage shown, used so the notification is reposted only when the whole-number
	 * percentage changes.
	 */
	int lastprogressPercent = 0;

	public FileDownloaderTask(Context context) {
		this.mContext = context;
	}

	@Override protected void onPreExecute() {
		super.onPreExecute();
		// Stays true from here until onPostExecute.
		SubMenuConst.isFileDownloading = true;

		dialog = new ProgressDialog(mContext);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage("다운로드 중입니다...");
		dialog.setCancelable(true);
		dialog.show();

		mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = new NotificationCompat.Builder(mContext);
		mBuilder.setContentTitle("File Download")
		.setContentText("Download in progress")
		.setSmallIcon(R.drawable.ic_launcher);
		mBuilder.setContentText("Downloading... ");
		// onProgressUpdate reuses notification id 0, so each update replaces this notification
		// instead of adding another.
		mNotifyManager.notify(0, mBuilder.build());
	}

	@Override protected String doInBackground(String... param){
		int count;
		// The destination is joined directly to the file name, so param[1] must end with a
		// separator. For example, a URL ending in "/v/clip.mp4" with "/sdcard/arte/" gives
		// "/sdcard/arte/clip.mp4".
		String urlFile = param[0];
		String toPath = param[1];
		InputStream input = null;
		OutputStream output = null;
		try {
			Log.e("FileDownloaderTask", "[bruno]FileDownloaderTask urlfile=["+urlFile+"], toPath=[" + toPath + "]");
			File file = new File(urlFile);
			// File.getName keeps the text after the last '/', which gives the file name from the
			// URL.
			fname = file.getName();
			Log.e("FileDownloaderTask", "FileDownloaderTask fname => " +fname);
			file = new File(toPath + fname);
			Log.e("FileDownloaderTask", "FileDownloaderTask 1 ");
			// Removes any earlier copy of the file so the download starts from an empty file.
			file.delete();
			Log.e("FileDownloaderTask", "FileDownloaderTask 2 ");
			URL url = new URL(urlFile);
			URLConnection connection = url.openConnection();
			Log.e("FileDownloaderTask", "FileDownloaderTask 3 ");
			connection.connect();
			// getContentLength returns -1 when the server sends no length.
			int lengthOfFile = connection.getContentLength();

			dialog.setMax(lengthOfFile);

			// input stream to read file - with 8k buffer
			input = new BufferedInputStream(connection.getInputStream());
			// Output stream to write file
			output = new FileOutputStream(toPath+fname);
			Log.e("FileDownloaderTask", "FileDownloaderTask 4 ");
			byte data[] = new byte[1024];
			long total = 0;

			while ((count = input.read(data)) != -1) {
				total += count;
				output.write(data, 0, count);
				// Passes the bytes read so far and the total length. AsyncTask delivers these
				// values to onProgressUpdate on the UI thread.
				publishProgress((int)total, lengthOfFile);

				// When playback is no longer allowed, the partial file is deleted, the
				// notifications are removed and the loop ends. The streams are then closed and the
				// method still returns "true".
				if (!SubMenuConst.isAppPlaying) {
					file.delete();

					// Removes the progress bar.
					mBuilder.setProgress(0, 0, false);
					mNotifyManager.cancelAll();
					break;
				}
			}
			output.flush();
			// closing streams
			output.close();
			input.close();
			return "true";
		} catch (IOException e) {
			e.printStackTrace();
			// A failed download closes its streams and leaves no partial file behind.
			try {
				if (output != null) output.close();
				if (input != null) input.close();
			} catch (IOException ignored) {
			}
			new File(toPath + fname).delete();
		}
		// The result is "false" only after an IOException.
		return "false";
	}

	@Override protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		dialog.setProgress(progress[0]);

		//%노티피케이션 처리부분
		// progress[0] is the number of bytes so far and progress[1] is the total. For example,
		// 512000 of 1024000 gives 50.
		int progressPercent = (int) ((progress[0] * 100.0)/progress[1]);
		if(lastprogressPercent != progressPercent){//변화가 없을시도 리로딩을 막기위해서
			mBuilder.setContentText(fname + " Downloading... " + progressPercent + "%")
			.setProgress(progress[1], progress[0], false);
			mNotifyManager.notify(0, mBuilder.build());

			lastprogressPercent = progressPercent;
		}
	}

	/**
	 * Runs whatever the result is. It clears the download flag, dismisses the dialog and cancels
	 * every notification from this NotificationManager.
	 */
	@Override protected void onPostExecute(String result) {/// aftr loaded
		Log.e("FileDownloaderTask", "FileDownloaderTask onPostExecute() => " + result);
		SubMenuConst.isFileDownloading = false;
		dialog.dismiss();

		//%노티피케이션 처리부분
		// Removes the progress bar.
		mBuilder.setProgress(0, 0, false);
		mNotifyManager.cancelAll();
	}

	@Override protected void onCancelled() {
		super.onCancelled();
	}
}
