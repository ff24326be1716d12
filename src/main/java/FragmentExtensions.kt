/*
 * Fragment helpers that show a short toast or check network connectivity through the host
 * activity; when the fragment has no activity, the toast helpers return null and the check returns
 * false.
 */
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.Toast

import androidx.fragment.app.Fragment

fun Fragment.toast(message: Int): Toast? = this.activity?.run {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
}

fun Fragment.toast(string: String): Toast? = this.activity?.run {
    Toast.makeText(this, string, Toast.LENGTH_SHORT).apply { show() }
}

fun Fragment.isNetActive(): Boolean = this.activity?.run {
    isNetWorkActive(this.baseContext)
} ?: false

private fun isNetWorkActive(context: Context?): Boolean {
    try {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        manager?.let {
            val networkInfo = it.activeNetworkInfo
            // Counts as online only when the active network reports both isConnected and the
            // CONNECTED state; with no active network this gives false.
            return networkInfo?.isConnected == true && networkInfo.state == NetworkInfo.State.CONNECTED
        }
        return false
    } catch (e: Exception) {
        return false
    }
}
