/*
 * Lists the user's bound cards from fast_cards and reloads them on every onResume. Tapping a card
 * opens MeBankCardDetailsActivity with the card's token, bank name and card id, and any null field
 * is passed as an empty string. Because of the reload, a card unbound on the details page drops
 * out of this list when the user returns.
 */
package com.lorraro.providence.ui.activity

import android.graphics.Color
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.lorraro.providence.R
import com.lorraro.providence.adapter.MyBankCardListAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.mvvm.vm.QuickPayViewModel
import com.lorraro.providence.view.MyTextView

/**
 * 我的银行卡列表
 */
class MeBankCardListActivity : BaseVmActivity<QuickPayViewModel>() {
    override fun getLayoutId() = R.layout.activity_me_bank_card_list

    private val adapter by lazy {
        MyBankCardListAdapter()
    }

    override fun initViews() {
        findViewById<MyTextView>(R.id.commonTitle).text = "我的银行卡"

        findViewById<ConstraintLayout>(R.id.toolbar)
            .setBackgroundColor(Color.parseColor("#f8f8f8"))
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
        initListener()
    }

    private fun initListener() {
        // Each field is read through getItem at tap time and defaults to "" when null.
        adapter.setOnItemClickListener { _, _, position ->
            MeBankCardDetailsActivity.startBankCardDetailPage(
                adapter.getItem(position).token_no ?: "",
                adapter.getItem(position).bank_name ?: "",
                adapter.getItem(position).card_id ?: ""
            )
        }
    }

    override fun fetchData() {
    }

    override fun onResume() {
        super.onResume()
        // The reload runs on every resume, including the return from the details page after an
        // unbind.
        vm?.getBoundQuickCardList(emptyMap())
    }

    override fun createVm() = QuickPayViewModel()

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer { model ->

            model?.boundCardListEntity?.let {
                // The whole list is replaced on each emission that carries boundCardListEntity.
                // Other emissions leave it unchanged.
                adapter.setNewInstance(it.fast_cards?.toMutableList())
            }
        })
    }

}
