/*
 * Base for screens: after the platform's onCreate it stores the running Application, cast to
 * PhoneApplication, in app for subclasses.
 */
package com.jaltato.baoshimacar.activitys;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltato.baoshimacar.PhoneApplication;

public class BaseActivity extends AppCompatActivity {
    protected PhoneApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (PhoneApplication) getApplication();
    }
}
