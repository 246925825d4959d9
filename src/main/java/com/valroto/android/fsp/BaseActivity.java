/*
 * Subclasses such as LoginActivity and ReminderSetupActivity call super.onCreate before
 * setContentView, so the orientation is corrected before their layouts are inflated.
 */
package com.valroto.android.fsp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valroto.android.fsp.presentation.util.UiUtils;

/**
 * Base of the app's activities: tablets are held in landscape and phones in portrait.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.correctScreenOrientation(this);
    }
}
