/*
 * A settings screen built from the setting preference XML, with two entries given actions: "more"
 * opens a store search through an ACTION_VIEW intent and "about" opens FloatingActivity.
 */
package com.privolix.krishna_4d;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class SettingActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting);

        Preference more = findPreference("more");

        // ACTION_VIEW on a market: URI opens whatever installed app handles that scheme when the
        // entry is tapped.
        more.setIntent(new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:Example Studio")));

        Preference about = findPreference("about");

        about.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                Intent launchNewIntent = new Intent(SettingActivity.this, FloatingActivity.class);
                startActivity(launchNewIntent);
                // Returning true marks the click as handled, so no default handling follows.
                return true;
            }
        });

    }

}
