/*
 * Stand-in for the 360° renderer library's texture base (see MDVRLibrary): one GL texture id.
 */
package com.asha.vrlib.texture;

import android.opengl.GLES20;

public abstract class MD360Texture {

    public interface ISyncDrawCallback {
        void onDrawOpenGL();
    }

    private int mTextureId;

    /** Makes the texture on the GL thread. */
    public void create() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        mTextureId = ids[0];
    }

    public abstract void draw(ISyncDrawCallback callback);

    public abstract void release();

    protected int getCurrentTextureId() {
        return mTextureId;
    }

    protected boolean isEmpty(int textureId) {
        return textureId == 0;
    }
}
