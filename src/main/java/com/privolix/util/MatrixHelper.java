/*
 * Writes a perspective projection into m from offset 0, so m needs at least 16 floats.
 */
package com.privolix.util;

import android.opengl.Matrix;

public class MatrixHelper {

    public static void perspectiveM(float[] m, float yFovInDegrees, float aspect, float near, float far) {
        Matrix.perspectiveM(m, 0, yFovInDegrees, aspect, near, far);
    }

}
