/*
 * Lists the saved bound accounts other than the current phone number and lets the user delete one,
 * switch to one, or log out to add a new one. fetchData reads the accounts from Realm on the IO
 * dispatcher and then fills the adapter on the main thread. Switching and adding both report a
 * track event and then call logoutAccount. Their next step runs only in the logout callback. A
 * switch sends the saved credentials to the view model, and initObserver finishes the login when
 * the result arrives.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.adapter.ToggleBoundAccountAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.db.db.RealmConfigStore
import com.lorraro.providence.db.db.realm
import com.lorraro.providence.db.db.transaction
import com.lorraro.providence.db.dbentity.BoundLoginAccountEntity
import com.lorraro.providence.entity.TrackBean
import com.lorraro.providence.ext.G_AVATAR
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.G_USER_PHONE
import com.lorraro.providence.ext.G_USER_RANK
import com.lorraro.providence.ext.deviceMode
import com.lorraro.providence.ext.exitHXAndClearUserInfo
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.loginEM
import com.lorraro.providence.ext.setUserInfo
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.unBindLiveRoomVoiceChatPure
import com.lorraro.providence.mvvm.vm.LoginViewModel
import io.realm.Realm
import kotlinx.android.synthetic.main.activity_toggle_bound_account.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.HashMap

class ToggleBoundAccountActivity : BaseVmActivity<LoginViewModel>() {

    /**
     * The click handler indexes this adapter's data list by position, both to read the stored
     * credentials and to delete a row.
     */
    private val adapter = ToggleBoundAccountAdapter()

    override fun getLayoutId() = R.layout.activity_toggle_bound_account

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun initViews() {
        sTitle("登录")
        initListener()
        recyclerView.adapter = adapter
        // Shows the account that is logged in now; fetchData leaves this phone number out of the
        // list below.
        currentAccount.text = G_USER_PHONE.toString()
        currentAccountIcon
            .loadAvatar(G_AVATAR.fullImageUrl())
    }

    private fun initListener() {
        // Sends flag login_90001 with the current UID and then logs out. After logout it closes
        // every activity above MainActivity, keeping MainActivity, and opens the password login
        // screen.
        newAccount.singleClickListener {
            TrackBean().apply {
                out_uid = G_UID
            }.run(GsonUtils::toJson)
                .let { json ->
                    vm?.track(
                        HashMap<String, String>().apply {
                            put("flag", "login_90001")
                            put("data", json)
                        }
                    )
                }
            logoutAccount {
                ActivityUtils.finishToActivity(MainActivity::class.java, false, false)
                ActivityUtils.startActivity(Intent(this, LoginByAccountPasswordActivity::class.java))
            }
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.delete -> {
                    // Uses the Realm configuration registered for BoundLoginAccountEntity when
                    // there is one, otherwise the default Realm; fetchData makes the same choice.
                    with(RealmConfigStore.fetchConfiguration(BoundLoginAccountEntity::class.java)
                        ?.let { realm(it) }
                        ?: Realm.getDefaultInstance()) {
                        transaction(this) {
                            it.where(BoundLoginAccountEntity::class.java).apply {
                                // Every stored row with this cellphone is deleted, so duplicate
                                // entries for one number go together.
                                equalTo(
                                    "cellphone",
                                    adapter.data[position].cellphone
                                )
                            }.findAll()
                                .deleteAllFromRealm()
                        }
                    }
                    // Removing the row right after the delete keeps the list matching the store,
                    // so later positions still point at the right entity.
                    adapter.removeAt(position)
                }
            }
            // A tap on the item's content view, an id from the XPopup library, switches to that
            // account.
            when (view.id) {
                com.lxj.xpopup.R.id.content -> {
                    TrackBean().apply {
                        out_uid = G_UID
                    }.run(GsonUtils::toJson)
                        .let { json ->
                            vm?.track(
                                HashMap<String, String>().apply {
                                    put("flag", "login_90002")
                                    put("data", json)
                                }
                            )
                        }
                    // The old session is cleared before the new login starts. Null cellphone,
                    // password or area code values are sent as empty strings.
                    logoutAccount {
                        val entity = adapter.data[position]
                        HashMap<String, String>().apply {
                            put("cellphone", entity.cellphone ?: "")
                            put("password", entity.password ?: "")
                            put("areacode", entity.areacode ?: "")
                            put("deviceModel", deviceMode)
                        }.let { vm?.loginByAccountPassword(it) }
                    }
                }
            }
        }
    }

    override fun fetchData() {
        // The query runs on the IO dispatcher; only handing the list to the adapter moves back to
        // the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            val list = with(
                RealmConfigStore.fetchConfiguration(BoundLoginAccountEntity::class.java)
                    ?.let { realm(it) }
                    ?: Realm.getDefaultInstance()
            ) {
                // use closes the Realm when the block ends.
                use {
                    it.let { realm ->
                        realm.where(BoundLoginAccountEntity::class.java).run {
                            notEqualTo(
                                "cellphone",
                                G_USER_PHONE
                            )
                        }.findAll().let {
                            // copyFromRealm detaches the results, so they stay readable after the
                            // Realm closes and on the main thread.
                            realm.copyFromRealm(it)
                        }
                    }
                }
            }
            withContext(Dispatchers.Main) {
                adapter.setNewInstance(list.toMutableList())
            }
        }
    }

    override fun createVm(): LoginViewModel = LoginViewModel()

    override fun initObserver() {
        super.initObserver()
        vm
            ?.liveData
            ?.observe(
                this,
                Observer {
                    // Runs only when the result holds a login bean. It stores the new phone and
                    // rank, saves the user info and logs in with the UID. The login callback then
                    // switches to the UI thread before hiding the loading view, showing the
                    // message and starting MainActivity.
                    it
                        ?.loginByAccountPasswordBean
                        ?.let { loginBean ->
                            this.G_USER_PHONE = loginBean.CellPhone ?: ""
                            this.G_USER_RANK = loginBean.UserRank ?: ""
                            this.setUserInfo(loginBean)
                            this.loginEM(loginBean.UID) {
                                this.runOnUiThread {
                                    this.hideLoading2()
                                    this.showShortMsg("切换成功")
                                    ActivityUtils.startActivity(Intent(this, MainActivity::class.java))
                                }
                            }
                        }
                })
    }

    /**
     * 用户退出账号
     *
     * @param success 退出成功后的回调
     */
    private fun logoutAccount(success: (() -> Unit)? = null) {
        // The flag is set before logout begins, so it is already true even if the logout callback
        // never fires.
        MyConstants.REFRESHONLINESTATUS = true
        this.exitHXAndClearUserInfo {
            // The voice-chat unbind and the caller's success block run only inside
            // exitHXAndClearUserInfo's callback, in that order.
            unBindLiveRoomVoiceChatPure()
            success?.invoke()
        }
    }

}
