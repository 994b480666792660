/*
 * Runs the app under Robolectric, with GLES20 and ETC1Util shadowed so GL calls do nothing but
 * record draws, texture deletions and the bytes of each ETC1 file loaded. Tests drive the
 * renderers frame by frame, fill the particle ring and shooter, and start the activities, the
 * interstitial timer and the wallpaper service, checking each through recorded calls, preferences,
 * private fields and logs. The records are static so the static shadow methods can reach them; run
 * clears them first.
 */
package com.privolix.krishna_4d;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.opengl.ETC1Util;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.privolix.objects.ParticleShooter;
import com.privolix.objects.ParticleSystem;
import com.privolix.util.Geometry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTest.Gl.class, AppTest.Etc1.class})
public class AppTest {

    /** Each draw, "mode count" (4 triangles, 0 points), and each ETC1 file loaded. */
    private static final List<String> draws = new ArrayList<>();
    // Stream contents in load order; assertSky relies on that order.
    private static final List<byte[]> files = new ArrayList<>();
    // The id passed last to glDeleteTextures.
    private static int deleted;

    @Implements(GLES20.class)
    public static class Gl extends ShadowGLES20 {
        @Implementation
        protected static void glDrawArrays(int mode, int first, int count) {
            draws.add(mode + " " + count);
        }

        @Implementation
        protected static void glDeleteTextures(int n, int[] textures, int offset) {
            // Only the first id of each call is kept.
            deleted = textures[offset];
        }
    }

    @Implements(ETC1Util.class)
    public static class Etc1 {
        @Implementation
        protected static void loadTexture(int target, int level, int border, int format, int type, InputStream input)
                throws IOException {
            // Reading the whole stream lets assertSky compare it with the raw resource; nothing
            // reaches GL.
            files.add(input.readAllBytes());
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

    /** Drives the renderer as GLSurfaceView's thread does, through a resize that frees the old sky. */
    private static List<String> run(GLSurfaceView.Renderer renderer, int frames) {
        draws.clear();
        files.clear();
        // The null GL10 and EGLConfig hold only while the renderers do not use them.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        // Read by reflection, so renaming the renderer's skyboxTexture field breaks this helper.
        int sky = ReflectionHelpers.getField(renderer, "skyboxTexture");
        renderer.onSurfaceChanged(null, 1080, 1920);
        // The second resize must delete the sky texture the first one made.
        assertEquals(sky, deleted);
        for (int i = 0; i < frames; i++)
            renderer.onDrawFrame(null);
        return draws;
    }

    /** Checks that the model's colour, its alpha and this sky were loaded. */
    private void assertSky(int rawId) throws IOException {
        // Colour, alpha, then sky, in the order the renderers load them.
        int[] loaded = {R.raw.collage11d, R.raw.collage11d_alpha, rawId};
        for (int i = 0; i < 3; i++)
            try (InputStream input = context.getResources().openRawResource(loaded[i])) {
                assertArrayEquals(input.readAllBytes(), files.get(i));
            }
    }

    @Test
    public void renderersDrawTheChosenSkyThenTheModelAndKRendererOneMoreParticleEachFrame() throws IOException {
        // Without the particle setting, KRenderer draws a 36-vertex and then a 6-vertex triangle
        // list each frame.
        assertEquals(List.of("4 36", "4 6"), run(new KRenderer(context), 1));
        // commit writes at once, so renderers built afterwards see the new values.
        settings.edit().putBoolean("particle", true).commit();
        // Scene 4 is unknown and falls back to scene 0's sky.
        int[] skies = {R.raw.g2, R.raw.bokeh, R.raw.diwali, R.raw.h1, R.raw.g2};
        for (int scene = 0; scene < skies.length; scene++) {
            settings.edit().putString("scene", "" + scene).commit();
            // With particles each frame adds one point: 1 on the first frame, 2 on the second.
            assertEquals(List.of("4 36", "4 6", "0 1", "4 36", "4 6", "0 2"), run(new KRenderer(context), 2));
            assertSky(skies[scene]);
        }
        settings.edit().putString("scene", "1").commit();
        // WallRenderer draws no particles even with the setting on.
        assertEquals(List.of("4 36", "4 6"), run(new WallRenderer(context), 1));
        assertSky(R.raw.bokeh);
    }

    @Test
    public void particlesStayWithinTheRingAndTheShootersVariance() {
        ParticleSystem ring = new ParticleSystem(2);
        draws.clear();
        for (int i = 0; i < 3; i++) {
            ring.addParticle(new Geometry.Point(0f, 0f, 0f), Color.WHITE, new Geometry.Vector(0f, -1f, 0f), i);
            ring.draw();
        }
        // Capacity 2 holds the count at 2 on the third add.
        assertEquals(List.of("0 1", "0 2", "0 2"), draws);

        new ParticleShooter(new Geometry.Point(0f, 0f, 0f), new Geometry.Vector(0f, -0.5f, 0f), Color.WHITE, 30f, 0.5f)
                .addParticles(new ParticleSystem(1) {
                    @Override
                    public void addParticle(Geometry.Point position, int color, Geometry.Vector d, float time) {
                        double length = Math.sqrt(d.x * d.x + d.y * d.y + d.z * d.z);
                        // Length must lie within 0.5 × (1 ± 0.5), i.e. 0.25 to 0.75, and the angle
                        // to (0, −1, 0) under 30°, with small margins for float rounding.
                        assertTrue(Math.abs(length - 0.5) < 0.2501 && Math.acos(-d.y / length) < Math.toRadians(30.01));
                    }
                }, 0f, 200);
    }

    private static String nextStarted(Activity activity) {
        // Throws NullPointerException if no activity was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsHoldTheirKeysAndOpenTheStoreAndTheAboutWindow() {
        // setup runs create, start and resume, so the preference defaults are written by then.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("0", settings.getString("scene", null));
        assertTrue(settings.getBoolean("rotate", false) && !settings.getBoolean("particle", true));
        assertEquals("market://search?q=pub:Example Studio", activity.findPreference("more").getIntent().getDataString());
        Preference about = activity.findPreference("about");
        // The click must report it was handled and start FloatingActivity.
        assertTrue(about.getOnPreferenceClickListener().onPreferenceClick(about));
        assertEquals(FloatingActivity.class.getName(), nextStarted(activity));

        FloatingActivity window = Robolectric.buildActivity(FloatingActivity.class).setup().get();
        assertTrue(window.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        ViewGroup content = window.findViewById(android.R.id.content);
        assertEquals(window.getString(R.string.about_text), ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void mainScreenTurnsTheModel10DegreesFor160PixelsAndOpensTheSettings() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        OverGLSurface surface = activity.findViewById(R.id.surface);
        assertTrue(surface.isShown());
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 400f, 0));
        // A 160-pixel move to the right must give an xRotation of exactly 10 degrees.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 260f, 400f, 0));
        // The drag reaches the renderer on the GL thread, before this later event.
        CountDownLatch queued = new CountDownLatch(1);
        // The GL thread runs queued jobs in order, so the latch fires only after the drag was
        // handled.
        surface.queueEvent(queued::countDown);
        assertTrue(queued.await(10, TimeUnit.SECONDS));
        // mRenderer is GLSurfaceView's private field.
        KRenderer renderer = ReflectionHelpers.getField(surface, "mRenderer");
        assertEquals(10f, ReflectionHelpers.<Float>getField(renderer, "xRotation"), 0f);

        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals(activity.getString(R.string.settings), menu.getItem(0).getTitle().toString());
        assertTrue(activity.onOptionsItemSelected(menu.getItem(0)));
        assertEquals(SettingActivity.class.getName(), nextStarted(activity));
    }

    private static int adsShown() {
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    @Test
    public void interstitialShows11SecondsAfterResumeUnlessPausedBefore() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Nothing after 10 seconds, then one log line at 11.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(0, adsShown());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Showing interstitial " + Interstitial.ID, ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);

        // Pausing 5 seconds into a new resume must cancel the pending show, so 20 more seconds
        // still leave one line.
        controller.pause().resume();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        controller.pause();
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(1, adsShown());
    }

    @Test
    public void pickerFindsTheWallpaperWhoseEngineRunsWallRenderer() throws Exception {
        Intent pick = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName());
        WallpaperInfo info = new WallpaperInfo(context,
                context.getPackageManager().resolveService(pick, PackageManager.GET_META_DATA));
        assertEquals(SettingActivity.class.getName(), info.getSettingsActivity());

        WallpaperService.Engine engine = Robolectric.setupService(WallService.class).onCreateEngine();
        // onCreateEngine does not call onCreate, so it is called here.
        engine.onCreate(engine.getSurfaceHolder());
        GLSurfaceView view = ReflectionHelpers.getField(engine, "surfaceView");
        assertTrue(ReflectionHelpers.getField(view, "mRenderer") instanceof WallRenderer);
        engine.onVisibilityChanged(true);
        engine.onVisibilityChanged(false);
        // Destroying detaches the view; its render thread must then end within 10 seconds.
        engine.onDestroy();
        Thread glThread = ReflectionHelpers.getField(view, "mGLThread");
        glThread.join(10000);
        assertFalse(glThread.isAlive());
    }

}
