/*
 * Screen for tipping a master. It shows the master's avatar, name, tip count, total and balance,
 * plus a grid of preset amounts. onResume reads MASTER_ID and admireFromSn from the intent and
 * requests the details. onCreateV draws six default amounts and wires two buttons; when the
 * details arrive, the grid is rebuilt from the server's Reward list or the same defaults.
 * openLoadSir returns false, and a loading overlay is shown on content_layout in initViews and
 * hidden when the details arrive. Tapping an amount enforces MiniMinrewardAmount, then opens
 * ReplacementOrderActivity with the id, price and source.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.G_BALANCE
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.mvvm.vm.MasterViewModel
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

/**
 * des:打赏老师
 */
class AppreciatedMasterActivity : BaseVmActivity<MasterViewModel>() {

    /**
     * Filled only in onResume from the intent, so it is null until then and whenever the extra is
     * absent.
     */
    var masterId : String? = null
    var admireFromSn : String? = null

    override fun fetchData() {
    }

    override fun openLoadSir(): Boolean {
        return false
    }

    override fun initViews() {
        // The !! throws if the layout has no content_layout; the overlay stays until the observer
        // calls hideViewLoadSir.
        showViewLoadSir(findViewById<ConstraintLayout>(R.id.content_layout)!!)
    }

    override fun createVm(): MasterViewModel {
        return MasterViewModel()
    }

    override fun getLayoutId() = R.layout.activity_appreciated_master

    override fun onCreateV(savedInstanceState: Bundle?) {
        sTitle("赞赏老师")

        // Opens the order screen only when masterId is non-null, passing the id alone, without
        // customPrice or Price.
        findViewById<MyTextView>(R.id.bd).singleClickListener {
            masterId?.let {
                val mIntent = Intent()
                mIntent.setClass(this, ReplacementOrderActivity::class.java)
                mIntent.putExtra("MASTER_ID", masterId)
                startActivity(mIntent)
            }
        }

        // Unlike the bd button this always opens the order screen, even with a null masterId, and
        // sets customPrice without a Price.
        findViewById<MyTextView>(R.id.other).singleClickListener {
            val mIntent = Intent()
            mIntent.setClass(this, ReplacementOrderActivity::class.java)
            mIntent.putExtra("MASTER_ID", masterId)
            mIntent.putExtra("customPrice", true)
            startActivity(mIntent)
        }

        // These default tags exist before the details arrive, while MiniMinrewardAmount is still
        // 0, so any tapped amount passes the minimum check.
        val data = mutableListOf("60", "100", "200", "500", "1000", "3000")
        if (findViewById<FlexboxLayout>(R.id.tag_layout)!!.getChildCount() > 0)
            findViewById<FlexboxLayout>(R.id.tag_layout)!!.removeAllViews()

        data.forEach {
            findViewById<FlexboxLayout>(R.id.tag_layout)!!.createTag(it)
        }

    }

    override fun onResume() {
        super.onResume()
        // Read on every resume, so returning to this screen fetches the details again and rebuilds
        // the grid.
        masterId = intent.getStringExtra("MASTER_ID")
        admireFromSn = intent.getStringExtra("admireFromSn")

        masterId?.let {
            val map = mutableMapOf<String, String>()
            map.put("muid", it)
            vm?.getAppreciatesDetail(map)
        }
    }

    /**
     * Minimum tip from the server, compared against the integer value of a tapped tag; 0 until the
     * details arrive.
     */
    var MiniMinrewardAmount = 0;

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer {
            // Emissions without masterAppreciatedBean are ignored; only this branch hides the
            // loading overlay.
            it.masterAppreciatedBean?.let {
                this.hideViewLoadSir()
                findViewById<MyImageView>(R.id.avatar)
                    .loadAvatar(it.PhotoURL?.fullImageUrl())
                findViewById<MyTextView>(R.id.name).text = it.ByName
                // A null balance is stored as an empty string in the G_BALANCE extension property.
                this@AppreciatedMasterActivity.G_BALANCE = it.Balance ?: ""
                findViewById<MyTextView>(R.id.left).text = "共" + it.AdmireNum + "人打赏"
                findViewById<MyTextView>(R.id.right).text = "打赏金额" + it.AdmireAmount

                MiniMinrewardAmount = it.MiniMinrewardAmount
                // A null Reward list falls back to the same six defaults used in onCreateV.
                var data : List<String> = it.Reward ?: mutableListOf("60", "100", "200", "500", "1000", "3000")
                // Clearing first keeps repeated onResume fetches from appending a second set of
                // tags.
                if (findViewById<FlexboxLayout>(R.id.tag_layout)!!.getChildCount() > 0)
                    findViewById<FlexboxLayout>(R.id.tag_layout)!!.removeAllViews()
                data.forEach {
                    findViewById<FlexboxLayout>(R.id.tag_layout)!!.createTag(it)
                }
            }
        })
    }

    private fun FlexboxLayout.createTag(text: String) {
        val tv = MyTextView(this@AppreciatedMasterActivity)
        tv.text = text + "元"
        // addView must come before reading layoutParams: FlexboxLayout assigns its own
        // LayoutParams to a child that has none, which makes the cast below succeed.
        addView(tv)
        tv.setTextSize(16f)
        tv.setTextColor(ContextCompat.getColor(this@AppreciatedMasterActivity, R.color.colorPrimary))
        tv.gravity = Gravity.CENTER
        tv.setBackgroundResource(R.drawable.zs_tag_bg)
        val lp: FlexboxLayout.LayoutParams = tv.getLayoutParams() as FlexboxLayout.LayoutParams
        lp.height = 46.getDp()
        // Three tags per row. For example, on a 1080 px screen at density 3, 60 dp is 180 px, so
        // each tag gets (1080 − 180) / 3 = 300 px.
        lp.width = (this@AppreciatedMasterActivity.getScreenWidth() - 60.getDp()) / 3
        tv.setLayoutParams(lp)
        tv.singleClickListener {
            // toInt throws for text that is not a plain integer. The check is strict less-than:
            // with a minimum of 100, tapping "60" shows the toast and stops, while "100" goes
            // through.
            if(text.toInt()<MiniMinrewardAmount){
                ToastUtils.showShort("首席老师最低赞赏金额"+MiniMinrewardAmount)
                return@singleClickListener
            }
            val mIntent = Intent()
            mIntent.setClass(this@AppreciatedMasterActivity, ReplacementOrderActivity::class.java)
            mIntent.putExtra("MASTER_ID", masterId)
            mIntent.putExtra("customPrice", true)
            // Price is the raw tag text without the unit suffix that is shown on the tag.
            mIntent.putExtra("Price",text)
            mIntent.putExtra("admireFromSn",admireFromSn)
            startActivity(mIntent)

        }
    }

}
