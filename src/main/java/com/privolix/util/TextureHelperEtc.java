/*
 * Makes 2D textures: loadTexture uploads an ETC1 raw resource into one, and newTexture, also used
 * by TextureHelper, creates the texture object and sets its filters. Both return the id with the
 * texture still bound, so the upload that follows lands in it.
 */
package com.privolix.util;

import android.content.Context;
import android.opengl.ETC1Util;
import android.opengl.GLES20;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class TextureHelperEtc {

    private static final String TAG = "TextureHelperEtc";

    /** Loads an ETC1 (.pkm) raw resource; a GPU without ETC1 gets it as RGB 565. */
    public static int loadTexture(Context context, int resourceId) {
        // GL_LINEAR needs no mipmaps, and only level 0 is uploaded here.
        int texture = newTexture(GLES20.GL_LINEAR);
        try (InputStream input = context.getResources().openRawResource(resourceId)) {
            ETC1Util.loadTexture(GLES20.GL_TEXTURE_2D, 0, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, input);
        } catch (IOException e) {
            // A read failure is logged and the id is still returned, holding no image.
            Log.w(TAG, "Could not load texture " + resourceId, e);
        }
        return texture;
    }

    static int newTexture(int minFilter) {
        int[] textureObjectIds = new int[1];
        GLES20.glGenTextures(1, textureObjectIds, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureObjectIds[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, minFilter);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        return textureObjectIds[0];
    }

}
