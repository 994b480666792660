/*
 * Holds vertex data in a direct, native-order float buffer that GL reads as a client-side array
 * when drawing, so writes through updateBuffer show in the next draw without binding again.
 */
package com.privolix.util;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import static com.privolix.krishna_4d.Constants.BYTES_PER_FLOAT;

public class VertexArray {

    private final FloatBuffer floatBuffer;

    public VertexArray(float[] vertexData) {
        floatBuffer = ByteBuffer.allocateDirect(vertexData.length * BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertexData);
    }

    public void setVertexAttribPointer(int dataOffset, int attributeLocation, int componentCount, int stride) {
        // glVertexAttribPointer starts at the buffer's position, counted here in floats, while
        // stride is in bytes.
        floatBuffer.position(dataOffset);
        GLES20.glVertexAttribPointer(attributeLocation, componentCount, GLES20.GL_FLOAT, false, stride, floatBuffer);
        GLES20.glEnableVertexAttribArray(attributeLocation);
    }

    public void updateBuffer(float[] vertexData, int start, int count) {
        // start indexes both the array and the buffer, so both must share one layout.
        floatBuffer.position(start);
        floatBuffer.put(vertexData, start, count);
    }

}
