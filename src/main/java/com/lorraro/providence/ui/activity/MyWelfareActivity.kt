/*
 * Shows two tabs, red packets and coupons, each backed by one fragment in contenLayout, with
 * toolbar buttons for a rules dialog and a records screen. Tab clicks restyle both labels and call
 * addFragment, which hides the current fragment and adds or shows the chosen one, tracking it in
 * mFragment. Rule text arrives through EventBus Message events and is only read when the rules
 * dialog opens. initViews registers for events, and onCreateV starts on the red-packet tab.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.epoxy.controller.MyMasterSayController
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.EClassViewModel
import com.lorraro.providence.ui.fragment.CouponFragment
import com.lorraro.providence.ui.fragment.RedPacketFragment
import com.lorraro.providence.util.ButtomDialog
import kotlinx.android.synthetic.main.activity_my_welfare.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyWelfareActivity : BaseVmActivity<EClassViewModel>() {
    override fun createVm(): EClassViewModel {
        return EClassViewModel()
    }

    /**
     * Written only by paySuccess; until a matching event arrives, the dialog shows empty text.
     */
    var RuleText = ""

    /**
     * Lazy singletons, so each tab reuses one fragment instance; addFragment relies on that
     * identity.
     */
    private val redFragment: RedPacketFragment by lazy { RedPacketFragment() }
    private val couponFragment: CouponFragment by lazy { CouponFragment() }

    override fun initViews() {

        // The guard keeps a second initViews call from registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        sTitle("发福利")
        toolbar.setBackgroundColor(Color.TRANSPARENT)
        vLineBar.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        // Starting state: red tab highlighted and its fragment shown.
        tvRed.setBackgroundResource(R.drawable.red_round_12)
        tvRed.setTextColor(Color.WHITE)
        tvCoupon.setBackgroundResource(R.drawable.round_white_12)
        tvCoupon.setTextColor(Color.GRAY)


        addFragment(redFragment)

        tvRed.setOnClickListener {

            tvRed.setBackgroundResource(R.drawable.red_round_12)
            tvRed.setTextColor(Color.WHITE)
            tvCoupon.setBackgroundResource(R.drawable.round_white_12)
            tvCoupon.setTextColor(Color.GRAY)


            addFragment(redFragment)
        }
        tvCoupon.setOnClickListener {


            // Mirror image of the red-tab styling: the coupon label turns red with white text, and
            // the red label turns white with gray text.
            tvCoupon.setBackgroundResource(R.drawable.red_round_12)
            tvRed.setBackgroundResource(R.drawable.round_white_12)
            tvRed.setTextColor(Color.GRAY)
            tvCoupon.setTextColor(Color.WHITE)


            addFragment(couponFragment)
        }

    }

    /**
     * MAIN mode means RuleText is written on the UI thread, the same thread that reads it for the
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(event: Message) {
        // Only messages with arg1 == 101 update the text; any other Message posted on the bus is
        // ignored.
        if (event.arg1 == 101) {

            RuleText = event.obj.toString()
        }


    }

    private val controller: MyMasterSayController by lazy { MyMasterSayController() }

    private val uid: String by lazy {
        G_UID
    }


    private var currentPage = 0

    override fun initToolbar() {
        super.initToolbar()
        commonRightImageLayout?.visible()
        commonRightImageChild?.loadNormal(R.mipmap.fl_gz)

        // A new dialog is inflated on each click, and RuleText is read at click time, so it shows
        // the latest text.
        commonRightImageLayout?.setOnClickListener {

            // With a null root, the layout params of the XML root are not applied.
            val view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_ruletext, null as ViewGroup?)


            val dialog =
                ButtomDialog(this, view, true, true)

            view.findViewById<TextView>(R.id.tvCont).text = RuleText + ""



            dialog.show()
        }


        commonRightImageLayouts?.visible()
        commonRightImageChilds?.loadNormal(R.mipmap.fl_jl)

        commonRightImageLayouts?.setOnClickListener {
            // The second toolbar button opens WelfareRecordActivity without extras.
            startActivity(Intent(this, WelfareRecordActivity::class.java))
        }
    }

    override fun fetchData() {

    }

    override fun getLayoutId(): Int {

        return R.layout.activity_my_welfare
    }


    /**
     * A blank placeholder, so the first call differs from both tab fragments and has something to
     * hide.
     */
    private var mFragment: Fragment = Fragment()
    private fun addFragment(f: Fragment) {
        // Identity check: tapping the tab already shown does nothing.
        if (f !== mFragment) {

            val transaction = supportFragmentManager.beginTransaction()
            // First visit adds, later visits show. For red → coupon → red: red is added, then
            // coupon is added with red hidden, then red is shown with coupon hidden.
            if (!f.isAdded) {
                transaction
                    .hide(mFragment)
                    .add(R.id.contenLayout, f) //once is enough to add fragment to manager
                    .commit()
            } else {
                transaction
                    .hide(mFragment)
                    .show(f) //an added fragment still has to be shown
                    .commitAllowingStateLoss()
            }
            // Recorded so the next switch hides this fragment.
            mFragment = f
        }
    }
}
