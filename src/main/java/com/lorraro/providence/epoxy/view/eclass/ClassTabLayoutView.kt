/*
 * Renders a header with three tabs as an Epoxy model view. The generated model pushes props into
 * it through the annotated setters. Clicks on the three tab frames go to one callback as an index
 * from 0 to 2. setResetStatus restyles the tabs by walking tagLayout's children, so each child
 * must be a MyFrameLayout whose child 0 is the MyTextView label and whose child 1 is the selection
 * indicator. goneViewwithIndex hides at most one tab.
 */
package com.lorraro.providence.epoxy.view.eclass

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.lorraro.providence.R
import com.lorraro.providence.ext.expandClickArea
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class ClassTabLayoutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : MyLinearLayout(context, attrs, defStyle){
    private val tag0: MyFrameLayout
    private val tag1: MyFrameLayout
    private val tag2: MyFrameLayout
    private val tv1: MyTextView
    private val tv2: MyTextView
    private val tv3: MyTextView
    private val tagLayout: MyLinearLayout

    init {
        // Inflation must come first, because the findViewById lookups below search the children
        // that this call attaches to this view.
        View.inflate(context, R.layout.class_tablayout_epoxy, this)
        orientation=LinearLayout.VERTICAL
        setBackgroundColor(Color.TRANSPARENT)
        tag0 = findViewById(R.id.master_tagitem_fwxm)
        tag1 = findViewById(R.id.master_tagitem_grjs)
        tag2 = findViewById(R.id.master_tagitem_dss)
        tv1=findViewById(R.id.tv_1)
        tv2=findViewById(R.id.tv_2)
        tv3=findViewById(R.id.tv_3)
        tag0.expandClickArea()
        tag1.expandClickArea()
        tag2.expandClickArea()
        tagLayout=findViewById(R.id.tag_layout)
    }
    @CallbackProp
    fun onClickListener(click:((Int) -> Unit)?=null){
        tag0 .setOnClickListener { click?.invoke(0) }
        tag1 .setOnClickListener { click?.invoke(1) }
        tag2 .setOnClickListener { click?.invoke(2) }
    }
    @ModelProp
    fun setResetStatus(position: Int){
        // The position is matched against child order, not against tag0, tag1 and tag2. For
        // example, position 1 shows child 1's indicator with 18sp bold text and sets the other
        // children to 14sp plain. A position outside the child range, such as -1, leaves every tab
        // unselected.
        for (j in 0 until tagLayout.childCount) {
            // This cast throws ClassCastException if tag_layout holds any child that is not a
            // MyFrameLayout.
            val cView=tagLayout.getChildAt(j) as MyFrameLayout
            val tV=cView.getChildAt(0) as MyTextView
            if (position==j){
                cView.getChildAt(1).visible()
                tV.textSize=18F
                tV.paint.isFakeBoldText=true
            }else{
                cView.getChildAt(1).gone()
                tV.textSize=14F
                tV.paint.isFakeBoldText=false
            }
        }
    }

    @ModelProp
    fun hideMasterButton(hide:Boolean=false){

    }
    @ModelProp
    fun name1(name:String?=null){
        // A null or empty name is skipped, so the label keeps whatever text it had before,
        // including text left from an earlier binding of a reused view.
        if (!TextUtils.isEmpty(name)) {
            tv1.text = name
        }
    }
    @ModelProp
    fun name2(name:String?=null){
        if (!TextUtils.isEmpty(name)) {
            tv2.text = name
        }
    }
    @ModelProp
    fun name3(name:String?=null){
        if (!TextUtils.isEmpty(name)) {
            tv3.text = name
        }
    }
    @ModelProp
    fun goneViewwithIndex(index:Int=2){
        // All three tabs are shown again first, because a reused view may still have a different
        // tab hidden. An index outside 0..2 leaves all three tabs visible.
        tag0.visible()
        tag1.visible()
        tag2.visible()
        when(index){
            0->tag0.gone()
            1->tag1.gone()
            2->{
                if (tag2 != null) {
                    tag2.gone()
                }
            }
        }
    }
}
