/*
 * Draws video frames by keeping the SurfaceTexture detached from any GL context and attaching it
 * to the current texture id only during each draw, using calls available from API level 16.
 */
package com.asha.vrlib.texture;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;

import com.asha.vrlib.MDVRLibrary;

@TargetApi(16)
public class MD360VideoTextureSinceJB extends MD360VideoTexture{

    public MD360VideoTextureSinceJB(MDVRLibrary.IOnSurfaceReadyCallback callback){
        super(callback);
    }

    @Override
    protected void onSurfaceTextureCreated(SurfaceTexture newSurfaceTexture) {
        newSurfaceTexture.detachFromGLContext();
    }

    @Override
    protected void drawActually(MD360Texture.ISyncDrawCallback callback, SurfaceTexture surfaceTexture) {
        int texId = getCurrentTextureId();
        if (isEmpty(texId)) return;

        surfaceTexture.attachToGLContext(texId);
        surfaceTexture.updateTexImage();
        callback.onDrawOpenGL();
        // Detaching after the callback leaves the SurfaceTexture free to be attached to whichever
        // texture id is current at the next draw.
        surfaceTexture.detachFromGLContext();
    }
}
