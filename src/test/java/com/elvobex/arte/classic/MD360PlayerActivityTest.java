/*
 * Drives MD360PlayerActivity through its whole lifecycle. The Uri is registered with
 * ShadowMediaPlayer so that setting the source and preparing succeed. The intent from startVideo
 * is captured and used to build the player. Playback must begin only once the renderer creates its
 * surface, stop on pause, restart on resume, and end in the released END state after destroy.
 */
package com.elvobex.arte.classic;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MD360PlayerActivityTest {

    @Test
    public void playsTheFileOnTheRenderersSurface() {
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = Uri.fromFile(new File(app.getExternalFilesDir(null), "a.mp4"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));

        // Built without setup, since only its startActivity is used.
        Activity list = Robolectric.buildActivity(Activity.class).get();
        MD360PlayerActivity.startVideo(list, uri);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(MD360PlayerActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<MD360PlayerActivity> controller = Robolectric.buildActivity(MD360PlayerActivity.class, started).setup();
        MD360PlayerActivity player = controller.get();
        ShadowMediaPlayer shadowPlayer = shadowOf(player.mPlayer);
        assertEquals(uri, shadowPlayer.getSourceUri());
        // Before any GL surface exists, the player has a source but has not been prepared or
        // started.
        assertFalse(player.mPlayer.isPlaying());

        // The GL thread's call once the GLSurfaceView has its surface.
        player.mVRLibrary.onSurfaceCreated(null, null);
        // onSurfaceCreated has already started the player through the surface callback. The frame
        // call also runs the texture update.
        player.mVRLibrary.onDrawFrame(null);
        assertTrue(player.mPlayer.isPlaying());
        controller.pause();
        assertFalse(player.mPlayer.isPlaying());
        controller.resume();
        assertTrue(player.mPlayer.isPlaying());
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowPlayer.getState());
    }
}
