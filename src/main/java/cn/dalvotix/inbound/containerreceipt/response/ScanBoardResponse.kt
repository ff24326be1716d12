/*
 * Holds one scanned record of nullable String and Long fields and lets it pass between Android
 * components inside a Parcel. writeToParcel writes the fields in declaration order. The secondary
 * constructor, reached through CREATOR, reads them back in exactly that order, so the write list
 * and the read list must always be changed together. A round trip is lossy only for text: a null
 * String comes back as an empty string, while a null Long stays null.
 */
package cn.dalvotix.inbound.containerreceipt.response

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class ScanBoardResponse(
        var code: String? = null,
        var comments: String? = null,
        var createby: String? = null,
        var createtime: String? = null,
        var cube: String? = null,
        var grossweight: String? = null,
        var height: String? = null,
        var id: String? = null,
        var isdel: Long? = 0,
        var length: String? = null,
        var lpnstatus: Long? = 0,
        var lpnuser: String? = null,
        var modifyby: String? = null,
        var modifytime: String? = null,
        var name: String? = null,
        var towarehouseid: Long? = 0,
        var usebusinessno: String? = null,
        var usetime: String? = null,
        var usetype: Long? = 0,
        var warehouseid: Long? = 0,
        var weight: String? = null,
        var width: String? = null
) : KeepAttr, Parcelable {
    /**
     * Reads fields one by one in the order writeToParcel writes them; a mismatch would silently
     * shift every later value. Long fields use readValue with a class loader because writeValue
     * tagged their type, which lets a null be restored as null.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readString(),
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readString(),
            source.readString(),
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readString(),
            source.readString()
    )

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Every String falls back to the empty string before writing, so the reader never receives
     * null text; Long fields go through writeValue, which keeps null. For example, a record with
     * id null and isdel null is rebuilt with id empty and isdel null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(code ?: "")
            writeString(comments ?: "")
            writeString(createby ?: "")
            writeString(createtime ?: "")
            writeString(cube ?: "")
            writeString(grossweight ?: "")
            writeString(height ?: "")
            writeString(id ?: "")
            writeValue(isdel)
            writeString(length ?: "")
            writeValue(lpnstatus)
            writeString(lpnuser ?: "")
            writeString(modifyby ?: "")
            writeString(modifytime ?: "")
            writeString(name ?: "")
            writeValue(towarehouseid)
            writeString(usebusinessno ?: "")
            writeString(usetime ?: "")
            writeValue(usetype)
            writeValue(warehouseid)
            writeString(weight ?: "")
            writeString(width ?: "")
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which Android's Parcelable
         * unmarshalling looks up by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ScanBoardResponse> = object : Parcelable.Creator<ScanBoardResponse> {
            override fun createFromParcel(source: Parcel): ScanBoardResponse {
                return ScanBoardResponse(source)
            }

            // Returns an array of the requested size with every slot null, for callers that
            // unparcel typed arrays.
            override fun newArray(size: Int): Array<ScanBoardResponse?> {
                return arrayOfNulls(size)
            }


        }
    }
}
