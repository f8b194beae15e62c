/*
 * Fence screen with a fixed title and a back button that finishes the activity.
 */
package com.jaltato.baoshimacar.activitys;

import android.os.Bundle;
import android.widget.TextView;

import com.jaltato.baoshimacar.R;

public class ElectronicFenceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflate first, because until then the title and back views cannot be found.
        setContentView(R.layout.activity_electronic_fence);
        ((TextView) findViewById(R.id.center_title)).setText("电子围栏");
        findViewById(R.id.back_btn).setOnClickListener(view -> finish());
    }
}
