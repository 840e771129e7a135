/*
 * Holds the data for the master onboarding page: a banner, question-and-answer items,
 * requirements, a QR code, an exam link, a status, completion text, skill tags and an agreement
 * link, with small nested holder classes. It is Parcelable, but only CompletePrompt, Qrcode,
 * ExamUrl, Status and SkillTag go through the parcel.
 */
package com.lorraro.providence.entity

import android.os.Parcel
import android.os.Parcelable

class MasterComeInBean() : Parcelable{
    var  Banner:BannerBean?=null
    var  Questions:List<QuestionsBean>?=null
    var  Requirement:List<RequirementBean>?=null
    var  Qrcode:String?=null
    var  ExamUrl:String?=null
    var  Status:String?=null
    var  CompletePrompt:String?=null
    var  CompleteTitle:String?=null
    var  SkillTag:List<String>?=null//技能标签

    var  ClauseUrl:ClauseUrlBean?=null//协议链接
    class  BannerBean(){
        var  Image:String?=null //图片
        var  Url:String?=null //链接地址
    }
    class  QuestionsBean(){
        var  Title:String?=null //标题
        var  Answer:String?=null //答案
    }
    class  RequirementBean(){
        var  Title:String?=null //标题
        var  Content:String?=null //内容
    }
    class  ClauseUrlBean(){
        var  Name:String?=null //名称
        var  Url:String?=null //链接
    }
    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        CompletePrompt = parcel.readString()
        Qrcode = parcel.readString()
        ExamUrl = parcel.readString()
        Status = parcel.readString()
        // Pairs with writeStringList, so a null tag list comes back as null.
        SkillTag = parcel.createStringArrayList()
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(CompletePrompt)
        parcel.writeString(Qrcode)
        parcel.writeString(ExamUrl)
        parcel.writeString(Status)
        parcel.writeStringList(SkillTag)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must be named CREATOR for Android to unmarshal this class.
     */
    companion object CREATOR : Parcelable.Creator<MasterComeInBean> {
        override fun createFromParcel(parcel: Parcel): MasterComeInBean {
            return MasterComeInBean(parcel)
        }

        override fun newArray(size: Int): Array<MasterComeInBean?> {
            return arrayOfNulls(size)
        }
    }
}
