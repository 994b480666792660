/*
 * Keeps particles in a float array laid out as GL vertex attributes and mirrored in a VertexArray
 * that GL reads at draw time. addParticle fills the next slot and copies only that slot into the
 * buffer, bindData points the particle program's four attributes at it, and draw renders each
 * stored particle as a point.
 */
package com.privolix.objects;

import android.graphics.Color;
import android.opengl.GLES20;

import com.privolix.programs.ParticleShader;
import com.privolix.util.Geometry;
import com.privolix.util.VertexArray;

import static com.privolix.krishna_4d.Constants.BYTES_PER_FLOAT;

/**
 * A ring of particles: once full, each new particle overwrites the oldest.
 */
public class ParticleSystem {

    // Position, colour and direction (3 floats each), then the start time.
    private static final int TOTAL_COMPONENT_COUNT = 10;
    private static final int STRIDE = TOTAL_COMPONENT_COUNT * BYTES_PER_FLOAT;

    private final float[] particles;
    private final VertexArray vertexArray;
    private final int maxParticleCount;
    /**
     * Grows to maxParticleCount and then stays there while nextParticle keeps wrapping.
     */
    private int currentParticleCount;
    private int nextParticle;

    public ParticleSystem(int maxParticleCount) {
        // A maxParticleCount of 0 makes addParticle divide by zero.
        particles = new float[maxParticleCount * TOTAL_COMPONENT_COUNT];
        vertexArray = new VertexArray(particles);
        this.maxParticleCount = maxParticleCount;
    }

    public void addParticle(Geometry.Point position, int color, Geometry.Vector direction, float particleStartTime) {
        int offset = nextParticle * TOTAL_COMPONENT_COUNT;
        // With capacity 2, three adds write slots 0, 1, 0 and leave the count at 1, 2, 2.
        nextParticle = (nextParticle + 1) % maxParticleCount;
        currentParticleCount = Math.min(currentParticleCount + 1, maxParticleCount);
        // Colour channels go from 0–255 to 0–1, so white gives 1, 1, 1.
        System.arraycopy(new float[] {position.x, position.y, position.z,
                Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f,
                direction.x, direction.y, direction.z, particleStartTime}, 0, particles, offset, TOTAL_COMPONENT_COUNT);
        vertexArray.updateBuffer(particles, offset, TOTAL_COMPONENT_COUNT);
    }

    public void bindData(ParticleShader particleProgram) {
        String[] attributes = {"a_Position", "a_Color", "a_DirectionVector", "a_ParticleStartTime"};
        for (int i = 0; i < attributes.length; i++)
            vertexArray.setVertexAttribPointer(i * 3, particleProgram.getAttributeLocation(attributes[i]),
                    i < 3 ? 3 : 1, STRIDE);
    }

    public void draw() {
        // Slots are drawn in storage order, not by age.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, currentParticleCount);
    }

}
