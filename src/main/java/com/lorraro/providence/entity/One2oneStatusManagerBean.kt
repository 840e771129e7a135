/*
 * Pairs an int status with optional text; otherData defaults to null.
 */
package com.lorraro.providence.entity

class One2oneStatusManagerBean{
    var status = 0
    var otherData:String?=null

    constructor(status1:Int,otherData1:String?=null){
        status = status1
        otherData = otherData1
    }

}
