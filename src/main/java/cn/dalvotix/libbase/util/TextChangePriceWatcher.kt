/*
 * Tidies a price field after each edit: drops the leading zero of a whole number, removes a point
 * typed first, and cuts one digit beyond length fraction digits.
 */
package cn.dalvotix.libbase.util

import android.text.Editable
import android.text.TextUtils

class TextChangePriceWatcher(length:Int):TextWatcherImpl() {

    private val length: Int=length

    override fun afterTextChanged(s: Editable) {
        var text=s.toString()
        var position=text.indexOf(".")

        // Example: "05" becomes "5"; "0.5" is left alone because it has a point.
        if(position==-1&&text.length>1&&text.startsWith("0")){
            s.replace(0,1,"")
        }


        if(position==0){
            s.delete(0,1)
            return
        }else if(position>0){

            // With length 2, "1.234" has position 1 and three fraction digits, so the character at
            // index 4 is deleted, giving "1.23".
            if(text.length-position-1>length) {
                s.delete(length+position+1, length+position+2)
            }

            if(!TextUtils.isEmpty(s)){
                if(s.toString().trim { it <= ' ' }.contains(".")){
                    var strings=s.toString().trim { it <= ' ' }.split(".".toRegex()).toTypedArray()

                    if(strings.size>1&&strings.get(1).length>2){
                        s.subSequence(0,strings.get(0).length+1)
                        return
                    }
                }
            }
        }
    }
}
