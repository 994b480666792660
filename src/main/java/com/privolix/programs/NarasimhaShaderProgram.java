/*
 * Builds the model's program from the shared texture vertex shader and the talent fragment shader,
 * adding a second sampler for alpha. Callers run useProgram first, as glUniform calls go to the
 * program in use.
 */
package com.privolix.programs;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.krishna_4d.R;

/**
 * The model's program: colour from one texture, on unit 0, and alpha from another, on unit 1.
 */
public class NarasimhaShaderProgram extends ShaderProgram {

    private final int uAlphaUnitLocation;

    public NarasimhaShaderProgram(Context context) {
        super(context, R.raw.texture_vertex_shader, R.raw.talent_fragment_shader);
        uAlphaUnitLocation = GLES20.glGetUniformLocation(program, "u_AlphaUnit");
    }

    public void setUniforms(float[] mvpMatrix) {
        setMatrix(mvpMatrix);
    }

    public void setColorTexture(int textureId) {
        // Separate units keep both textures bound at once; putting alpha on unit 0 would replace
        // the colour.
        bindTexture(uTextureUnitLocation, 0, textureId);
    }

    public void setAlphaTexture(int textureId) {
        bindTexture(uAlphaUnitLocation, 1, textureId);
    }

}
