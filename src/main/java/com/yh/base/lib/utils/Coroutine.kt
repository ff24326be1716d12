/*
 * Runs suspend tasks on at most MAX coroutines, each worker striding through the list by MAX, so
 * there is no shared queue; a failing task is swallowed and the worker moves on.
 */
package com.yh.base.lib.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.min

object Coroutine {
    fun pool(list: List<suspend () -> Any?>, MAX: Int = 2, coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO)) {
        // With MAX 2 and five tasks, worker 0 runs 0, 2, 4 and worker 1 runs 1, 3.
        repeat(min(MAX, list.size)) {
            coroutineScope.launch {
                var p = it
                while (p < list.size) {
                    runCatching { list[p]() }
                    p += MAX
                }
            }
        }
    }

    fun pool(list: List<Item>, onFinish: (() -> Unit)? = null, MAX: Int = 2, coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO)) {
        var count = 0
        repeat(min(MAX, list.size)) {
            coroutineScope.launch {
                var p = it
                while (p < list.size) {
                    val item = list[p]
                    kotlin.runCatching { item.function() }.onSuccess { item.callback?.invoke(it) }
                    p += MAX
                    // Counts failed tasks too, under a lock on the list, so onFinish runs once,
                    // from the last worker; an empty list never runs it.
                    synchronized(list) {
                        count++
                        if (count == list.size) {
                            onFinish?.invoke()
                        }
                    }
                }
            }
        }
    }

    open class Item(val function: suspend () -> Any?, val callback: ((Any?) -> Unit)? = null)
}
