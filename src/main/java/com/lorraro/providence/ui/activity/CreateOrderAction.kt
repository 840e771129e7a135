/*
 * When given 0, sends a createOrder request with fixed route fields and the stored id as its extra
 * to the activity's message view model.
 */
package com.lorraro.providence.ui.activity

internal class CreateOrderAction(
    private val doid: String,
    private val activity: MasterSayDetailActivity
) : (Int?) -> Unit {
    override fun invoke(result: Int?) {
        // A null result also fails this check and returns.
        if (result != 0) return
        val map: HashMap<String, String> = HashMap()
        map["m"] = "Divine"
        map["c"] = "Bmorders"
        map["a"] = "createOrder"
        map["type"] = "25"
        map["extra"] = doid
        activity.messageViewModel.createOrder(map)
    }


}
