/*
 * Shows the floatingactivity layout in a window without a title bar; requestWindowFeature has to
 * come before setContentView or Android rejects the feature request.
 */
package com.privolix.krishna_4d;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class FloatingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.floatingactivity);
    }

}
