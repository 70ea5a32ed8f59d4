/*
 * Stand-in for the 360° renderer library (com.asha.vrlib), which no registry here serves. It draws
 * no sphere: on the GLSurfaceView's surface it makes the video texture, its SurfaceTexture and a
 * Surface, hands that Surface to the callback, and on each frame updates the texture through it.
 */
package com.asha.vrlib;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import com.asha.vrlib.texture.MD360Texture;
import com.asha.vrlib.texture.MD360VideoTexture;
import com.asha.vrlib.texture.MD360VideoTextureSinceJB;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MDVRLibrary implements GLSurfaceView.Renderer {

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    private final GLSurfaceView mGLSurfaceView;
    private final MD360VideoTexture mTexture;
    // The stand-in draws no sphere; one callback serves every frame.
    private final MD360Texture.ISyncDrawCallback mDrawCallback = new MD360Texture.ISyncDrawCallback() {
        @Override
        public void onDrawOpenGL() {
        }
    };

    public MDVRLibrary(GLSurfaceView glSurfaceView, IOnSurfaceReadyCallback callback) {
        mGLSurfaceView = glSurfaceView;
        mTexture = new MD360VideoTextureSinceJB(callback);
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(this);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mTexture.create();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        mTexture.draw(mDrawCallback);
    }

    public void onResume() {
        mGLSurfaceView.onResume();
    }

    public void onPause() {
        mGLSurfaceView.onPause();
    }

    public void onDestroy() {
        mTexture.release();
    }
}
