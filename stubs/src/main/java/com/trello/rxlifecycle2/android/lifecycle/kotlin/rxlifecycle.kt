/*
 * Stand-in for the Kotlin extensions of RxLifecycle's rxlifecycle-android-lifecycle-kotlin 2.x: the
 * served artifact is built against android.arch.lifecycle (not AndroidX) in its Kotlin metadata, so its
 * extensions can't be called from AndroidX code. These hand on to the served Java part (AndroidLifecycle).
 */
package com.trello.rxlifecycle2.android.lifecycle.kotlin

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import io.reactivex.Observable

fun <T> Observable<T>.bindToLifecycle(owner: LifecycleOwner): Observable<T> =
    this.compose(AndroidLifecycle.createLifecycleProvider(owner).bindToLifecycle<T>())

fun <T> Observable<T>.bindUntilEvent(owner: LifecycleOwner, event: Lifecycle.Event): Observable<T> =
    this.compose(AndroidLifecycle.createLifecycleProvider(owner).bindUntilEvent<T>(event))
