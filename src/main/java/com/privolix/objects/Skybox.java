/*
 * A Mesh read from the skybox raw OBJ resource.
 */
package com.privolix.objects;

import android.content.Context;

import com.privolix.krishna_4d.R;

public class Skybox extends Mesh {

    public Skybox(Context context) {
        super(context, R.raw.skybox);
    }

}
