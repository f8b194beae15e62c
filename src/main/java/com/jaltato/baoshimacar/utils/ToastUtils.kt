/*
 * Shows a short toast placed by the given Gravity with zero x and y offset, so Gravity.CENTER
 * centres it.
 */
package com.jaltato.baoshimacar.utils

import android.content.Context
import android.widget.Toast

class ToastUtils {
    companion object {
        fun show(context: Context, text: String, gravity: Int) {
            val toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
            toast.setGravity(gravity, 0, 0)
            toast.show()
        }
    }
}
