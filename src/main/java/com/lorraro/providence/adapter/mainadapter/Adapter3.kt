/*
 * Binds one recommendation card that shows up to five masters from the list passed to
 * setMasterDate. Each holder looks up the five slot layouts once and sizes them from the screen
 * width. Binding then fills each slot's texts and stores that entry's UID as the slot's tag. One
 * shared click listener reads the tag back and passes it to the constructor's block.
 */
package com.lorraro.providence.adapter.mainadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.lorraro.providence.R
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.requestWidth
import com.lorraro.providence.ext.setDifText
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyTextView

class Adapter3(private var context: Context, private var block: (String) -> Unit) :
    RecyclerView.Adapter<Adapter3.MyViewHolder>() {
    /**
     * Used by all five slots; it expects binding to have set the slot's tag to a String UID,
     * because the tag is cast before the block is called.
     */
    private val onClick = View.OnClickListener {
        val tag = it.tag as String
        block(tag)
    }
    private var inf: LayoutInflater = LayoutInflater.from(context)
    /**
     * Null until setMasterDate is called; while it is null, binding leaves the slots as inflated,
     * with no text and no click listener.
     */
    private var master: List<MainBean.MasterBean>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = inf.inflate(R.layout.item_main_adapter3, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        with(holder.itemView) {
            master?.let { masterBeans ->
                LogUtils.eTag("进来了吗", "这是推荐大师")
                // Only indices 0 to 4 have a slot, so later entries are ignored; with fewer than
                // five entries, the unused slots keep what they already show.
                masterBeans.forEachIndexed { index, masterBean ->
                    when (index) {
                        0 -> {
                            findViewById<MyTextView>(R.id.master0Name).setDifText(masterBean?.ByName)
                            findViewById<MyTextView>(R.id.master0Resume).setDifText(masterBean?.Title)
                            holder.recommendMasterLayout0.tag = masterBean?.UID
                            holder.recommendMasterLayout0.setOnClickListener(onClick)
                        }
                        1 -> {
                            findViewById<MyTextView>(R.id.master1Name).setDifText(masterBean?.ByName)
                            findViewById<MyTextView>(R.id.master1Resume).setDifText(masterBean?.Title)
                            holder.recommendMasterLayout1.tag = masterBean?.UID
                            holder.recommendMasterLayout1.setOnClickListener(onClick)
                        }
                        // Slots 2 to 4 get only a name; no title is set for them.
                        2 -> {
                            findViewById<MyTextView>(R.id.master2Name).setDifText(masterBean?.ByName)
                            holder.recommendMasterLayout2.tag = masterBean?.UID
                            holder.recommendMasterLayout2.setOnClickListener(onClick)
                        }
                        3 -> {
                            findViewById<MyTextView>(R.id.master3Name).setDifText(masterBean?.ByName)
                            holder.recommendMasterLayout3.tag = masterBean?.UID
                            holder.recommendMasterLayout3.setOnClickListener(onClick)
                        }
                        4 -> {
                            findViewById<MyTextView>(R.id.master4Name).setDifText(masterBean?.ByName)
                            holder.recommendMasterLayout4.tag = masterBean?.UID
                            holder.recommendMasterLayout4.setOnClickListener(onClick)
                        }
                    }

                }
            }

        }
    }

    fun setMasterDate(master: List<MainBean.MasterBean>?) {
        this.master = master
        // Marking the whole set as changed rebinds the single item, so every slot picks up the new
        // list.
        notifyDataSetChanged()
    }

    /**
     * Always one item, because all masters are laid out inside one card.
     */
    override fun getItemCount() = 1

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var  recommendMasterLayout0: MyFrameLayout
        lateinit var recommendMasterLayout1: MyFrameLayout
        lateinit var recommendMasterLayout2: MyFrameLayout
        lateinit var recommendMasterLayout3: MyFrameLayout
        lateinit var recommendMasterLayout4: MyFrameLayout
        init {
            recommendMasterLayout0 = itemView.findViewById(R.id.recommendMasterLayout0)
            recommendMasterLayout1 = itemView.findViewById(R.id.recommendMasterLayout1)
            recommendMasterLayout2 = itemView.findViewById(R.id.recommendMasterLayout2)
            recommendMasterLayout3 = itemView.findViewById(R.id.recommendMasterLayout3)
            recommendMasterLayout4 = itemView.findViewById(R.id.recommendMasterLayout4)
            resetMasterLayoutSize()
        }
        // First row holds two masters, second row three, all sized from the screen width
        private fun resetMasterLayoutSize() {
            // Integer pixels; if the screen is 1080 px, 35.dp is 105 px and 5.dp is 15 px, each
            // top slot is 487 px wide and slot 1 starts at 487 + 15 = 502 px.
            val width = (getScreenWidth() - 35.dp) / 2
            recommendMasterLayout0.requestWidth(width)
            recommendMasterLayout1.apply {
                // The cast holds only when the slot's parent supplied FrameLayout.LayoutParams;
                // assigning the params back to the view makes the new width and margin take
                // effect.
                with(layoutParams as FrameLayout.LayoutParams) {
                    this.width = width
                    leftMargin = width + 5.dp
                    layoutParams = this
                }
            }
            // With a 1080 px screen and 40.dp as 120 px, each bottom slot is 320 px, and slots 3
            // and 4 start at 335 px and 670 px.
            val width1 = (getScreenWidth() - 40.dp) / 3
            recommendMasterLayout2.apply {
                with(layoutParams as FrameLayout.LayoutParams) {
                    this.width = width1
                    // Slot 2 keeps whatever left margin its layout declares; only its width
                    // changes.
                    layoutParams = this
                }
            }
            recommendMasterLayout3.apply {
                with(layoutParams as FrameLayout.LayoutParams) {
                    this.width = width1
                    leftMargin = width1 + 5.dp
                    layoutParams = this
                }
            }
            recommendMasterLayout4.apply {
                with(layoutParams as FrameLayout.LayoutParams) {
                    this.width = width1
                    leftMargin = width1 * 2 + 10.dp
                    layoutParams = this
                }
            }
        }
    }

    fun getView() {}
}
