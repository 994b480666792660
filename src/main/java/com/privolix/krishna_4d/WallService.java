/*
 * Runs the scene as a live wallpaper: each engine owns a GLSurfaceView subclass that renders a
 * WallRenderer into the engine's own surface instead of a window. Visibility changes pause and
 * resume its render thread, and onDestroy detaches the view so that thread ends.
 */
package com.privolix.krishna_4d;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class WallService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new GLEngine();
    }

    private class GLEngine extends Engine {

        private WallpaperGLSurfaceView surfaceView;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            surfaceView = new WallpaperGLSurfaceView(WallService.this);
            surfaceView.setEGLContextClientVersion(2);
            surfaceView.setRenderer(new WallRenderer(WallService.this));
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Resuming makes the GL surface anew, so WallRenderer reads the scene again.
            if (visible)
                surfaceView.onResume();
            else
                surfaceView.onPause();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            surfaceView.onDestroy();
        }

        private class WallpaperGLSurfaceView extends GLSurfaceView {

            WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                // GLSurfaceView sets up EGL on whatever getHolder returns, so handing it the
                // engine's holder makes it draw onto the wallpaper.
                return getSurfaceHolder();
            }

            void onDestroy() {
                // Detaching is what stops GLSurfaceView's render thread; this view is never in a
                // window, so the engine calls it itself.
                super.onDetachedFromWindow();
            }
        }
    }

}
