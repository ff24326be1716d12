/*
 * Checks that tapping login with only a password filled in shows the user_name_empty string as the
 * latest toast.
 */
package cn.dalvotix.wms

import android.widget.Button
import android.widget.EditText
import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.member.ui.ActivityLogin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @Test
    fun emptyUserNameShowsTheCodesMessage() {
        val activity = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
        // The user name is left empty, so its check is the one that rejects the login.
        activity.findViewById<EditText>(R.id.mPassWord).setText("admin123")
        activity.findViewById<Button>(R.id.mBtnLogin).performClick()
        assertEquals(activity.getString(R.string.user_name_empty), latestToast())
    }
}
