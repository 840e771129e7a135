/*
 * Sets up a portrait activity with no title, a transparent status bar and dark status-bar icons,
 * and no content view. Android calls this onCreate overload only for activities whose
 * persistableMode is persistAcrossReboots.
 */
package com.lorraro.providence.ui.activity

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.os.PersistableBundle
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils

class MyTestActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)// 设置状态栏颜色为透明
        BarUtils.setStatusBarLightMode(this, true)// 设置状态栏字体、图标为黑色
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // no title
        requestWindowFeature(Window.FEATURE_NO_TITLE)

    }

}
