/*
 * Data class of sixteen nullable properties, so equals and hashCode include the nested
 * MasterInfoEntity.
 */
package com.lorraro.providence.entity

/**
 * IsOnline and UserRank are held as strings, not as booleans or numbers.
 */
data class PeerInfo(
    var App: String?,
    var CellPhone: String?,
    var DeviceModel: String?,
    var IsOnline: String?,
    var NickName: String?,
    var PhotoURL: String?,
    var ServiceWeChat: String?,
    var UID: String?,
    var UserOrderNumber: String?,
    var UserRank: String?,
    var Utype: String?,
    var serviceTelephone: String?,
    var serviceWeCom: String?,
    var serviceWeComText: String?,
    var MasterInfo: MasterInfoEntity?,
    var ChatSubTitle:String?,
)
