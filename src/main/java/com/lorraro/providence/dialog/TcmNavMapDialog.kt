/*
 * A full-width bottom sheet that offers one button for each supported map app installed on the
 * device. It passes the chosen MapApp to onSelect. onCreate styles the window and then hands each
 * button to bindAppButton, which decides whether that button is shown.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.lorraro.providence.R
import com.lorraro.providence.ext.isAppInstalled
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyTextView

/** 地图 App 选择弹框：支持高德、百度、腾讯，未安装的应用隐藏入口。 */
class TcmNavMapDialog(
    context: Context,
    private val onSelect: (MapApp) -> Unit
) : BottomWhiteNavDialog(context, R.style.custom_dialog3) {

    /**
     * Each constant carries the package name used for the installation check.
     */
    enum class MapApp(val packageName: String) {
        AMAP("com.autonavi.minimap"),
        BAIDU("com.baidu.BaiduMap"),
        TENCENT("com.tencent.map")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tcm_nav_map)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        setCanceledOnTouchOutside(true)
        val lp = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = lp

        bindAppButton(R.id.btnNavAmap, MapApp.AMAP)
        bindAppButton(R.id.btnNavBaidu, MapApp.BAIDU)
        bindAppButton(R.id.btnNavTencent, MapApp.TENCENT)

        findViewById<MyTextView>(R.id.btnNavCancel).singleClickListener { dismiss() }
    }

    /**
     * A map app that is not installed has its button set to GONE. If none of the three is
     * installed, only the cancel button remains.
     */
    private fun bindAppButton(viewId: Int, app: MapApp) {
        val view = findViewById<MyTextView>(viewId)
        if (context.isAppInstalled(app.packageName)) {
            view.visibility = View.VISIBLE
            // The sheet is dismissed before onSelect runs, so it is already closing when the
            // caller reacts to the choice.
            view.singleClickListener {
                dismiss()
                onSelect(app)
            }
        } else {
            view.visibility = View.GONE
        }
    }
}
