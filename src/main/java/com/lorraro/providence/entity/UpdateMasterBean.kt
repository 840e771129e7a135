/*
 * Plain mutable holder whose fields are all nullable; as a regular class it compares by identity
 * and has no generated copy or toString.
 */
package com.lorraro.providence.entity

import java.util.ArrayList

class UpdateMasterBean {
     var ApplauseRate : String? = null
     var  Area : String? = null
     var  ByName : String? = null
     var   City: String? = null
     var   DPID : String? = null
     var   FansNum : String? = null
     var  Featured : String? = null
     var Torder: String? = null
     var HiredateStr: String? = null
     var   UID : String? = null
     var   RankName : String? = null
     /**
      * Rank is a String here, unlike the Int Rank in TuiMaster.
      */
     var   Rank : String? = null
     var   PriceDiff : String? = null
     var   MasterOrderNumber : String? = null
     var   Title : String? = null
     var  Price : String? = null
     var   PhotoURL : String? = null
     var   MScore : String? = null
     /**
      * Starts at 0 rather than null, so an unset value reads as 0.
      */
     var   xinke_open : Int? = 0
     var   Resume : String? = null
     var   PriceColor : String? = null
     /**
      * Also defaults to 0 instead of null.
      */
     var   is_welcome : Int? = 0
     /**
      * Null until assigned; declared as java.util.ArrayList, so holders can add to it directly.
      */
     var   MasterTag : ArrayList<String>? = null
}
