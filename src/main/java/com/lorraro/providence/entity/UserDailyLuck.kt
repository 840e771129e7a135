/*
 * Serializable grouping of one user, quintuple and score object plus two lists; every field starts
 * null.
 */
package com.lorraro.providence.entity

import java.io.Serializable

class UserDailyLuck : Serializable {
     var user: UserInfoBean? = null
     var quintuple: QuintupleBean? = null
     var score: ScoreBean? = null
     var DivineCard: List<DivineCardBean>? = null
     var Forum: List<ForumBean>? = null
}
