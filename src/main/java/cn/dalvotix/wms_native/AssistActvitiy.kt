/*
 * Finishes itself as soon as it is created, and can also kill the whole app process. Launching it
 * through startAssistActivity clears the existing task first.
 */
package cn.dalvotix.wms_native

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
* @description:  辅助Activity：启动后立即结束，可按需杀死当前进程
*
**/
class AssistActvitiy : AppCompatActivity() {
    companion object {

        fun startAssistActivity(context: Context, killProcess: Boolean) {
            val intent = Intent(context, AssistActvitiy::class.java)
            intent.putExtra(FLAG_KILL_PROCESS, killProcess)
            // NEW_TASK allows starting from a non-activity context, and CLEAR_TASK removes every
            // other activity in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }

        val FLAG_KILL_PROCESS = "flag_kill_process"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the intent is null, kill is null and the process is left running.
        val kill = intent?.getBooleanExtra(FLAG_KILL_PROCESS, false)
        finish()
        if (kill != null && kill) {
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }
}
