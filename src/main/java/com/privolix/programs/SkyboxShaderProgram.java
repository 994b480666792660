/*
 * Pairs the shared texture vertex shader with the skybox fragment shader; setUniforms sets the
 * matrix and binds the sky texture on unit 0.
 */
package com.privolix.programs;

import android.content.Context;

import com.privolix.krishna_4d.R;

public class SkyboxShaderProgram extends ShaderProgram {

    public SkyboxShaderProgram(Context context) {
        super(context, R.raw.texture_vertex_shader, R.raw.skybox_fragment_shader);
    }

    public void setUniforms(float[] matrix, int textureId) {
        setMatrix(matrix);
        bindTexture(uTextureUnitLocation, 0, textureId);
    }

}
