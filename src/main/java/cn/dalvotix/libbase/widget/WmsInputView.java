/*
 * Wraps an inflated EditText with a progress bar, a done mark and a unit label. setInputState maps
 * a state number to which of these show, plus the box background, text color, enabled flag and
 * focus. Keyboard done, next, search and go actions and Enter presses go to OnCompleteListener
 * with the text after any '#', and text changes are forwarded to OnTextWatcherListener. The
 * getters re-read the EditText on each call.
 */
package cn.dalvotix.libbase.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.dalvotix.libbase.R;

/**
 * 扫描/输入框: 输入回车或扫描完成时回调 OnCompleteListener. 状态值与 WmsMultiInputView 相同
 * (0 输入, 1 不可用, 2 加载, 3 完成, 4 错误, 5 单位, 6 单位不可编辑, 9 输入完成, 10 选择完成 ...).
 * 带 '#' 的扫描内容 (日期#编码) 由 getDate / getInputText 拆开.
 */
public class WmsInputView extends RelativeLayout {
    /**
     * Public values for setInputState. 5 and 6 are private constants, and any other number takes
     * the default branch.
     */
    public static final int State_INIT = 0;
    public static final int State_NO_RIGHT = 1;
    public static final int State_search = 2;
    public static final int State_search_success = 3;
    public static final int State_search_fail = 4;

    /**
     * Both show the unit label; 6 also disables input.
     */
    private static final int STATE_UNIT = 5;
    private static final int STATE_UNIT_DISABLE = 6;

    public interface OnCompleteListener {
        void onComplete(String text);
    }

    public interface OnTextWatcherListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    private EditText editInputView;
    private int inputState = State_INIT;
    /**
     * When set, state 3 shows the text in the bg_input_complete color instead of primary.
     */
    private boolean selectColor;
    private OnCompleteListener onCompleteListener;
    private OnTextWatcherListener onTextWatcherListener;

    public WmsInputView(Context context) {
        this(context, null);
    }

    public WmsInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WmsInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attach set to true, so the ids looked up below are children of this view.
        LayoutInflater.from(context).inflate(R.layout.wms_layout_wms_multi_input_view, this, true);
        editInputView = findViewById(R.id.mEtInputContent);
        editInputView.setOnEditorActionListener((v, actionId, event) -> {
            // An Enter key arrives as a down event and an up event. The up is consumed without
            // calling the listener, so each press completes once.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                return true; // the press already completed the input
            }
            // A down Enter counts like a done action. Other keys return false and are left to the
            // EditText.
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO || enter) {
                if (onCompleteListener != null) {
                    // The listener gets the code part from getInputText, not the full text with
                    // its date.
                    onCompleteListener.onComplete(getInputText());
                }
                return true;
            }
            return false;
        });
        // Registered once here. setOnTextWatcherListener only swaps the target, while
        // setTextChangeListener adds a further watcher to the EditText.
        editInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (onTextWatcherListener != null) {
                    onTextWatcherListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onTextWatcherListener != null) {
                    onTextWatcherListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTextWatcherListener != null) {
                    onTextWatcherListener.afterTextChanged(s);
                }
            }
        });
        // Starts in State_INIT: enabled, normal background, with focus requested after 200 ms.
        setInputState(State_INIT);
    }

    public EditText getEditInputView() {
        return editInputView;
    }

    /** 输入内容; 带 '#' (不在首尾) 时取 '#' 之后的部分. */
    public String getInputText() {
        String content = editInputView.getText().toString().trim();
        int index = content.indexOf('#');
        // "12#AB" has index 2 and returns "AB". "#AB" has index 0, so hasDate is false and the
        // whole "#AB" is returned.
        return hasDate() ? content.substring(index + 1) : content;
    }

    public boolean hasDate() {
        String content = editInputView.getText().toString().trim();
        int index = content.indexOf('#');
        // A '#' at index 0 or at the end does not count, so neither part can be empty. Only the
        // first '#' splits, so "a#b#c" gives date "a" and input "b#c".
        return index > 0 && index < content.length() - 1;
    }

    /** '#' 之前的日期部分; 没有时为空串. */
    public String getDate() {
        String content = editInputView.getText().toString().trim();
        return hasDate() ? content.substring(0, content.indexOf('#')) : "";
    }

    public String getText() {
        // Raw text, untrimmed and unsplit, unlike getInputText.
        return editInputView.getText().toString();
    }

    /** 去掉日期部分后的输入内容 (同 getInputText). */
    public String getExceptDateText() {
        return getInputText();
    }

    public String getHintText() {
        CharSequence hint = editInputView.getHint();
        return hint == null ? "" : hint.toString();
    }

    public void setHintText(String hint) {
        editInputView.setHint(hint);
    }

    public void setInputType(int type) {
        editInputView.setInputType(type);
    }

    public void setTextChangeListener(TextWatcher watcher) {
        // Adds rather than replaces: each call registers one more watcher.
        editInputView.addTextChangedListener(watcher);
    }

    /** 作为搜索框: 单行, 键盘显示搜索键. */
    public void showSearchProcess() {
        editInputView.setSingleLine(true);
        // IME_ACTION_SEARCH is one of the actions the editor listener treats as completion.
        editInputView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }

    /** 全选已输入的内容并用蓝色高亮, 再次扫描时直接替换. */
    public void setBlueCheckStyle() {
        editInputView.selectAll();
        // With the whole text selected in this highlight color, typed input replaces it.
        editInputView.setHighlightColor(ContextCompat.getColor(getContext(), R.color.bg_input_complete));
    }

    public void setText(String text) {
        editInputView.setText(text);
        // Puts the cursor at the end of the new text.
        editInputView.setSelection(editInputView.getText().length());
    }

    public void setSelectColor(boolean selectColor) {
        this.selectColor = selectColor;
    }

    public OnCompleteListener getOnCompleteListener() {
        return onCompleteListener;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.onCompleteListener = listener;
    }

    public void setOnTextWatcherListener(OnTextWatcherListener listener) {
        this.onTextWatcherListener = listener;
    }

    public int getInputState() {
        return inputState;
    }

    public void setInputState(int state) {
        inputState = state;
        // Child views are looked up on every call rather than kept in fields.
        LinearLayout box = findViewById(R.id.mRelativeLayout);
        ProgressBar bar = findViewById(R.id.mInputBar);
        View complete = findViewById(R.id.mInputComplete);
        TextView unit = findViewById(R.id.mMultiInputUnit);
        // Visibility depends only on the state: the progress bar for 2, the done mark for 3, the
        // unit label for 5 and 6.
        bar.setVisibility(state == State_search ? VISIBLE : GONE);
        complete.setVisibility(state == State_search_success ? VISIBLE : GONE);
        unit.setVisibility(state == STATE_UNIT || state == STATE_UNIT_DISABLE ? VISIBLE : GONE);
        int color = R.color.black;
        int background = R.drawable.wms_bg_input_normal;
        boolean enabled = true;
        boolean focus = false;
        // The defaults (black text, normal background, enabled, no focus) apply unless a case
        // changes them. For example, state 4 gives the error background, the error color and
        // focus.
        switch (state) {
            case State_INIT:
            case STATE_UNIT:
                focus = true;
                break;
            case State_NO_RIGHT:
            case STATE_UNIT_DISABLE:
                background = R.drawable.wms_bg_multi_input_disable;
                enabled = false;
                break;
            case State_search:
                color = R.color.primary;
                break;
            case State_search_success:
                background = R.drawable.wms_bg_input_complete;
                color = R.color.primary;
                enabled = false;
                break;
            case State_search_fail:
                background = R.drawable.wms_bg_input_error;
                color = R.color.text_error;
                focus = true;
                // Selecting the wrong entry lets the next input replace it.
                editInputView.selectAll();
                break;
            default:
                color = R.color.primary;
                break;
        }
        box.setBackgroundResource(background);
        editInputView.setTextColor(ContextCompat.getColor(getContext(), color));
        // Overrides the primary color set just above, only for state 3.
        if (selectColor && state == State_search_success) {
            editInputView.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_input_complete));
        }
        // States 1, 3 and 6 disable the EditText.
        editInputView.setEnabled(enabled);
        if (focus) {
            // Focus is requested 200 ms later through the view's message queue, while clearing
            // focus happens at once.
            editInputView.postDelayed(() -> editInputView.requestFocus(), 200);
        } else {
            editInputView.clearFocus();
        }
    }
}
