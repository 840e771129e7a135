/*
 * Takes five non-null strings in its constructor, including study_time and is_finish.
 */
package com.lorraro.providence.entity

class CollegeStudyBean(
    var oid: String,
    var cid: String,
    var kid: String,
    var study_time: String,
    var is_finish: String
)
