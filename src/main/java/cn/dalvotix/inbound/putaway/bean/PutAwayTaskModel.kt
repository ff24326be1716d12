/*
 * Holds one put-away task record as a mutable data class whose constructor parameters are all
 * nullable, and makes it Parcelable so it can be passed between Android components in Intents or
 * Bundles. writeToParcel flattens the properties into a Parcel in declaration order. The secondary
 * constructor, reached through CREATOR.createFromParcel, reads them back in that same order, so
 * the two lists must always be edited together. String properties go through writeString and
 * readString, and Int properties go through writeValue and readValue, which store a type tag. Most
 * null properties are replaced with "" or 0 on the way out, so an unparceled copy is not always
 * equal to the original.
 */
package cn.dalvotix.inbound.putaway.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

/**
 * @Description :  上架任务
 * @Project: inbound
 */
data class PutAwayTaskModel(var assignedtime: String?,
                            var blindflag: Int?,
                            var carrierid: String?,
                            var comments: String?,
                            var companyid: String?,
                            var completetime: String?,
                            var createby: String?,
                            var createtime: String?,
                            var fromlocationid: String?,
                            var fromlotno: String?,
                            var fromlpnid: String?,
                            var id: String?,
                            var isdel: Int?,
                            var modifyby: String?,
                            var modifytime: String?,
                            var parenttaskid: String?,
                            var pickingseq: Int?,
                            var priority: Int?,
                            var putseq: Int?,
                            var qty: String?,
                            var qtycompleted: String?,
                            var releasemodel: String?,
                            var retrievename1: String?,
                            var retrievename2: String?,
                            var retrievevalue1: String?,
                            var retrievevalue2: String?,
                            var secondnode: String?,
                            var secondpickingflag: Int?,
                            var skucode: String?,
                            var skuid: String?,
                            var skuname: String?,
                            var sourcedetailid: String?,
                            var sourceid: String?,
                            var sourceno: String?,
                            var sourcetype: Int?,
                            var status: Int?,
                            var stocktakeseq: Int?,
                            var taskengineid: String?,
                            var taskgroupid: String?,
                            var taskgroupname1: String?,
                            var taskgroupname2: String?,
                            var taskgroupname3: String?,
                            var taskgroupvalue1: String?,
                            var taskgroupvalue2: String?,
                            var taskgroupvalue3: String?,
                            var taskno: String?,
                            var taskowner: String?,
                            var tasktype: Int?,
                            var tolocationid: String?,
                            var tolotno: String?,
                            var tolpnid: String?,
                            var unit: String?,
                            var warehouseid: String?,
                            var zoneid: String?,
                            var tolocationcode: String?,
                            var packconf: String?,
                            var barcode: String?,
                            var tolocationname: String?) : KeepAttr, Parcelable {
    // Rebuilds a model by reading values strictly in constructor-parameter order, which is also
    // the order writeToParcel writes them. If any read differs from its write in kind (readString
    // vs readValue) or in position, every later field shifts. Int fields use readValue cast to
    // Int? because they were written with writeValue, which puts a type tag before the value, so a
    // plain readInt would not match that layout.
    constructor(source: Parcel) : this(
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()) {
    }

    // Returns 0 because no property is a file descriptor, so the Parcel needs no special-content
    // flags.
    override fun describeContents(): Int {
        return 0
    }

    // Writes each property in declaration order and does not consult flags. The pattern x?.let { x
    // } ?: default reduces to x ?: default, so a null String is written as "" and a null Int as 0.
    // For example, a task with priority = null and comments = null comes back from
    // createFromParcel with priority = 0 and comments = "". Because data-class equals compares
    // every property, that copy is not equal to the original.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Inside this block, writeString and writeValue resolve to dest. Each nested with(field)
        // only changes the receiver to the field value, which none of the bodies use, so each
        // block behaves as a plain write call.
        with(dest) {
            with(assignedtime) {
                writeString(assignedtime?.let { assignedtime } ?: "")
            }
            // Int properties are boxed and written with writeValue so that the constructor's
            // readValue finds the matching type tag. A null is written as 0, so after the round
            // trip an absent blindflag and an explicit 0 cannot be told apart.
            with(blindflag) {
                writeValue(blindflag?.let { blindflag } ?: 0)
            }
            with(carrierid) {
                writeString(carrierid?.let { carrierid } ?: "")
            }
            with(comments) {
                writeString(comments?.let { comments } ?: "")
            }
            with(companyid) {
                writeString(companyid?.let { companyid } ?: "")
            }
            with(completetime) {
                writeString(completetime?.let { completetime } ?: "")
            }
            with(createby) {
                writeString(createby?.let { createby } ?: "")
            }
            with(createtime) {
                writeString(createtime?.let { createtime } ?: "")
            }
            with(fromlocationid) {
                writeString(fromlocationid?.let { fromlocationid } ?: "")
            }
            with(fromlotno) {
                writeString(fromlotno?.let { fromlotno } ?: "")
            }
            with(fromlpnid) {
                writeString(fromlpnid?.let { fromlpnid } ?: "")
            }
            with(id) {
                writeString(id?.let { id } ?: "")
            }
            with(isdel) {
                writeValue(isdel?.let { isdel } ?: 0)
            }
            with(modifyby) {
                writeString(modifyby?.let { modifyby } ?: "")
            }
            with(modifytime) {
                writeString(modifytime?.let { modifytime } ?: "")
            }
            with(parenttaskid) {
                writeString(parenttaskid?.let { parenttaskid } ?: "")
            }
            // pickingseq, priority and putseq are written back to back as tagged Int values,
            // matching the three consecutive readValue calls at the same point in the Parcel
            // constructor.
            with(pickingseq) {
                writeValue(pickingseq?.let { pickingseq } ?: 0)
            }
            with(priority) {
                writeValue(priority?.let { priority } ?: 0)
            }
            with(putseq) {
                writeValue(putseq?.let { putseq } ?: 0)
            }
            with(qty) {
                writeString(qty?.let { qty } ?: "")
            }
            with(qtycompleted) {
                writeString(qtycompleted?.let { qtycompleted } ?: "")
            }
            with(releasemodel) {
                writeString(releasemodel?.let { releasemodel } ?: "")
            }
            with(retrievename1) {
                writeString(retrievename1?.let { retrievename1 } ?: "")
            }
            with(retrievename2) {
                writeString(retrievename2?.let { retrievename2 } ?: "")
            }
            with(retrievevalue1) {
                writeString(retrievevalue1?.let { retrievevalue1 } ?: "")
            }
            with(retrievevalue2) {
                writeString(retrievevalue2?.let { retrievevalue2 } ?: "")
            }
            with(secondnode) {
                writeString(secondnode?.let { secondnode } ?: "")
            }
            // Unlike the other Int properties, secondpickingflag is written as is, so a null is
            // stored as a null marker and readValue returns null again. Here null survives instead
            // of turning into 0.
            with(secondpickingflag) {
                writeValue(secondpickingflag)
            }
            with(skucode) {
                writeString(skucode?.let { skucode } ?: "")
            }
            with(skuid) {
                writeString(skuid?.let { skuid } ?: "")
            }
            with(skuname) {
                writeString(skuname?.let { skuname } ?: "")
            }
            // sourcedetailid goes to writeString with no default, so a null is written as a null
            // string and readString yields null again. Its String neighbours come back as ""
            // instead.
            with(sourcedetailid) {
                writeString(sourcedetailid)
            }
            with(sourceid) {
                writeString(sourceid?.let { sourceid } ?: "")
            }
            with(sourceno) {
                writeString(sourceno?.let { sourceno } ?: "")
            }
            with(sourcetype) {
                writeValue(sourcetype?.let { sourcetype } ?: 0)
            }
            with(status) {
                writeValue(status?.let { status } ?: 0)
            }
            with(stocktakeseq) {
                writeValue(stocktakeseq?.let { stocktakeseq } ?: 0)
            }
            with(taskengineid) {
                writeString(taskengineid?.let { taskengineid } ?: "")
            }
            with(taskgroupid) {
                writeString(taskgroupid?.let { taskgroupid } ?: "")
            }
            with(taskgroupname1) {
                writeString(taskgroupname1?.let { taskgroupname1 } ?: "")
            }
            with(taskgroupname2) {
                writeString(taskgroupname2?.let { taskgroupname2 } ?: "")
            }
            with(taskgroupname3) {
                writeString(taskgroupname3?.let { taskgroupname3 } ?: "")
            }
            with(taskgroupvalue1) {
                writeString(taskgroupvalue1?.let { taskgroupvalue1 } ?: "")
            }
            with(taskgroupvalue2) {
                writeString(taskgroupvalue2?.let { taskgroupvalue2 } ?: "")
            }
            with(taskgroupvalue3) {
                writeString(taskgroupvalue3?.let { taskgroupvalue3 } ?: "")
            }
            with(taskno) {
                writeString(taskno?.let { taskno } ?: "")
            }
            with(taskowner) {
                writeString(taskowner?.let { taskowner } ?: "")
            }
            // tasktype is the last Int written; only String properties follow it, matching the
            // constructor's unbroken run of readString calls to the end.
            with(tasktype) {
                writeValue(tasktype?.let { tasktype } ?: 0)
            }
            with(tolocationid) {
                writeString(tolocationid?.let { tolocationid } ?: "")
            }
            with(tolotno) {
                writeString(tolotno?.let { tolotno } ?: "")
            }
            with(tolpnid) {
                writeString(tolpnid?.let { tolpnid } ?: "")
            }
            with(unit) {
                writeString(unit?.let { unit } ?: "")
            }
            with(warehouseid) {
                writeString(warehouseid?.let { warehouseid } ?: "")
            }
            with(zoneid) {
                writeString(zoneid?.let { zoneid } ?: "")
            }
            with(tolocationcode) {
                writeString(tolocationcode?.let { tolocationcode } ?: "")
            }
            with(packconf) {
                writeString(packconf?.let { packconf } ?: "")
            }
            with(barcode) {
                writeString(barcode?.let { barcode } ?: "")
            }
            // tolocationname is written last, matching the final readString in the Parcel
            // constructor. Any new property has to take the same position in both lists, and must
            // use the same kind of write and read.
            with(tolocationname) {
                writeString(tolocationname?.let { tolocationname } ?: "")
            }
        }
    }

    // Holds the Creator that Android's Parcel machinery looks up by name to rebuild instances of
    // this class.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PutAwayTaskModel> = object : Parcelable.Creator<PutAwayTaskModel> {
            // Delegates to the Parcel constructor, which consumes values starting at the Parcel's
            // current read position.
            override fun createFromParcel(source: Parcel): PutAwayTaskModel = PutAwayTaskModel(source)
            // Returns an array of the requested size filled with nulls, for use when a typed array
            // of these models is read from a Parcel.
            override fun newArray(size: Int): Array<PutAwayTaskModel?> = arrayOfNulls(size)
        }
    }
}
