/*
 * Shows a one-time intro screen. Tapping the allow area stores an "IntroScreenShown" flag in the
 * default shared preferences and opens MainActivity. Every later launch reads that flag in
 * onCreate and forwards at once, without inflating the layout.
 */
package com.example.asimfirstmapbox.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.asimfirstmapbox.R;

public class IntroActivity extends AppCompatActivity {
    ConstraintLayout allow_ly;//intro

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Once the intro has been seen, the launcher goes straight to home.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("IntroScreenShown", false)) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
            // Returning here keeps setContentView and the click wiring from running on an activity
            // that is already finishing.
            return;
        }
        setContentView(R.layout.activity_intro);
        allow_ly =findViewById(R.id.allow_ly);
        allow_ly.setOnClickListener(view->{
            // Create SharedPreferences to save intro shown state
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("IntroScreenShown", true);
            // apply writes to disk in the background, but the in-memory value changes at once, so
            // an immediate relaunch already reads true.
            editor.apply();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            // Finishing removes the intro from the back stack, so Back from MainActivity leaves
            // the app instead of returning here.
            finish();
        });


    }
}
