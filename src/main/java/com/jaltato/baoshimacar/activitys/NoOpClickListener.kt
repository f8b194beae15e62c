/*
 * One shared dialog click listener that ignores every button press.
 */
package com.jaltato.baoshimacar.activitys

import android.content.DialogInterface

/**
 * 空的点击事件
 */
internal object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // 空方法
    }
}
