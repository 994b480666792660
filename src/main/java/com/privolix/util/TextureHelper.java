/*
 * Decodes a drawable, uploads it as level 0 of a new 2D texture, builds its mipmaps and returns
 * the texture id, which is left bound.
 */
package com.privolix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public class TextureHelper {

    /** Loads a drawable unscaled, with mipmaps. */
    public static int loadTexture(Context context, int resourceId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Keeps the bitmap at its file size instead of scaling it for screen density.
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);

        int texture = TextureHelperEtc.newTexture(GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
        // The trilinear min filter needs the full mipmap chain; without it the texture is
        // incomplete.
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        return texture;
    }

}
