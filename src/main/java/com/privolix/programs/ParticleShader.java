/*
 * Builds the particle program; setUniforms loads the matrix, the current time into u_Time and the
 * texture on unit 0, and like every uniform call needs this program in use first.
 */
package com.privolix.programs;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.krishna_4d.R;

public class ParticleShader extends ShaderProgram {

    private final int uTimeLocation;

    public ParticleShader(Context context) {
        super(context, R.raw.particle_vertex_shader, R.raw.particle_fragment_shader);
        uTimeLocation = GLES20.glGetUniformLocation(program, "u_Time");
    }

    public void setUniforms(float[] matrix, float currentTime, int textureId) {
        setMatrix(matrix);
        GLES20.glUniform1f(uTimeLocation, currentTime);
        bindTexture(uTextureUnitLocation, 0, textureId);
    }

}
