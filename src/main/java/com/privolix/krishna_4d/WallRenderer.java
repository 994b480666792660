/*
 * Draws the same skybox and dual-textured model as KRenderer, but without touch input, particles
 * or a rotate setting, so both always auto-rotate. onSurfaceCreated builds the shaders, meshes,
 * textures and fixed camera for the new GL context. onSurfaceChanged sets the viewport and
 * projections, reads only the scene preference and swaps the sky texture. Each onDrawFrame clears
 * the screen, draws the sky, then draws the model; viewMatrix and viewProjectionMatrix are scratch
 * space rebuilt in each draw method.
 */
package com.privolix.krishna_4d;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.privolix.objects.Skybox;
import com.privolix.objects.Talent;
import com.privolix.programs.NarasimhaShaderProgram;
import com.privolix.programs.SkyboxShaderProgram;
import com.privolix.util.MatrixHelper;
import com.privolix.util.TextureHelperEtc;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class WallRenderer implements GLSurfaceView.Renderer
{
    private final float[] projectionMatrixTalent = new float[16];
    private final float[] projectionMatrixSkyBox= new float[16];
    private final float[] viewMatrix = new float[16];
    private final float[] viewProjectionMatrix = new float[16];
    private final float[] mModelMatrix = new float[16];
    /**
     * Fixed camera view used only by the model; the sky builds its own rotation-only view.
     */
    private final float[] mViewMatrix=new float[16];
    private final float[] mMVPMatrix=new float[16];

    private final Context context;

    private int skyboxTexture;
    private SkyboxShaderProgram skyboxProgram;
    private Skybox skybox;
    private int talentColor;
    private int talentAlpha;
    private NarasimhaShaderProgram jagganathProgram;
    private Talent talent;
    private int bgOption;

    private static final String SETTINGS_KEY = "scene";

    public WallRenderer(final Context context)
    {
        this.context = context;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        GLES20.glClearColor(0f, 0f, 0f, 0f);

        // Depth testing lets the model hide what lies behind it even though it is drawn after the
        // sky.
        GLES20.glEnable(GL10.GL_DEPTH_TEST);

        skyboxProgram = new SkyboxShaderProgram(context);

        skybox = new Skybox(context);

        jagganathProgram = new NarasimhaShaderProgram(context);

        talent = new Talent(context);

        talentColor = TextureHelperEtc.loadTexture(context, R.raw.collage11d);

        talentAlpha = TextureHelperEtc.loadTexture(context, R.raw.collage11d_alpha);

        // A new context has no sky to free yet.
        skyboxTexture = 0;

        // Camera at (0, 3.7, 33.5) looks straight down -Z at (0, 3.7, 0) with +Y up, slightly
        // lower and farther back than KRenderer's.
        Matrix.setLookAtM(mViewMatrix, 0, 0f, 3.7f, 33.5f, 0f, 3.7f, 0f, 0f, 1.0f, 0.0f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        GLES20.glViewport(0, 0, width, height);

        // Float division keeps the aspect ratio fractional, for example 720 / 1280 = 0.5625.
        MatrixHelper.perspectiveM(projectionMatrixTalent, 38f, (float) width / height, 1f, 400f);

        MatrixHelper.perspectiveM(projectionMatrixSkyBox, 50f, (float) width / height, 1f, 400f);

        // Read on every surface change, so a new scene choice shows up the next time the surface
        // is resized or recreated.
        bgOption=Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString(SETTINGS_KEY, "0"));
        // Frees the texture from the previous surface change before loading another.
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
                MatrixHelper.perspectiveM(projectionMatrixSkyBox, 55f, (float) width / height, 1f, 300f);
                break;
            case 3:
                skyboxTexture= TextureHelperEtc.loadTexture(context, R.raw.h1);
                MatrixHelper.perspectiveM(projectionMatrixSkyBox, 75f, (float) width / height, 1f, 300f);
                break;
            // Unknown scene values load the same texture as case 0.
            default:
                skyboxTexture= TextureHelperEtc.loadTexture(context, R.raw.g2);
                break;
        }

    }

    @Override
    public void onDrawFrame(GL10 gl)
    {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Sky first so the model draws over it.
        drawSkybox();

        drawJaganath();
    }

    private void drawJaganath()
    {
        Matrix.setIdentityM(mModelMatrix,0);
        // One full turn every 65 s, clockwise from above: at 32500 ms into the cycle, 32500 ×
        // -0.0055384617 = -180 degrees.
        float angle = SystemClock.uptimeMillis() % 65000L;
        angle=angle*-0.0055384617f;//360/65000
        Matrix.rotateM(mModelMatrix, 0, angle, 0.0f, 1.0f, 0.0f);
        // Rebuilt from the model's projection because drawSkybox left the sky's product in this
        // array.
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
        // One turn every 120 s in the positive direction, opposite to the model: 60000 ms gives
        // 180 degrees.
        float angle = SystemClock.uptimeMillis() % 120000L;
        angle=angle*0.003f;//360/120000
        Matrix.rotateM(viewMatrix,0,angle, 0.0f, 1.0f, 0.0f);
        // The sky view has no translation, so the sky stays centred on the viewer while it turns.
        Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrixSkyBox, 0, viewMatrix, 0);
        skyboxProgram.useProgram();
        skyboxProgram.setUniforms(viewProjectionMatrix, skyboxTexture);
        skybox.bindData(skyboxProgram);
        skybox.draw();

    }

}
