/*
 * Base activity that, on every resume, locks the screen to sensor-driven portrait or landscape
 * according to two saved orientation preferences and a portrait_only resource flag.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;

import at.ready2order.ready2orderpos.R;

import dagger.android.support.DaggerAppCompatActivity;

@SuppressLint("Registered")
public class OrientationActivity extends DaggerAppCompatActivity {

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean portrait = preferences.getBoolean(getString(R.string.preferences_key_orientation_portrait), false);
        boolean landscape = preferences.getBoolean(getString(R.string.preferences_key_orientation_landscape), false);
        // A set portrait preference wins even when landscape is also set, and landscape alone
        // gives landscape. With neither set, the portrait_only resource decides, so a false flag
        // means landscape.
        boolean isOnlyPortrait = (!portrait && landscape) ? false : getResources().getBoolean(R.bool.portrait_only);
        setRequestedOrientation(portrait || isOnlyPortrait ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
}
