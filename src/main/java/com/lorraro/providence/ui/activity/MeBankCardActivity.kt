/*
 * Shows two card lists, both filled from one QuickPayViewModel live data stream that is reloaded
 * on every onResume: banks available for quick binding, and the cards the user has already bound.
 * Tapping a quick-bind bank opens a dialog that asks for a phone number and a card type, then
 * requests a one-key bind; when that result arrives, an HTML verification page opens. Tapping a
 * bound card posts that card on the default EventBus and closes the screen. The card number field
 * shows or hides the first add button, and both add buttons pass the typed number to
 * BandBankCardActivity. Once bound cards exist, the manual entry field and that button are hidden.
 */
package com.lorraro.providence.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.R
import com.lorraro.providence.adapter.MyBankCardListAdapter
import com.lorraro.providence.adapter.QuickBandBankCardListAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.QuickBindCardTypeSelectDialog
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.QuickPayViewModel
import com.lorraro.providence.view.MyTextView
import org.greenrobot.eventbus.EventBus

/**
 * 我的银行卡
 */
class MeBankCardActivity : BaseVmActivity<QuickPayViewModel>() {

    /**
     * Created on first access; it backs bankRecyclerView and is filled from auto_card in the
     * observer.
     */
    private val quickBankListAdapter by lazy {
        QuickBandBankCardListAdapter()
    }

    /**
     * Backs cardListRv and is filled from fast_cards; its items are what gets posted on the
     * EventBus.
     */
    private val myBankCardListAdapter by lazy {
        MyBankCardListAdapter()
    }

    override fun initViews() {
        findViewById<MyTextView>(R.id.commonTitle).text = "我的银行卡"

        findViewById<ConstraintLayout>(R.id.toolbar)
            .setBackgroundColor(Color.parseColor("#f8f8f8"))
    }

    override fun onCreateV(savedInstanceState: Bundle?) {

        findViewById<RecyclerView>(R.id.bankRecyclerView).adapter = quickBankListAdapter
        findViewById<RecyclerView>(R.id.cardListRv).adapter = myBankCardListAdapter

        initListener()
    }

    private fun initListener() {
        // The dialog is shown first and its listener is set afterwards. The listener maps card
        // type 0 to "D" and any other value to "C". A null bank code is sent as "". For example, a
        // phone number, type 1 and code "ABC" become tel_no, dc_type "C" and bank_code "ABC".
        quickBankListAdapter.setOnItemClickListener { _, _, position ->
            QuickBindCardTypeSelectDialog.getInstance(this, quickBankListAdapter.getItem(position))
                .also { it.show() }
                .also {
                    it.listener = { phoneNum, cardType ->
                        vm?.createOneKeyBindBankCard(
                            mapOf(
                                "tel_no" to phoneNum,
                                "dc_type" to if (cardType == 0) "D" else "C",
                                "bank_code" to (quickBankListAdapter.getItem(position).code ?: "")
                            )
                        )
                    }
                }
        }

        // Whichever EventBus subscriber listens for this item type gets the card, and finish()
        // then returns the user to the previous screen.
        myBankCardListAdapter.setOnItemClickListener { _, _, position ->
            EventBus.getDefault().post(myBankCardListAdapter.getItem(position))
            finish()
        }

        findViewById<EditText>(R.id.inputCardNumber).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The check reads the EditText's own length rather than s. Typing "1234" shows
            // addBankCard1, and clearing the field hides it again.
            override fun afterTextChanged(s: Editable?) {
                if (findViewById<EditText>(R.id.inputCardNumber).length() > 0) {
                    findViewById<TextView>(R.id.addBankCard1)?.visible()
                } else {
                    findViewById<TextView>(R.id.addBankCard1)?.gone()
                }
            }
        })

        // Both add buttons do the same thing: they forward the current field text under the key
        // "card", even if it is empty.
        findViewById<TextView>(R.id.addBankCard1)?.singleClickListener {
            val bundle = Bundle()
            val card = findViewById<EditText>(R.id.inputCardNumber)?.text.toString()

            bundle.putString("card", card)
            ActivityUtils.startActivity(bundle, BandBankCardActivity::class.java)
        }

        findViewById<TextView>(R.id.addBankCard2)?.singleClickListener {
            val bundle = Bundle()
            val card = findViewById<EditText>(R.id.inputCardNumber)?.text.toString()

            bundle.putString("card", card)
            ActivityUtils.startActivity(bundle, BandBankCardActivity::class.java)
        }
    }

    /**
     * Reloading on each resume lets cards bound or unbound on other screens appear when the user
     * comes back here.
     */
    override fun onResume() {
        super.onResume()

        vm?.getBoundQuickCardList(emptyMap())
    }

    override fun getLayoutId() = R.layout.activity_me_bank_card

    override fun fetchData() {
    }

    override fun createVm() = QuickPayViewModel()

    override fun initObserver() {
        super.initObserver()
        // The two model fields are handled independently, and a null field just skips its part.
        // One emission can therefore update the lists, open the verification page, or do both.
        vm?.liveData?.observe(this, Observer { model ->

            model.boundCardListEntity?.let {

                // A null auto_card leaves the previous quick-bank list in place.
                it.auto_card?.let { autoCard ->
                    quickBankListAdapter.setNewInstance(autoCard.toMutableList())
                }

                // Only the bound-card section is toggled here. Once a non-empty result has hidden
                // addBankCard1 and the input field, a later empty result does not show them again.
                if (it.fast_cards.isNullOrEmpty()) {
                    findViewById<LinearLayout>(R.id.boundCardListLayout)?.gone()
                } else {
                    findViewById<TextView>(R.id.addBankCard1)?.gone()
                    findViewById<EditText>(R.id.inputCardNumber)?.gone()
                    // For example, three cards give "我的卡 (3张)".
                    findViewById<TextView>(R.id.cardCount)?.text =
                        "我的卡 (${it.fast_cards?.size ?: 0}张)"

                    findViewById<LinearLayout>(R.id.boundCardListLayout)?.visible()
                    myBankCardListAdapter.setNewInstance(it.fast_cards?.toMutableList())
                }
            }

            // Every emission that carries this result opens the verification page with its
            // verify_detail.
            model.oneKeyBindBankCardResultEntity?.let {
                HtmlLoadActivity.startLoadHtmlActivity(it.verify_detail)
            }
        })
    }

}
