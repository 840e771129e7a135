/*
 * Shows the current user's system notifications in a list and keeps their read state in Realm.
 * initViews loads the stored rows once, keeps at most the 30 newest, and hands them to the
 * controller. The controller's list is the shared state: item clicks, the toolbar's mark-all
 * action and pushed events all read or replace it. Item clicks and mark-all write entities back
 * through a Realm transaction. An EventBus subscriber puts pushed notifications at the top of the
 * list without storing them.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.db.db.RealmConfigStore
import com.lorraro.providence.db.db.hasPrimaryKey
import com.lorraro.providence.db.db.initPk
import com.lorraro.providence.db.db.isAutoIncrementPK
import com.lorraro.providence.db.db.queryAllAsync
import com.lorraro.providence.db.db.realm
import com.lorraro.providence.db.db.save
import com.lorraro.providence.db.db.transaction
import com.lorraro.providence.db.dbentity.SysNotificationEntity
import com.lorraro.providence.entity.NotificationBean
import com.lorraro.providence.epoxy.controller.SysNotificationController
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.controllerInit
import com.lorraro.providence.ext.goJumpPage
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.getNotReadAllMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MessageViewModel
import com.lorraro.providence.util.BadgeUtils
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyTextView
import io.realm.Realm
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 初始化时候刷新数据
 * 将数据存库
 * 监听里面点击将数据存库
 */
class SysNotificationActivity : BaseVmActivity<MessageViewModel>() {
    /**
     * Created on first access, so the recycler view in initViews and later callbacks all use the
     * same controller and its current list.
     */
    private val controller: SysNotificationController by lazy { controllerInit() }
    override fun createVm(): MessageViewModel = MessageViewModel()
    override fun onCreateV(savedInstanceState: Bundle?) {}
    override fun getLayoutId(): Int = R.layout.activity_sys_notification

    override fun initViews() {
        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view).setControllerAndBuildModels(controller)
        // The callback gets every stored SysNotificationEntity, then keeps only rows whose userId
        // matches G_UID, newest createTime first.
        queryAllAsync({ result ->
            val queryResult = result.filter { it.userId == G_UID }.sortedByDescending { it.createTime }
            var realmList = ArrayList<SysNotificationEntity>()
            if (queryResult.isNotEmpty()) {
                findViewById<MyTextView>(R.id.commonRightTv)?.visible()
                // With 45 rows, the 30 newest are kept and the other 15 are deleted. With exactly
                // 30 rows, all are deleted and the same 30 are written back.
                if (queryResult.size >= 30) { //删了干掉
                    realmList.addAll(queryResult.subList(0, 30))
                    val fetchConfiguration =
                        RealmConfigStore.fetchConfiguration(SysNotificationEntity::class.java)
                    // Uses the Realm configuration registered for SysNotificationEntity if one
                    // exists, and the default Realm if not.
                    val realm = fetchConfiguration?.let { realm(it) } ?: Realm.getDefaultInstance()
                    // Deletes the SysNotificationEntity rows that belong to this user.
                    // Only the kept slice is then written back.
                    realm.transaction { where(SysNotificationEntity::class.java).equalTo("userId", G_UID).findAll().deleteAllFromRealm() }
                    if(realmList.size>0){
                        val fetchConfiguration =
                            RealmConfigStore.fetchConfiguration(SysNotificationEntity::class.java)
                        val realm =
                            fetchConfiguration?.let { realm(it) } ?: Realm.getDefaultInstance()
                        realm.transaction {
                            // The key style of the first entity decides it for the whole list, so
                            // initPk runs once before any entity is copied.
                            realmList.first().isAutoIncrementPK
                                .let {
                                    if (it) realmList.initPk(this)
                                }
                            // Entities that report a primary key are upserted, and the rest are
                            // inserted as new rows.
                            realmList.forEach { v ->
                                v.hasPrimaryKey(this)
                                    .let { h ->
                                        if (h) copyToRealmOrUpdate(v)
                                        else copyToRealm(v)
                                    }
                            }
                        }
                    }
                } else {
                    // Under 30 rows, the list is shown as queried and nothing is written.
                    realmList.addAll(queryResult)
                }
            } else findViewById<MyTextView>(R.id.commonRightTv)?.gone()
            // When the user has no rows, an empty list still goes to the controller, so an empty
            // list is drawn.
            controller.setData(realmList)
        }, SysNotificationEntity::class.java)
        // On item click, the item is marked read, saved and redrawn before any navigation. It
        // jumps only when extraStr holds JSON with a non-empty pagetype. The unread badge is
        // refreshed only after such a jump.
        controller.setBlock {
            try {
                it.isRead = "1"
                it.save()
                controller.requestModelBuild()
                val extraStr = it.extraStr ?: ""
                if (extraStr == "") return@setBlock
                val fromJson = GsonUtils.fromJson(extraStr, NotificationBean::class.java)
                val pagetype = fromJson?.pagetype ?: ""
                val mid = fromJson?.idSTR ?: ""
                if (pagetype == "") return@setBlock
                goJumpPage(pagetype, mid)
                getNotReadAllMsg { s ->
                    BadgeUtils.showNotificationBadge(s, this)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The right action starts visible. initViews hides it again when the query finds no rows.
     */
    override fun initToolbar() {
        super.initToolbar()
        sTitle("系统消息")
        findViewById<MyTextView>(R.id.commonRightTv)?.visible()
        findViewById<MyTextView>(R.id.commonRightTv)?.text = "全部已读"
        findViewById<MyTextView>(R.id.commonRightTv)?.singleClickListener {
            try {
                // The controller's entities are copied into a new list, so setData gets a
                // different list instance. The isRead changes still apply to the same entity
                // objects.
                val data = controller.list ?: ArrayList<SysNotificationEntity>()
                if (data.isEmpty()) return@singleClickListener
                val list = ArrayList<SysNotificationEntity>()
                list.addAll(data)
                list.forEach { it.isRead = "1" }
                controller.setData(list)
                if(list.size>0){
                    val fetchConfiguration =
                        RealmConfigStore.fetchConfiguration(SysNotificationEntity::class.java)
                    val realm =
                        fetchConfiguration?.let { realm(it) } ?: Realm.getDefaultInstance()
                    // Writes the marked entities with the same key and upsert rules that initViews
                    // uses for the trimmed list.
                    realm.transaction {
                        list.first().isAutoIncrementPK
                            .let {
                                if (it) list.initPk(this)
                            }
                        list.forEach { v ->
                            v.hasPrimaryKey(this)
                                .let { h ->
                                    if (h) copyToRealmOrUpdate(v)
                                    else copyToRealm(v)
                                }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun fetchData() {
    }

    /**
     * Runs on the main thread for each posted SysNotificationEntity. It returns early if the
     * activity is no longer alive or the event is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getPushData(sysNotificationEntity: SysNotificationEntity? = null) {
        if (!ActivityUtils.isActivityAlive(this)) return
        if (controller == null) return
        if (sysNotificationEntity == null) return
        val data = controller.list ?: ArrayList<SysNotificationEntity>()
        val list = ArrayList<SysNotificationEntity>()
        list.addAll(data)
        // Putting the item at index 0 keeps the list newest first, matching the sort in initViews.
        // Only the screen changes and nothing is written to Realm.
        list.add(0, sysNotificationEntity)
        controller.setData(list)
        findViewById<MyTextView>(R.id.commonRightTv)?.visible()
    }

    /**
     * Returns true to the base class for EventBus, which getPushData needs in order to receive
     * events.
     */
    override fun openEventBus(): Boolean = true
}
