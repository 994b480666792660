/*
 * Starts whichever activity the manifest lists for the launcher, draws its window into a bitmap
 * with native graphics so the pixels are real, and saves it as target/launch/main.png. It then
 * creates the wallpaper engine and makes it visible, printing each step. Nothing is asserted; it
 * fails only if a step throws.
 */
package com.privolix.krishna_4d;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Starts the app and its wallpaper under Robolectric; a start, not a test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.privolix.krishna_4d");
        // Resolving from the manifest follows the launcher entry; with none, this throws
        // NullPointerException.
        String launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(home, 0).activityInfo.name;
        View window = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), home).setup().get()
                .getWindow().getDecorView();
        System.out.println("Started " + launcher);

        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        new File("target/launch").mkdirs();
        // PNG is lossless, so the quality of 100 has no effect.
        picture.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/launch/main.png"));
        System.out.println("Saved target/launch/main.png");

        WallpaperService.Engine engine = Robolectric.setupService(WallService.class).onCreateEngine();
        // onCreateEngine does not call onCreate, and visibility true then resumes the render
        // thread.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        System.out.println("Started the wallpaper");
    }

}
