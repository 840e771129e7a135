/*
 * A list row, generated as an Epoxy model view, that shows one product's image, name, price,
 * resume, service duration, selection mark and optional reduced price. Epoxy sets the product,
 * dpid and currentItemPosition props and the click callback, then calls setData once they are all
 * in place, and setData fills every child view from product. The row counts as selected when dpid
 * equals product.DPID. A click reports the row index and the product back to the caller.
 */
package com.lorraro.providence.epoxy.view.master

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.lorraro.providence.R
import com.lorraro.providence.entity.MasterInfoBean
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class MasterProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : MyLinearLayout(context, attrs, defStyleAttr) {
    private val productImage: MyImageView
    private val productName: MyTextView
    private val productPrice: MyTextView
    private val product_time: MyTextView
    private val selectImg: MyImageView
    private val item_root: ConstraintLayout
    private val content: MyTextView

    /**
     * Holds the id of the chosen product. setData compares it with product.DPID to pick the
     * selection icon and the selected state of item_root.
     */
    private var dpid: String = ""
    @set:ModelProp
    lateinit var product: MasterInfoBean.ProductBean
    private var index: Int = 0
    private val ReductionAmount: MyTextView
    private var selectIndex = -1

    @ModelProp
    fun setDpid(dpid: String = "") {
        this.dpid = dpid
    }

    fun setSelect(position: Int) {
        selectIndex = position
    }


    /**
     * The listener reads index and product when the click happens, not when it is registered, so
     * it reports the values from the latest bind.
     */
    @CallbackProp
    fun setOnClick(block: ((currentIndex: Int, productBean: MasterInfoBean.ProductBean) -> Unit)?=null) {
        setOnClickListener {
            block?.invoke(index, product)
        }
    }
    @ModelProp
    fun currentItemPosition(position: Int) {
        index = position
    }

    /**
     * Epoxy calls this only after every prop of the current bind is set, so product, dpid and
     * index are up to date here.
     */
    @AfterPropsSet
    fun setData() {
        productImage.loadNormal(product.ImageURL?.fullImageUrl())
        productName.text = product.DPName
        productPrice.text = product.Price.toString()
        content.text=product?.Resume.toString()
        product_time.text="服务时长："+product.ServiceDuration
        // Both icon and isSelected are set in each branch, so a recycled row never keeps the state
        // from its previous product.
        if (dpid == product.DPID) {
            selectImg.setImageResource(R.mipmap.ls_xm_xz_master)
            item_root.isSelected = true
        } else {
            selectImg.setImageResource(R.mipmap.ls_xm_wx_master)
            item_root.isSelected = false
        }
        // A null reductionStatus is treated as false. When it is true, price and reductionAmount must also
        // be non-null.
        if (product.ReductionStatus == true){
            ReductionAmount.visible()
            // Both values are converted with toInt before subtracting; a price of 199 and a
            // reduction of 50 show as 149 followed by the 元 suffix.
            ReductionAmount.text="${(product.Price?.toInt()!! - product?.ReductionAmount!!.toInt())}元"
        }else{
            ReductionAmount.gone()
        }
    }

    init {
        orientation = LinearLayout.VERTICAL
        setPadding(getDp(15), getDp(7), getDp(15), getDp(7))
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, matching the MATCH_WIDTH_WRAP_HEIGHT size
        // in the annotation.
        layoutParams = LinearLayout.LayoutParams(-1, -2)
        setBackgroundColor(Color.WHITE)
        gravity = Gravity.CENTER_VERTICAL

        // The layout's children are added to this vertical LinearLayout, and the findViewById
        // calls below need its ids.
        inflate(context, R.layout.master_product_view_epoxy, this)
        product_time=findViewById(R.id.product_time)
        productImage = findViewById(R.id.product_image)
        productName = findViewById(R.id.product_name)
        productPrice = findViewById(R.id.product_price)
        selectImg = findViewById(R.id.product_icon)
        item_root = findViewById(R.id.item_root)
        content=findViewById(R.id.content)
        ReductionAmount=findViewById(R.id.ReductionAmount)
    }
}
