/*
 * Reads an OBJ raw resource once into a buffer of interleaved positions and texture coordinates,
 * then draws it as triangles. bindData points a program's attributes into this mesh's buffer and
 * must come before draw, since draw uses whichever attribute pointers were set last.
 */
package com.privolix.objects;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.programs.ShaderProgram;
import com.privolix.util.ObjReader;
import com.privolix.util.VertexArray;

import static com.privolix.krishna_4d.Constants.BYTES_PER_FLOAT;

/** Skybox's and Talent's: textured triangles from an OBJ raw resource. */
public class Mesh {

    // x, y, z, then s, t.
    private static final int TOTAL_COMPONENT_COUNT = 5;
    private static final int STRIDE = TOTAL_COMPONENT_COUNT * BYTES_PER_FLOAT;

    private final VertexArray vertexArray;
    private final int vertexCount;

    protected Mesh(Context context, int resourceId) {
        float[] vertexData = ObjReader.read(context, resourceId);
        vertexArray = new VertexArray(vertexData);
        // Five floats per vertex, so e.g. 180 floats give 36 vertices.
        vertexCount = vertexData.length / TOTAL_COMPONENT_COUNT;
    }

    public void bindData(ShaderProgram program) {
        // Position starts at float 0 and the texture coordinates at float 3 of each vertex.
        vertexArray.setVertexAttribPointer(0, program.getAttributeLocation("a_Position"), 3, STRIDE);
        vertexArray.setVertexAttribPointer(3, program.getAttributeLocation("a_TextureCoordinates"), 2, STRIDE);
    }

    public void draw() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
    }

}
