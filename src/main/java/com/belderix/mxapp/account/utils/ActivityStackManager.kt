/*
 * Tracks pushed activities through weak references and finishes every one still alive, newest
 * first, emptying the stack.
 */
package com.belderix.mxapp.account.utils

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.Stack

object ActivityStackManager {
    private val stack = Stack<WeakReference<Activity>>()

    fun push(activity: Activity) {
        stack.push(WeakReference(activity))
    }

    fun finishAll() {
        while (stack.isNotEmpty()) {
            stack.pop().get()?.finish()
        }
    }
}
