/*
 * Describes a titled record with a nullable list of CourseRecordBean entries. Only the nested
 * entry class is Serializable, so a single entry can be serialized while the outer class cannot.
 */
package com.lorraro.providence.entity

import java.io.Serializable

class RecordClassBean {
    var title: String? = null
    var byName: String? = null
    var photoUrl: String? = null
    var category: String? = null
    var AVTime: String? = null
    var courseList: ArrayList<CourseRecordBean>? = null

    class CourseRecordBean : Serializable {
        var KID: String? = null
        var title: String? = null
        var createTime: String? = null
    }
}
