/*
 * Draws a scene each frame on the GL thread: a rotating skybox, then a model textured with
 * separate colour and alpha maps, then, if enabled, additively blended particles. onSurfaceCreated
 * builds the shaders, meshes, textures and fixed camera for the new GL context. onSurfaceChanged
 * sets the viewport and three projections, reads the scene, rotate and particle preferences, and
 * reloads the sky texture, so settings take effect when the surface changes. Touch drags add to
 * xRotation, which turns the model and turns the sky the other way at half the rate. viewMatrix
 * and viewProjectionMatrix are scratch space that each draw method overwrites.
 */
package com.privolix.krishna_4d;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.privolix.objects.ParticleShooter;
import com.privolix.objects.ParticleSystem;
import com.privolix.objects.Skybox;
import com.privolix.objects.Talent;
import com.privolix.programs.NarasimhaShaderProgram;
import com.privolix.programs.ParticleShader;
import com.privolix.programs.SkyboxShaderProgram;
import com.privolix.util.Geometry;
import com.privolix.util.MatrixHelper;
import com.privolix.util.TextureHelper;
import com.privolix.util.TextureHelperEtc;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class KRenderer implements GLSurfaceView.Renderer
{

    private final float[] projectionMatrixTalent = new float[16];
    private final float[] projectionMatrixSkyBox= new float[16];
    private final float[] projectionMatrixParticle = new float[16];
    private final float[] viewMatrix = new float[16];
    /**
     * Scratch product that drawSkybox, drawTalent and drawParticle each rebuild before use, so no
     * value carries from one draw to the next.
     */
    private final float[] viewProjectionMatrix = new float[16];
    private final float[] mModelMatrix = new float[16];
    private final float[] mViewMatrix=new float[16];
    private final float[] mMVPMatrix=new float[16];
    private int skyboxTexture;
    private SkyboxShaderProgram skyboxProgram;
    private Skybox skybox;
    private NarasimhaShaderProgram jagganathProgram;
    private Talent talent;
    private int talentColor;
    private int talentAlpha;
    private ParticleShader particleProgram;
    private ParticleSystem particleSystem;
    private long globalStartTime;
    private ParticleShooter particleShooter;
    private int texture;
    private final Context context;
    private static final String SETTINGS_KEY = "scene";
    private int bgOption;
    private static final String TAG = "Narasimha";
    /**
     * Accumulated drag angle in degrees, added to the model's Y rotation and applied at minus half
     * to the sky.
     */
    private float xRotation;
    private boolean rotate;
    private boolean particle;
    private static final String ROTATE = "rotate";
    private static final String PARTICLE = "particle";


    public KRenderer(Context context)
    {
        this.context=context;

    }

    /**
     * Maps horizontal drag to degrees at 1/16 per unit, so x = 160 adds 10 degrees; y is ignored.
     */
    public void handleTouchDrag(float x, float y) {

        xRotation += x / 16f;

    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig)
    {
        GLES20.glClearColor(0f, 0f, 0f, 0f);

        // Depth testing lets the model hide whatever lies behind it even though it is drawn after
        // the sky.
        GLES20.glEnable(GL10.GL_DEPTH_TEST);

        skyboxProgram = new SkyboxShaderProgram(context);

        skybox = new Skybox(context);

        jagganathProgram = new NarasimhaShaderProgram(context);

        talent = new Talent(context);

        particleProgram = new ParticleShader(context);

        particleSystem = new ParticleSystem(3000);

        // Time base for drawParticle, which turns the difference into seconds since this context
        // was created.
        globalStartTime = System.nanoTime();

        talentColor = TextureHelperEtc.loadTexture(context, R.raw.collage11d);

        talentAlpha = TextureHelperEtc.loadTexture(context, R.raw.collage11d_alpha);

        texture = TextureHelper.loadTexture(context, R.drawable.red_flower);

        // A new context has no sky to free yet.
        skyboxTexture = 0;

        // Camera sits at (0, 3.8, 33) and looks straight down -Z at (0, 3.8, 0) with +Y up; only
        // the model uses it.
        Matrix.setLookAtM(mViewMatrix, 0, 0f, 3.8f, 33.0f, 0f, 3.8f, 0f, 0f, 1.0f, 0.0f);

        Geometry.Vector particleDirection = new Geometry.Vector(0f, -0.5f, 0f);

        // Emits from the origin along (0, -0.5, 0) in white.
        particleShooter = new ParticleShooter(new Geometry.Point(0f, 0f, 0f), particleDirection, Color.WHITE, 30f, 1f);

    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int w, int h) {

        GLES20.glViewport(0, 0, w, h);

        // The cast comes before the division, so 1080 x 1920 gives 0.5625 and not integer 0; the
        // three projections share this aspect ratio but use different other arguments.
        MatrixHelper.perspectiveM(projectionMatrixTalent, 33f, (float) w / h, 1f, 400f);

        MatrixHelper.perspectiveM(projectionMatrixParticle, 25f, (float) w / h, 1f, 100f);

        MatrixHelper.perspectiveM(projectionMatrixSkyBox, 40f, (float) w / h, 1f, 400f);

        // The scene choice is stored as a string such as "2" and parsed to pick the case below,
        // defaulting to "0"; rotation defaults on and particles off.
        bgOption=Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString(SETTINGS_KEY, "0"));

        rotate=PreferenceManager.getDefaultSharedPreferences(context).getBoolean(ROTATE,true);

        particle=PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PARTICLE,false);

        // Frees the sky texture from the previous surface change before loading a new one, so
        // repeated changes do not pile up textures.
        GLES20.glDeleteTextures(1, new int[]{skyboxTexture}, 0);
        switch (bgOption)
        {
            case 0:
                skyboxTexture= TextureHelperEtc.loadTexture(context, R.raw.g2);
                break;
            case 1:
                skyboxTexture= TextureHelperEtc.loadTexture(context, R.raw.bokeh);
                break;
            case 2:
                skyboxTexture= TextureHelperEtc.loadTexture(context, R.raw.diwali);
                // Cases 2 and 3 replace the sky projection set above with other arguments and a
                // far plane of 300.
                MatrixHelper.perspectiveM(projectionMatrixSkyBox, 55f, (float) w / h, 1f, 300f);
                break;
            case 3:
                skyboxTexture= TextureHelperEtc.loadTexture(context, R.raw.h1);
                MatrixHelper.perspectiveM(projectionMatrixSkyBox, 75f, (float) w / h, 1f, 300f);
                break;
            // Any unknown scene value loads the same texture as case 0.
            default:
                skyboxTexture= TextureHelperEtc.loadTexture(context, R.raw.g2);
                break;
        }


    }

    @Override
    public void onDrawFrame(GL10 gl10) {

        // Draw order matters: sky first, model over it, particles last with depth writes off.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        drawSkybox();

        drawTalent();

        if(particle)
            drawParticle();

    }

    private void drawTalent()
    {

        Matrix.setIdentityM(mModelMatrix,0);
        // Drag rotation goes in first and the auto-rotation is then added about the same Y axis,
        // so the two angles sum.
        Matrix.rotateM(mModelMatrix, 0, xRotation, 0.0f, 1.0f, 0.0f);
        if(rotate)
        {
            // One full turn every 55 s, clockwise seen from above: at 27500 ms into the cycle,
            // 27500 × -0.0065454547 = -180 degrees.
            float angle = SystemClock.uptimeMillis() % 55000L;
            angle=angle*-0.0065454547f;//360/55000
            Matrix.rotateM(mModelMatrix, 0, angle, 0.0f, 1.0f, 0.0f);
        }
        // Rebuilt from the model's own projection because drawSkybox left the sky's product in
        // this array.
        Matrix.multiplyMM(viewProjectionMatrix,0,projectionMatrixTalent,0,mViewMatrix,0);
        jagganathProgram.useProgram();
        // MVP = P·V·M, so the model turns in its own space before the camera and projection apply.
        Matrix.multiplyMM(mMVPMatrix, 0, viewProjectionMatrix, 0, mModelMatrix, 0);
        jagganathProgram.setUniforms(mMVPMatrix);
        jagganathProgram.setColorTexture(talentColor);
        jagganathProgram.setAlphaTexture(talentAlpha);
        talent.bindData(jagganathProgram);
        talent.draw();

    }

    private void drawSkybox()
    {

        Matrix.setIdentityM(viewMatrix, 0);
        // The sky follows a drag the opposite way at half the rate: a 20-degree drag turns the sky
        // by -10.
        Matrix.rotateM(viewMatrix,0,-xRotation/2, 0.0f, 1.0f, 0.0f);
        if(rotate)
        {
            // One turn every 120 s in the positive direction, opposite to the model: 60000 ms
            // gives 60000 × 0.003 = 180 degrees.
            float angle = SystemClock.uptimeMillis() % 120000L;
            angle=angle*0.003f;//360/120000
            Matrix.rotateM(viewMatrix,0,angle, 0.0f, 1.0f, 0.0f);
        }
        // The sky view has rotation only and no translation, so it stays centred on the viewer.
        Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrixSkyBox, 0, viewMatrix, 0);
        skyboxProgram.useProgram();
        skyboxProgram.setUniforms(viewProjectionMatrix, skyboxTexture);
        skybox.bindData(skyboxProgram);
        skybox.draw();

    }

    private void drawParticle()
    {

        Matrix.setIdentityM(viewMatrix, 0);
        // Particles use their own fixed view, offset by (0, 10, 1), and are unaffected by the
        // camera, drag or auto-rotation.
        Matrix.translateM(viewMatrix, 0, 0f, 10f, 1f);
        Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrixParticle, 0, viewMatrix, 0);

        // Elapsed seconds since onSurfaceCreated; for example 2.5e9 ns gives 2.5.
        float currentTime = (System.nanoTime() - globalStartTime) / 1000000000f;
        // Called once per frame with the current time, so emission follows the frame rate.
        particleShooter.addParticles(particleSystem, currentTime, 1);

        // Particles are still depth-tested against the scene but write no depth, so they cannot
        // hide one another.
        GLES20.glDepthMask(false);

        GLES20.glEnable(GLES20.GL_BLEND);
        // ONE, ONE adds each particle's colour to the framebuffer, so overlapping particles
        // brighten.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);

        particleProgram.useProgram();
        particleProgram.setUniforms(viewProjectionMatrix, currentTime, texture);
        particleSystem.bindData(particleProgram);
        particleSystem.draw();

        // Restores opaque state so the next frame's sky and model draw with normal depth writes
        // and no blending.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDepthMask(true);

    }

}
