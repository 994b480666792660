/*
 * Emits particles from one fixed point, each with the base direction turned by a random angle
 * within ±angleVariance degrees about a random axis and scaled by a random speed factor. The
 * rotation matrix and result vector are scratch space reused for every particle, so calls on one
 * shooter must not overlap.
 */
package com.privolix.objects;

import android.opengl.Matrix;

import com.privolix.util.Geometry;

import java.util.Random;

public class ParticleShooter {

    private final Geometry.Point position;
    private final Geometry.Vector direction;
    private final int color;
    private final float angleVariance;
    private final float speedVariance;
    private final Random random = new Random();
    private final float[] rotationMatrix = new float[16];
    private final float[] resultVector = new float[4];

    public ParticleShooter(Geometry.Point position, Geometry.Vector direction, int color,
                           float angleVarianceInDegrees, float speedVariance) {
        this.position = position;
        this.direction = direction;
        this.color = color;
        this.angleVariance = angleVarianceInDegrees;
        this.speedVariance = speedVariance;
    }

    public void addParticles(ParticleSystem particleSystem, float currentTime, int count) {
        for (int i = 0; i < count; i++) {
            // One turn about a random axis, so the direction moves by the angle at most.
            Matrix.setRotateM(rotationMatrix, 0, (random.nextFloat() * 2f - 1f) * angleVariance,
                    random.nextFloat() - 0.5f, random.nextFloat() - 0.5f, random.nextFloat() - 0.5f);
            // With w at 0 the matrix only turns the direction, which keeps its length.
            Matrix.multiplyMV(resultVector, 0, rotationMatrix, 0, new float[] {direction.x, direction.y, direction.z, 0f}, 0);
            // The factor lies in [1 − speedVariance, 1 + speedVariance); e.g. variance 0.5 on a
            // direction of length 0.5 gives lengths from 0.25 to 0.75.
            float speed = 1f + (random.nextFloat() * 2f - 1f) * speedVariance;
            // Every particle gets the same Point object; ParticleSystem copies its values into
            // floats.
            particleSystem.addParticle(position, color, new Geometry.Vector(resultVector[0] * speed,
                    resultVector[1] * speed, resultVector[2] * speed), currentTime);
        }
    }

}
