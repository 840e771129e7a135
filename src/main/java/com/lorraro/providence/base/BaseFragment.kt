/*
 * Base fragment that inflates getLayoutId, optionally wrapped in a LoadSir LoadService whose retry
 * button calls repeatLoad, then runs the subclass hooks in a fixed order once the activity is
 * created. mActivity, set in onAttach, feeds the status-bar call, the lazy loading dialog and
 * appInstance. addLoadingCompleteEvent turns CommonBean events into UI: loadingType 0 drives the
 * page-level LoadService, loadingType 1 drives the showLoading2/hideLoading2 dialog. A separate
 * LoadService, viewLoadSir, can wrap any single view until hideViewLoadSir releases it.
 */
package com.lorraro.providence.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.lorraro.providence.MyApplication
import com.lorraro.providence.R
import com.lorraro.providence.dialog.LoadingViewDialog
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.load.EmptyCallback
import com.lorraro.providence.ui.activity.MainActivity
import com.lorraro.providence.view.MyTextView

abstract class BaseFragment : Fragment() {

    /**
     * Assigned in onAttach; reading it before the fragment is attached throws, since it is
     * lateinit.
     */
    lateinit var mActivity: BaseActivity
    open fun statusTextColorIsBlack(blackTvColor: Boolean = true){

        if(mActivity is BaseActivity){
            mActivity.setStatusTextColorIsBlack(blackTvColor)
        }else {
            if (Build.VERSION.SDK_INT >= 23) {

                BarUtils.setStatusBarLightMode(mActivity, blackTvColor)
            } else if (view!!.findViewById<ConstraintLayout?>(R.id.toolbar) != null) {
                BarUtils.setStatusBarColor(mActivity, Color.parseColor("#80000000"))
            } else {
                if (mActivity is MainActivity) {
                    BarUtils.setStatusBarColor(mActivity, Color.parseColor("#80000000"))
                }
            }
        }

    }
    /**
     * The cast throws ClassCastException if the application class is not MyApplication.
     */
    fun appInstance(): MyApplication {
        return mActivity.application as MyApplication
    }
    /**
     * Subscribes with this fragment as lifecycle owner, so events stop after destruction; events
     * arriving while the activity is no longer alive are dropped.
     */
    open fun addLoadingCompleteEvent(v: BaseViewModel) {
        v.complete?.observe(
            this,
            Observer { bean ->

                if (!ActivityUtils.isActivityAlive(activity)) return@Observer
                bean?.run {

                    // complete true marks the end of a request, false its start.
                    if (complete) {
                        when (loadingType) {
                            0 -> {
                                if (isEmptyPage()) {
                                    loadService?.showCallback(EmptyCallback::class.java)
                                } else {
                                    // Success is shown 300 ms later and only if the activity is
                                    // still alive then; with openLoadSir false loadService is null
                                    // and nothing changes.
                                    Handler().postDelayed({
                                        if (mActivity != null && ActivityUtils.isActivityAlive(mActivity)) {
                                            loadService?.showSuccess()
                                        }
                                    }, 300)
                                }
                            }
                            1 -> {
                                hideLoading2()
                            }
                        }
                    } else {
                        // On start only loadingType 1 reacts; a type 0 start leaves the page state
                        // untouched.
                        when (loadingType) {
                            1 -> {
                                showLoading2()
                            }
                        }
                    }

                }
            })
    }
    /**
     * Non-null only between onCreateView with openLoadSir true and onDestroyView, so every ?. call
     * on it is skipped for fragments without LoadSir.
     */
    open var loadService: LoadService<Any>? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException when the host activity is not a BaseActivity.
        mActivity = context as BaseActivity
    }

    /**
     * 初始化View
     */
    protected abstract fun initViews()


    /**
     * 加载布局
     */
    protected abstract fun getLayoutId(): Int

    /**在此创建CreateV*/
    protected abstract fun onCreateV(savedInstanceState: Bundle?)

    /**
     * Needs the view to exist; if the layout has no commonBack the lookup returns null and nothing
     * happens.
     */
    open fun initToolbar(){
        val toolbar_back = view!!.findViewById<FrameLayout>(R.id.commonBack)
        toolbar_back?.run {
            inVisible()
        }
        toolbar_back?.run {
            this.setOnClickListener (null)
        }

    }

    open fun sTitle(title:String){
        val toolbar_title = view!!.findViewById<MyTextView>(R.id.commonTitle)
        toolbar_title?.run {
            this.text = title
        }
    }

    override fun onStart() {
        super.onStart()

    }

    /**
     * 初始化观察者
     */
    abstract fun initObserver()

    /**
     * 获取数据
     */
    abstract fun fetchData()
    /**
     * onshow
     */
    abstract fun onShow(show: Boolean)

    //----------- 重新加载（加载错误页 有重新加载按钮 可重新网络请求）--------------------
    /**
     * 是否打开错误重新加载
     */
    protected open fun openLoadSir(): Boolean {
        return false
    }

    /**
     * 重新加载
     */
    open fun repeatLoad() {

    }
    /**
     * 是否为空页面
     */
    open fun isEmptyPage():Boolean{
        return false
    }
    /**
     * 创建ViewModel
     */
    open fun createVmFunc() {}

    /**
     * Created on first access from mActivity, so first use must come after onAttach.
     */
    open val mLoadingView2: LoadingViewDialog by lazy({
        LoadingViewDialog.getInstance(mActivity)
    })

    var viewLoadSir: LoadService<Any>? = null


    open fun showViewLoadSir(v:View){
        viewLoadSir = LoadSir.getDefault().register(v)
    }


    /**
     * After 300 ms, and only if the activity is still alive, block runs before showSuccess, then
     * the reference is cleared so a repeated call does nothing.
     */
    open  fun hideViewLoadSir(block: (() -> Unit)? = null){
        viewLoadSir?.run {
            Handler().postDelayed({
                if (!ActivityUtils.isActivityAlive(mActivity)) return@postDelayed
                block?.invoke()
                viewLoadSir?.showSuccess()
                viewLoadSir = null
            },300)
        }
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (openLoadSir()) {
            // The layout is inflated without a parent and registered with LoadSir's default
            // configuration; its loadLayout becomes the fragment root instead of the raw layout.
            loadService = LoadSir.getDefault().register(View.inflate(activity, getLayoutId(), null)) {
                //重新加载出错页时
                repeatLoad()
            }
            return loadService?.loadLayout
        }else {
            return inflater.inflate(getLayoutId(), container, false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loadService = null
    }

    /**
     * createVmFunc runs first so the view model exists before initViews and initObserver, and
     * observers are in place before fetchData triggers requests.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        createVmFunc()
        initToolbar()
        initViews()
        initObserver()
        fetchData()
        onCreateV(savedInstanceState)
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // hidden true becomes onShow(false), and the reverse.
        onShow(!hidden)
    }

}
