/*
 * startCalculator takes a View, in the form of a layout click handler. It opens MenuActivity with
 * NEW_TASK and CLEAR_TASK, so the task is cleared first, this screen included, and Back from the
 * calculator does not return here.
 */
package com.valtedor.calculatortouch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The first-launch screen: says what the app does and how long the trial lasts, and starts the
 * calculator in a cleared task.
 */
public class SetUp extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_layout);
    }

    public void startCalculator(View view) {
        Intent i = new Intent(this, MenuActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
