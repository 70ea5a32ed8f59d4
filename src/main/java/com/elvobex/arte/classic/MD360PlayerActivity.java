/*
 * Full-screen 360° player. startVideo puts the Uri in the Intent data, and onCreate makes it the
 * MediaPlayer's source. The player is prepared and started only when MDVRLibrary calls back with
 * the Surface made on its GL texture. The lifecycle methods forward to the renderer, pause and
 * resume playback, and release both on destroy.
 */
package com.elvobex.arte.classic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;

import com.asha.vrlib.MDVRLibrary;

/**
 * Plays the Uri it is started with on the Surface that the 360° renderer hands over.
 */
public class MD360PlayerActivity extends Activity {

	private static final String TAG = "MD360PlayerActivity";
	MDVRLibrary mVRLibrary;
	MediaPlayer mPlayer = new MediaPlayer();
	/**
	 * True only when onPause paused a video that was playing. onResume therefore restarts that
	 * video, but never one that had not started yet or had already stopped.
	 */
	boolean mPaused = false;

	public static void startVideo(Context context, Uri uri) {
		Intent intent = new Intent(context, MD360PlayerActivity.class);
		intent.setData(uri);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_md360_player);

		try {
			// A failed source is only logged. Without a source, prepare in the surface callback
			// throws as well, and that is logged in the same way.
			mPlayer.setDataSource(this, getIntent().getData());
		} catch (Exception e) {
			Log.e(TAG, "setDataSource failed", e);
		}

		mVRLibrary = new MDVRLibrary(findViewById(R.id.gl_view), new MDVRLibrary.IOnSurfaceReadyCallback() {
			@Override
			public void onSurfaceReady(Surface surface) {
				mPlayer.setSurface(surface);
				try {
					mPlayer.prepare();
					mPlayer.start();
				} catch (Exception e) {
					Log.e(TAG, "play failed", e);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mVRLibrary.onResume();
		if (mPaused) {
			mPlayer.start();
			mPaused = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mVRLibrary.onPause();
		if (mPlayer.isPlaying()) {
			mPlayer.pause();
			mPaused = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mVRLibrary.onDestroy();
		mPlayer.release();
	}
}
