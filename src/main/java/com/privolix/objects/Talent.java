/*
 * A Mesh read from the talent raw OBJ resource.
 */
package com.privolix.objects;

import android.content.Context;

import com.privolix.krishna_4d.R;

public class Talent extends Mesh {

    public Talent(Context context) {
        super(context, R.raw.talent);
    }

}
