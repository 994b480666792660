/*
 * A GLSurfaceView whose setRenderer overload accepts only a KRenderer and passes it to the base
 * class. The two constructors support creation from code and inflation from a layout.
 */
package com.privolix.krishna_4d;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class OverGLSurface extends GLSurfaceView {

    public OverGLSurface(Context context)
    {
        super(context);
    }

    public OverGLSurface(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setRenderer(KRenderer renderer){
        super.setRenderer(renderer);
    }

}
