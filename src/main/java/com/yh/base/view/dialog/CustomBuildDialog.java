/*
 * Builds a title-less dialog from a layout resource described by CustomBuildDialogParams, a fluent
 * holder whose setters each return itself. create hands the params to the private constructor. The
 * constructor inflates the layout, writes each stored text into its TextView and wires each click
 * id to one shared listener. It then applies the cancel rules and the window's background, gravity
 * and width. Texts and window settings are read once, during construction. The listener is looked
 * up in params at every click, so setting a new one after create still takes effect.
 */
package com.yh.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog built from a layout: CustomBuildDialogParams names the layout, the texts of its views,
 * the views that report clicks, and the window's look; create builds the dialog for a context.
 */
public class CustomBuildDialog extends Dialog {

    public interface OnClickListener {
        void onClick(Dialog dialog, View view);
    }

    /**
     * Reachable only through CustomBuildDialogParams.create.
     */
    private CustomBuildDialog(@NonNull Context context, CustomBuildDialogParams params) {
        super(context);
        // requestWindowFeature must run before setContentView; Android throws if a window feature
        // is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(params.layoutId);
        for (int i = 0; i < params.texts.size(); i++) {
            // Ids missing from the layout, or naming views that are not TextViews, are skipped
            // without error.
            View view = findViewById(params.texts.keyAt(i));
            if (view instanceof TextView) {
                ((TextView) view).setText(params.texts.valueAt(i));
            }
        }
        for (int id : params.clickIds) {
            View view = findViewById(id);
            // A click id absent from this layout is ignored rather than failing.
            if (view != null) {
                view.setOnClickListener(v -> {
                    // The listener is read at click time, so a null listener makes the registered
                    // views clickable but silent.
                    if (params.listener != null) {
                        params.listener.onClick(CustomBuildDialog.this, v);
                    }
                });
            }
        }
        // Back key and outside touches close the dialog only when allowed. Cancelable is set last:
        // allowing outside touches would make the dialog cancelable again.
        setCanceledOnTouchOutside(params.canceledOnTouchOutside);
        setCancelable(params.canceledOnKeyBack);
        Window window = getWindow();
        if (window != null) {
            // Zero means no background was given, and the window keeps the theme's background.
            if (params.backgroundResource != 0) {
                window.setBackgroundDrawableResource(params.backgroundResource);
            }
            window.setGravity(params.gravity);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = params.width;
            // Height is always wrap-content; only the width can be configured.
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
    }

    public static class CustomBuildDialogParams {
        @LayoutRes
        private int layoutId;
        @DrawableRes
        private int backgroundResource;
        /**
         * Keyed by view id, so setting text for the same id twice keeps only the last text.
         */
        private final SparseArray<CharSequence> texts = new SparseArray<>();
        /**
         * Kept free of duplicates by setViewIdOnclick.
         */
        private final List<Integer> clickIds = new ArrayList<>();
        private int gravity = android.view.Gravity.CENTER;
        private boolean canceledOnKeyBack = true;
        private boolean canceledOnTouchOutside = true;
        /**
         * Defaults to wrap-content; setWidth may also take a layout constant such as MATCH_PARENT.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private OnClickListener listener;

        public CustomBuildDialogParams setLayoutId(@LayoutRes int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public CustomBuildDialogParams setBackgroundResource(@DrawableRes int backgroundResource) {
            this.backgroundResource = backgroundResource;
            return this;
        }

        public CustomBuildDialogParams setViewIdText(@IdRes int viewId, CharSequence text) {
            texts.put(viewId, text);
            return this;
        }

        public CustomBuildDialogParams setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public CustomBuildDialogParams setCanceledOnKeyBack(boolean canceledOnKeyBack) {
            this.canceledOnKeyBack = canceledOnKeyBack;
            return this;
        }

        public CustomBuildDialogParams setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Window width in px.
         */
        public CustomBuildDialogParams setWidth(int width) {
            this.width = width;
            return this;
        }

        public CustomBuildDialogParams setViewIdOnclick(@IdRes int viewId) {
            if (!clickIds.contains(viewId)) {
                clickIds.add(viewId);
            }
            return this;
        }

        public CustomBuildDialogParams setOnClickListener(OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog from the same params, so one params object can serve
         * several contexts.
         */
        public CustomBuildDialog create(Context context) {
            return new CustomBuildDialog(context, this);
        }
    }
}
