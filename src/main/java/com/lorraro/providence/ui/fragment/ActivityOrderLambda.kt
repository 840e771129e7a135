/*
 * Routes a string result from the main fragment: exactly "1" places an activity order with fixed
 * parameters, and anything else, null included, requests a presale order.
 */
package com.lorraro.providence.ui.fragment

internal class ActivityOrderLambda(private val fragment: NewMainFragment) : (String?) -> Unit {
    override fun invoke(s: String?) {
        if (s.equals("1")) {
            var paramsMap: HashMap<String, String> = HashMap()
            paramsMap["source"] = "special99"
            paramsMap["truename"] = "\u6635\u79f0"
            paramsMap["dpid"] = "38"

            // Nothing is sent if the fragment's vm is null.
            fragment.vm?.payActivityOrder(paramsMap)
        } else {
            fragment.vm?.presalOrder()
        }
    }
}
