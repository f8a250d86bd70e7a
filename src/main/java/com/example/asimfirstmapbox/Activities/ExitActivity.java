package com.example.asimfirstmapbox.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.asimfirstmapbox.R;

/**
 * Asks whether to leave: Yes closes the app, No goes back home.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.exitYes).setOnClickListener(view -> finishAffinity());
        findViewById(R.id.exitNo).setOnClickListener(view -> finish());
    }
}
