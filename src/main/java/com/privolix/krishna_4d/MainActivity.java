/*
 * Shows the model on the layout's OverGLSurface, drawn by a KRenderer through OpenGL ES 2, and
 * turns finger drags into calls on that renderer. Drag deltas are measured on the UI thread and
 * handed to the renderer on the GL thread. The surface and the interstitial follow the activity's
 * resume and pause, and the one menu item opens SettingActivity.
 */
package com.privolix.krishna_4d;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

public class MainActivity extends Activity {

    private OverGLSurface surface;
    private float previousX;
    private float previousY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        surface = findViewById(R.id.surface);
        // GLSurfaceView takes the client version only before setRenderer starts its render thread,
        // so these calls must stay in this order.
        surface.setEGLContextClientVersion(2);
        final KRenderer renderer = new KRenderer(this);
        surface.setRenderer(renderer);

        surface.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // Deltas are taken from the previous event of any kind, so ACTION_DOWN sets the
                // start point and its own jump is dropped; e.g. DOWN at x 100, then MOVE at x 260,
                // queues deltaX 160.
                final float deltaX = event.getX() - previousX;
                final float deltaY = event.getY() - previousY;
                previousX = event.getX();
                previousY = event.getY();
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // The renderer's rotation then changes on the thread that draws with it.
                    surface.queueEvent(new Runnable() {
                        public void run() {
                            renderer.handleTouchDrag(deltaX, deltaY);
                        }
                    });
                }
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        surface.onResume();
        Interstitial.loadInterstitial(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        surface.onPause();
        Interstitial.stopInterstitial(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item opens the settings, as only one is added.
        startActivity(new Intent(this, SettingActivity.class));
        return true;
    }

}
