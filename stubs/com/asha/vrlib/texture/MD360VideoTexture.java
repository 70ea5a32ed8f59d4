/*
 * Stand-in for the 360° renderer library's video texture (see MDVRLibrary): a SurfaceTexture on
 * the GL texture and a Surface on it, handed to the callback for a player to draw into.
 */
package com.asha.vrlib.texture;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.asha.vrlib.MDVRLibrary;

public class MD360VideoTexture extends MD360Texture {

    private final MDVRLibrary.IOnSurfaceReadyCallback mCallback;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;

    public MD360VideoTexture(MDVRLibrary.IOnSurfaceReadyCallback callback) {
        mCallback = callback;
    }

    @Override
    public void create() {
        // A new GL context (after the GLSurfaceView was paused) makes a new texture: free the old.
        release();
        super.create();
        mSurfaceTexture = new SurfaceTexture(getCurrentTextureId());
        onSurfaceTextureCreated(mSurfaceTexture);
        mSurface = new Surface(mSurfaceTexture);
        mCallback.onSurfaceReady(mSurface);
    }

    protected void onSurfaceTextureCreated(SurfaceTexture newSurfaceTexture) {
    }

    @Override
    public void draw(ISyncDrawCallback callback) {
        if (mSurfaceTexture != null) drawActually(callback, mSurfaceTexture);
    }

    protected void drawActually(ISyncDrawCallback callback, SurfaceTexture surfaceTexture) {
        surfaceTexture.updateTexImage();
        callback.onDrawOpenGL();
    }

    @Override
    public void release() {
        if (mSurface != null) mSurface.release();
        if (mSurfaceTexture != null) mSurfaceTexture.release();
    }
}
