/*
 * Shows the bind layout and closes the screen as soon as it is paused.
 */
package com.jaltato.baoshimacar.activitys

import android.os.Bundle
import com.jaltato.baoshimacar.R

/**
 * 绑定 Hini 界面
 */
class BindHiniActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_hini)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen ends it, so coming back needs a fresh start.
        finish()
    }
}
