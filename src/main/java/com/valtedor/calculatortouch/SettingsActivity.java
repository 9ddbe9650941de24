/*
 * Shows settings_layout. goBack takes a View, as a layout click handler does, and only finishes
 * the activity so that the previous screen returns.
 */
package com.valtedor.calculatortouch;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The settings screen: the app has no setting to show yet, so it holds a title and the way back.
 */
public class SettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);
    }

    public void goBack(View view) {
        finish();
    }
}
