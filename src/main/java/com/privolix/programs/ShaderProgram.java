/*
 * Compiles a vertex and a fragment shader from raw text resources, links them and keeps the
 * u_TextureUnit and u_Matrix locations that every subclass uses. Attribute locations are looked up
 * lazily and cached by name. Construction makes GL calls, so it must run on a thread with a
 * current GL context, such as the renderer's. Compile and link failures are only logged and the
 * object is still built.
 */
package com.privolix.programs;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public abstract class ShaderProgram {

    private static final String TAG = "ShaderProgram";
    protected final int program;
    protected final int uTextureUnitLocation;
    private final int uMatrixLocation;
    private final Map<String, Integer> attributeLocations = new HashMap<>();

    protected ShaderProgram(Context context, int vertexShaderResourceId, int fragmentShaderResourceId) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compileShader(context, GLES20.GL_VERTEX_SHADER, vertexShaderResourceId));
        GLES20.glAttachShader(program, compileShader(context, GLES20.GL_FRAGMENT_SHADER, fragmentShaderResourceId));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0)
            Log.w(TAG, "Link failed: " + GLES20.glGetProgramInfoLog(program));
        // A uniform the shaders do not declare gives -1, and GL silently ignores glUniform calls
        // at -1.
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_Matrix");
    }

    private static int compileShader(Context context, int type, int resourceId) {
        int shader = GLES20.glCreateShader(type);
        try (Scanner scanner = new Scanner(context.getResources().openRawResource(resourceId))) {
            // The \A delimiter makes the whole stream one token; an empty resource makes next()
            // throw NoSuchElementException.
            GLES20.glShaderSource(shader, scanner.useDelimiter("\\A").next());
        }
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0)
            Log.w(TAG, "Compile failed: " + GLES20.glGetShaderInfoLog(shader));
        return shader;
    }

    public void useProgram() {
        GLES20.glUseProgram(program);
    }

    /** Asks GL once per name, not every frame. */
    public int getAttributeLocation(String name) {
        // A missing attribute's -1 is cached too, so GL is not asked again.
        Integer location = attributeLocations.get(name);
        if (location == null) {
            location = GLES20.glGetAttribLocation(program, name);
            attributeLocations.put(name, location);
        }
        return location;
    }

    protected void setMatrix(float[] matrix) {
        // ES 2 requires transpose false, so the matrix must already be column-major, as
        // android.opengl.Matrix writes it.
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
    }

    protected void bindTexture(int samplerLocation, int unit, int textureId) {
        // The sampler gets the unit index, not the GL_TEXTURE constant: unit 1 activates
        // GL_TEXTURE1 and sets the sampler to 1.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(samplerLocation, unit);
    }

}
