/*
 * Lists collected users in swipeable RecyclerView rows whose hidden menu holds a cancel-collect
 * action. The caller fills rows with submitList, pages in more with appendList, and edits single
 * rows with removeAt, removeByUid or updateRemark, each sending the narrowest matching change
 * notification. onCancelCollect passes the bean with its position at tap time, which removeAt
 * accepts. The two uid-based methods find the first row whose uid() matches without regard to
 * case.
 */
package com.lorraro.providence.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aitsuki.swipe.SwipeLayout
import com.lorraro.providence.R
import com.lorraro.providence.entity.MasterCollectUserBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class MasterCollectUserAdapter : RecyclerView.Adapter<MasterCollectUserAdapter.Holder>() {

    private val data = mutableListOf<MasterCollectUserBean>()

    var onItemClick: ((MasterCollectUserBean) -> Unit)? = null

    /**
     * The Int is the holder's adapter position read at tap time, so it reflects earlier insertions
     * and removals.
     */
    var onCancelCollect: ((MasterCollectUserBean, Int) -> Unit)? = null

    fun submitList(list: List<MasterCollectUserBean>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * start is the old size, so with 10 rows and 5 new ones positions 10 to 14 are reported as
     * inserted; an empty list returns before any zero-count notification.
     */
    fun appendList(list: List<MasterCollectUserBean>) {
        if (list.isEmpty()) return
        val start = data.size
        data.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    /**
     * A position outside the current range is ignored without error.
     */
    fun removeAt(position: Int) {
        if (position in data.indices) {
            data.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * A null or blank uid does nothing; when several rows match, only the first is removed.
     */
    fun removeByUid(uid: String?) {
        if (uid.isNullOrBlank()) return
        val index = data.indexOfFirst { it.uid().equals(uid, ignoreCase = true) }
        if (index >= 0) {
            removeAt(index)
        }
    }

    /**
     * Changes the bean in place, with null stored as an empty string, then rebinds only that row.
     */
    fun updateRemark(uid: String?, remark: String?) {
        if (uid.isNullOrBlank()) return
        val index = data.indexOfFirst { it.uid().equals(uid, ignoreCase = true) }
        if (index >= 0) {
            data[index].Remark = remark.orEmpty()
            notifyItemChanged(index)
        }
    }

    fun isEmpty(): Boolean = data.isEmpty()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_master_collect_user, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(data[position])
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val swipeLayout: SwipeLayout = itemView.findViewById(R.id.swipe_layout)
        private val rootView: View = itemView.findViewById(com.gaorenhui.vip.R.id.root_view)
        private val ivAvatar: MyImageView = itemView.findViewById(com.gaorenhui.vip.R.id.ivAvatar)
        private val tvName: MyTextView = itemView.findViewById(com.gaorenhui.vip.R.id.tvName)
        private val tvNickParen: MyTextView = itemView.findViewById(R.id.tvNickParen)
        private val tvDesc: MyTextView = itemView.findViewById(com.gaorenhui.vip.R.id.tvDesc)
        private val tvCancelCollect: TextView = itemView.findViewById(R.id.tvCancelCollect)

        fun bind(bean: MasterCollectUserBean) {
            // Closes the menu without animation so a recycled holder does not show a menu left
            // open by another item.
            swipeLayout.closeMenu(false)

            val url = bean.PhotoURL?.fullImageUrl()
            ivAvatar.loadAvatar(url)
            // With both names present, the remark name is the title and the nick follows in
            // parentheses, e.g. remark "Ann" and nick "Lee" give "Ann" and "(Lee)"; with no remark
            // the nick alone is shown.
            val remark = bean.remarkName()
            val showRemark = !remark.isNullOrBlank()
            val nick = bean.nickName()
            if (showRemark) {
                tvName.text = remark
                if (!nick.isNullOrBlank()) {
                    tvNickParen.visible()
                    tvNickParen.text = "($nick)"
                } else {
                    tvNickParen.gone()
                }
            } else {
                tvName.text = nick
                tvNickParen.gone()
            }

            val remarkDesc = bean.remark()
            if (!remarkDesc.isNullOrBlank()) {
                tvDesc.visible()
                tvDesc.text = remarkDesc
            } else {
                tvDesc.gone()
            }

            // The open menu is closed before the tap is passed on to the caller.
            rootView.singleClickListener {
                swipeLayout.closeMenu(true)
                onItemClick?.invoke(bean)
            }

            tvCancelCollect.singleClickListener {
                // Read at tap time rather than bind time because rows removed earlier shift
                // positions; NO_POSITION means the holder is no longer bound to an item, so the
                // tap is ignored.
                val currentPos = adapterPosition
                if (currentPos != RecyclerView.NO_POSITION) {
                    swipeLayout.closeMenu(true)
                    onCancelCollect?.invoke(bean, currentPos)
                }
            }
        }
    }
}
