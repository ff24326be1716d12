/*
 * Uses reflection to clear three hidden InputMethodManager fields, but only when a field holds a
 * View whose context is the very same object as the given context, so the service no longer refers
 * to it.
 */
package cn.dalvotix.libbase.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 输入法内存泄漏: InputMethodManager 的 mCurRootView / mServedView / mNextServedView 仍指向已销毁页面的 View 时置空.
 */
public class InputMethodManagerUtils {

    public static void fixInputMethodMemoryLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Each field is handled on its own. A field missing on the running Android version throws,
        // the error is swallowed, and the loop moves on.
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object view = field.get(imm);
                if (view instanceof View && ((View) view).getContext() == destContext) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
