/*
 * Holds share texts and a nullable list of TaskInfo items. In each item, taskStatus is a Boolean
 * that starts false, while id is an Int that may stay null.
 */
package com.lorraro.providence.entity

class TaskListBean {
    var redPocketNum: String? = null
    var shareTitle: String? = null
    var shareDesc: String? = null
    var shareIMG: String? = null
    var registerShare: String? = null
    var serviceWeCom: String? = null
    var list: ArrayList<TaskInfo>? = null

    class TaskInfo {
        var id: Int? = null
        var title: String? = null
        var content: String? = null
        var taskStatus: Boolean = false
    }
}
