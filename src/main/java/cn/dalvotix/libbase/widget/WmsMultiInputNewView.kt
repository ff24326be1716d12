/*
 * A labelled text-entry widget that inflates a layout holding a title, an EditText, a unit label,
 * a progress bar, a completion image, a check icon and a read-only text view, and drives all of
 * them from one integer state. Construction reads styled attributes into fields. setView pushes
 * those fields onto the child views and wires the listeners. switchState then repaints
 * backgrounds, colours, visibility and enabled flags for whichever of the thirteen STATE_
 * constants is current. Pressing the keyboard's Done action on non-blank text moves the view to
 * STATE_COMPLETE and notifies callers; entering STATE_COMPLETE or STATE_ERROR plays a short sound
 * from a SoundPool that is released on detach and rebuilt on attach. Text read back through
 * getInputText or date can be split at the first '#'.
 */
package cn.dalvotix.libbase.widget

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.util.UiUtil

import java.util.regex.Pattern

/**
 * Registers itself as the focus listener of the inner EditText, so every focus change of that
 * field lands in onFocusChange below.
 */
class WmsMultiInputNewView : RelativeLayout, View.OnFocusChangeListener {
    private var mInputText: String? = null
    /**
     * -1 (written -0x1) marks colour, gravity and input type as not set, and setView skips the
     * colour and gravity while they still hold it; when attributes are given, the colour fields
     * fall back to R.color.primary instead of -1.
     */
    private var mInputColor = -0x1
    private var mInputGravity = -0x1
    private var mInputTitleColor = -0x1
    private var mInputTitle: String? = null
    private var mInputUnit: String? = null
    private var mInputHint: String? = null
    private var mInputType = -0x1
    private var mSoundPool: SoundPool? = null
    /**
     * Called from onTextChanged on every edit, including the edits that afterTextChanged makes
     * itself.
     */
    private var onTextViewChangeListener: (() -> Unit)? = null
    /**
     * Invoked at the start of afterTextChanged, before the leading-zero and decimal rules edit the
     * text, so it first sees the text as typed and is called again for each rewrite.
     */
    private var onTextChangeListner: (() -> Unit)? = null
    /**
     * Receives hasFocus after onFocusChange has already swapped the background.
     */
    private var mFocusChangeListener: ((Boolean) -> Unit)? = null

    /**
     * Invoked after OnCompleteListener when Done is pressed on non-blank text; it takes no
     * argument, so callers read the text back themselves.
     */
    private var completeListener: (() -> Unit)? = null
    fun setCompleteListener(listener: () -> Unit) {
        this.completeListener = listener
    }

    fun setTextViewChangeListener(listener: () -> Unit) {
        this.onTextViewChangeListener = listener
    }

    fun setTextChangeListener(listener: () -> Unit) {
        this.onTextChangeListner = listener
    }

    fun setDisableFocus() {
    }

    fun setFocusChangeListener(listener: (Boolean) -> Unit) {
        this.mFocusChangeListener = listener
    }

    /**
     * Called from each constructor body, which in Kotlin runs after every property initializer of
     * the class, so soundID, inputFilters and the state fields declared further down already exist
     * here. The layout must be inflated before setView touches mEtInputContent, because its lazy
     * lookup uses findViewById. Without attributes the fields keep their initial values, e.g.
     * gravity -1 and state STATE_INPUT.
     */
    private fun initView(attrs: AttributeSet?, defStyle: Int) {
        LayoutInflater.from(context).inflate(R.layout.wms_layout_wms_multi_input_new_view, this, true)
        if (attrs != null) {
            val typeArray = context.obtainStyledAttributes(attrs, R.styleable.WmsMultiInputView, defStyle, 0)
            //调整 mInputState 设置默认值为0
            mInputState = typeArray.getInt(R.styleable.WmsMultiInputView_multi_input_state, STATE_INPUT)
            mInputText = typeArray.getString(R.styleable.WmsMultiInputView_multi_input_text)
            mInputHint = typeArray.getString(R.styleable.WmsMultiInputView_multi_input_hint_text)
            mInputUnit = typeArray.getString(R.styleable.WmsMultiInputView_multi_input_unit)
            mInputTitle = typeArray.getString(R.styleable.WmsMultiInputView_multi_input_title)
            mInputTitleColor = typeArray.getColor(R.styleable.WmsMultiInputView_multi_input_title_color, ContextCompat.getColor(context, R.color.primary))
            mInputGravity = typeArray.getInt(R.styleable.WmsMultiInputView_multi_input_gravity, mInputGravity)
            mInputColor = typeArray.getColor(R.styleable.WmsMultiInputView_multi_input_color, ContextCompat.getColor(context, R.color.primary))
            // Stored as-is and assigned to the EditText's inputType in setView; the attribute
            // default is plain text.
            mInputType = typeArray.getInteger(R.styleable.WmsMultiInputView_android_inputType, InputType.TYPE_CLASS_TEXT)
            // A positive value becomes a LengthFilter in setView; the default -1 adds none.
            maxLength = typeArray.getInt(R.styleable.WmsMultiInputView_android_maxLength, maxLength)
            maxLines = typeArray.getInt(R.styleable.WmsMultiInputView_android_maxLines, maxLines)
            // Only an explicit attribute overrides mTouchModel, which otherwise stays true.
            if (typeArray.hasValue(R.styleable.WmsMultiInputView_android_focusableInTouchMode)) {
                mTouchModel = typeArray
                        .getBoolean(R.styleable.WmsMultiInputView_android_focusableInTouchMode, true)
            }
            // A pixel dimension; -1 means no size was given, and setView then leaves all three
            // text sizes alone.
            inputSize = typeArray.getDimension(R.styleable.WmsMultiInputView_multi_input_size, inputSize)
            // Recycling hands the TypedArray back to the framework, so every read must happen
            // before this line.
            typeArray.recycle()
        }
        // setView runs before initSoundPool, so if the initial state is STATE_COMPLETE or
        // STATE_ERROR, mSoundPool is still null and switchState plays no sound.
        setView()
        initSoundPool()
    }

    /**
     * Creates a pool limited to two simultaneous streams and loads two sounds under fixed keys: 1
     * for R.raw.checked, played by STATE_COMPLETE, and 2 for R.raw.failed, played by STATE_ERROR.
     * It is called again from onAttachedToWindow after a detach has released the pool, and the
     * keys are then overwritten with the new pool's sample IDs.
     */
    private fun initSoundPool() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // for Android 5.0 and above version
            val builder = SoundPool.Builder()
            builder.setMaxStreams(2)

            val attrBuilder = AudioAttributes.Builder()
            // Routes the pool's output through the music stream by way of the legacy stream type.
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC)
            builder.setAudioAttributes(attrBuilder.build())
            mSoundPool = builder.build()
        } else {
            // for old version
            mSoundPool = SoundPool(2, AudioManager.STREAM_SYSTEM, 5)
        }
        // SoundPool.load returns a sample ID and loads in the background, so a play call made
        // before loading finishes may be silent.
        soundID[1] = mSoundPool!!.load(context, R.raw.checked, 1)
        soundID[2] = mSoundPool!!.load(context, R.raw.failed, 1)
    }
    /**
     * The current STATE_ constant; change it through the inputState property so that switchState
     * also runs.
     */
    private var mInputState = STATE_INPUT
    private var inputSize = -1f
    private var maxLength = -1
    private var maxLines = 1
    /**
     * Filters added through addFilter or the maxLength attribute; the list is rebuilt into the
     * EditText's filter array on each change.
     */
    private val inputFilters = ArrayList<InputFilter>()
    /**
     * Java-style callback that receives the trimmed text on Done; completeListener is the
     * argument-free variant.
     */
    fun setOnCompleteListener(onCompleteListener: OnCompleteListener) {
        this.onCompleteListener = onCompleteListener
    }

    /**
     * Handles only IME_ACTION_DONE. Text that is blank after trimming characters up to space
     * returns false, so the keyboard's default handling goes on. Otherwise, setting inputState
     * runs switchState(STATE_COMPLETE), which clears focus, disables the field and plays the
     * checked sound, and then both listeners are told. The string passed on is the raw trimmed
     * text with any '#' prefix included, not the result of getInputText.
     */
    private var editorActionListener: TextView.OnEditorActionListener? = object : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val contentStr = v.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(contentStr)) {
                    return false
                }
                inputState = STATE_COMPLETE
                if (onCompleteListener != null) {
                    onCompleteListener!!.onComplete(contentStr)
                }
                completeListener?.invoke()
                return true
            }
            return false
        }
    }
    /**
     * Used only through setInputFilter. It judges the whole inserted chunk: exactly one space
     * passes, and a chunk made only of ASCII letters and digits passes. Anything else is replaced
     * by an empty string and so dropped. Typing 'a' passes, while pasting 'ab c' contains a space
     * and is not a lone space, so the whole paste is discarded.
     */
    private var filter: InputFilter = InputFilter { source, _, _, _, _, _ ->
        if (source == " ") source else if (source != null && Pattern.compile("[0-9a-zA-Z]+").matcher(source).matches()) source else ""

    }
    /**
     * Maps keys 1 and 2 to SoundPool sample IDs; the size check before playing relies on
     * initSoundPool having filled it.
     */
    private val soundID: HashMap<Int, Int> = HashMap()

    private var onCompleteListener: OnCompleteListener? = null
    /**
     * Resolved on first use, which is in setView after inflation; reading it before the layout is
     * inflated would find nothing. That first access also registers this view as the field's focus
     * listener.
     */
    val mEtInputContent: EditText by lazy {
        val view = findViewById<EditText>(R.id.mEtInputContent)
        view.setOnFocusChangeListener(this)
        view
    }

    /**
     * Decides whether the field may take focus by touch, and whether states INPUT, UNIT, CHECK,
     * SELECT_COMPLETE and UNIT_ERROR request focus after 200 ms.
     */
    private var mTouchModel = true

    constructor(context: Context) : super(context) {
        initView(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(attrs, defStyle)
    }

    /**
     * Applies the attribute fields to the child views once, during construction. Colour and
     * gravity are applied only when they differ from -1, and strings only when non-empty. The hint
     * goes both to the EditText and to mTvInputContent, so the check-state text view shows it in
     * the lighter colour until setCheckText replaces it.
     */
    private fun setView() {
        if (mInputColor != -0x1) {
            mEtInputContent.setTextColor(mInputColor)
        }
        if (!TextUtils.isEmpty(mInputHint)) {
            mEtInputContent.hint = mInputHint
            setCheckHintText(mInputHint!!)
        }
        mEtInputContent.inputType = mInputType
        if (mInputGravity != -0x1) {
            mEtInputContent.gravity = mInputGravity
        }
        if (!TextUtils.isEmpty(mInputText)) {
            mEtInputContent.setText(mInputText)
        }
        if (!TextUtils.isEmpty(mInputTitle)) {
            findViewById<TextView>(R.id.mMultiInputTitle).text = mInputTitle
        }
        if (!TextUtils.isEmpty(mInputUnit)) {
            findViewById<TextView>(R.id.mMultiInputUnit).text = mInputUnit
        }
        // One pixel size drives the title, unit and input text; it is converted by UiUtil.px2sp
        // because the textSize setter expects scaled pixels.
        if (inputSize != -1f) {
            findViewById<TextView>(R.id.mMultiInputUnit).textSize = UiUtil.px2sp(context, inputSize).toFloat()
            findViewById<TextView>(R.id.mMultiInputTitle).textSize = UiUtil.px2sp(context, inputSize).toFloat()
            mEtInputContent.textSize = UiUtil.px2sp(context, inputSize).toFloat()
        }
        mEtInputContent.setOnEditorActionListener(editorActionListener)
        mEtInputContent.onFocusChangeListener = this
        // The length filter enters inputFilters first, so it stays in effect when addFilter
        // appends more filters later.
        if (maxLength > 0) {
            inputFilters.add(InputFilter.LengthFilter(maxLength))
            mEtInputContent.filters = inputFilters.toTypedArray()
        }
        mEtInputContent.isFocusableInTouchMode = mTouchModel
        // The initial text set above is written before the TextWatcher is added, so neither change
        // listener sees it.
        switchState(mInputState)
        // Any touch makes the field focusable in touch mode, even if the attribute said otherwise;
        // returning false lets the EditText handle the touch as usual.
        mEtInputContent.setOnTouchListener { _, _ ->
            mEtInputContent.isFocusableInTouchMode = true
            false
        }
        // Maximum number of digits kept after the decimal point by the watcher below.
        val length = 4

        /**
         * 限制小数点后的位数
         */
        mEtInputContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                if (onTextViewChangeListener != null) {
                    onTextViewChangeListener?.invoke()
                }
            }

            // The numeric clean-up below runs only once setTextChangeListener has been called,
            // and that listener is told of each change; without it, the text is never altered here.
            override fun afterTextChanged(s: Editable) {
                if (onTextChangeListner != null) {
                    onTextChangeListner?.invoke()
                    val text = s.toString()
                    // The rules read the text as it stood when this call began. Each edit of s
                    // makes the framework call afterTextChanged again, and the three rules exclude
                    // one another by dot position, so at most one fires per pass and the next pass
                    // sees its result.
                    var posDot = text.indexOf(".", 0, false)

                    /**
                     * 对于没有传入小数的类型 限制以0开头
                     */
                    if (posDot == -1 && text.length > 1) {
                        if (text.startsWith("0")) {
                            s.replace(0, 1, "")
                        }
                    }

                    /**
                     * 如果第一位为.则去掉
                     */
                    if (posDot == 0) {
                        s.delete(0, 1)
                        return
                    }

                    /**
                     * 限制小数点的长度
                     */
                    if (posDot > 0) {
                        if (text.length - posDot - 1 > length) {
                            s.delete(posDot + length + 1, posDot + length + 2)
                        }
                    }


                    // Empty text stops here, so the scan below never indexes an empty string.
                    if (TextUtils.isEmpty(s)) {
                        return
                    }
                    // Gives the same span as trimming characters up to space: start moves right to
                    // the first visible character, then end moves left to the last one. For '  1.5
                    // ', start stops at 2 and end at 4, giving '1.5'. All-blank text ends with
                    // start one past end, so the span is empty.
                    var start = 0
                    var end = s.toString().length - 1
                    var hasFirstValid: Boolean = false
                    while (start <= end) {
                        var candidate: Char? = if (!hasFirstValid) s.toString()[start] else s.toString()[end]
                        var isValid = candidate!! > 32.toChar()
                        if (!hasFirstValid) {
                            if (isValid) {
                                hasFirstValid = true
                            } else {
                                start++
                            }
                        } else if (isValid) {
                            break
                        } else {
                            end--
                        }
                    }
                    val trimmedText = s.subSequence(start, end + 1).toString()
                    if (trimmedText.contains(".")) {
                        var start = 0
                        var end = s.toString().length - 1
                        var hasFirstValid: Boolean = false
                        while (start <= end) {
                            var candidate: Char? = if (!hasFirstValid) s.toString()[start] else s.toString()[end]
                            var isValid = candidate!! > 32.toChar()
                            if (!hasFirstValid) {
                                if (isValid) {
                                    hasFirstValid = true
                                } else {
                                    start++
                                }
                            } else if (isValid) {
                                break
                            } else {
                                end--
                            }
                        }
                        val trimmedText = s.subSequence(start, end + 1).toString()
                        val split = trimmedText.split(Regex("."))
                        val length = if (split.size > 1 && split[1].length > 2) {
                            s.subSequence(0, split[0].length + 1)
                        } else -1
                    }

                }
            }
        })
    }

    /**
     * Gaining focus shows the normal background and losing it shows the disabled one, whatever the
     * current state drew before; for example, an error background is replaced once focus moves.
     * The caller's listener is told next. Afterwards STATE_UNIT_COMPLETE and STATE_EDIT_COMPLETE
     * get the normal background back, so those two states never look disabled after losing focus.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_input_normal)
        } else {
            findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_multi_input_disable)
        }
        if (mFocusChangeListener != null) {
            mFocusChangeListener?.invoke(hasFocus)
        }
        //需要单独重写
        if (mInputState == STATE_UNIT_COMPLETE || mInputState == STATE_EDIT_COMPLETE) {
            findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_input_normal)
        }

    }

    /**
     * 根据状态切换背景、文案颜色和控件显示
     */
    private fun switchState(inputState: Int) {
        // Each branch sets the container background, the title and input colours, and the
        // visibility of the unit label, progress bar, completion image, check icon and check text
        // view. A value outside 0 to 12 matches no branch and leaves the view unchanged. Focus
        // requests are posted with a 200 ms delay rather than made at once.
        when (inputState) {
            // Editable entry with only the EditText shown; focus follows only when mTouchModel is
            // true.
            STATE_INPUT -> {
                findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_input_normal)
                findViewById<TextView>(R.id.mMultiInputTitle).setTextColor(ContextCompat.getColor(context, R.color.assist_app_color))
                mEtInputContent.setTextColor(ContextCompat.getColor(context, R.color.black))
                findViewById<TextView>(R.id.mMultiInputUnit).visibility = View.GONE
                findViewById<ProgressBar>(R.id.mInputBar).visibility = View.GONE
                findViewById<ImageView>(R.id.mInputComplete).visibility = View.GONE
                findViewById<IconFont>(R.id.mInputCheck).visibility = View.GONE
                findViewById<TextView>(R.id.mTvInputContent).visibility = View.GONE
                mEtInputContent.isEnabled = true
                mEtInputContent.visibility = View.VISIBLE
                if (mTouchModel) {
                    mEtInputContent.postDelayed({
                        mEtInputContent.requestFocus()
                    }, 200)
                }

            }
            // Read-only look: focus is cleared before the disabled background is set, and the
            // field is disabled but stays visible.
            STATE_DISABLE -> {
                mEtInputContent.clearFocus()
                findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_multi_input_disable)

                findViewById<TextView>(R.id.mMultiInputTitle).setTextColor(ContextCompat.getColor(context, R.color.assist_app_color))
                mEtInputContent.setTextColor(ContextCompat.getColor(context, R.color.black))

                findViewById<TextView>(R.id.mMultiInputUnit).visibility = View.GONE
                findViewById<ProgressBar>(R.id.mInputBar).visibility = View.GONE
                findViewById<ImageView>(R.id.mInputComplete).visibility = View.GONE
                findViewById<TextView>(R.id.mTvInputContent).visibility = View.GONE
                findViewById<IconFont>(R.id.mInputCheck).visibility = View.GONE
                mEtInputContent.isEnabled = false
                mEtInputContent.visibility = View.VISIBLE

            }
            // Shows the progress bar; isEnabled keeps whatever value the previous state set.
            STATE_LOADING -> {
                mEtInputContent.clearFocus()

                findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_input_normal)
                findViewById<TextView>(R.id.mMultiInputTitle).setTextColor(ContextCompat.getColor(context, R.color.primary))
                mEtInputContent.setTextColor(ContextCompat.getColor(context, R.color.primary))
                findViewById<TextView>(R.id.mMultiInputUnit).visibility = View.GONE
                findViewById<ProgressBar>(R.id.mInputBar).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.mInputComplete).visibility = View.GONE
                findViewById<IconFont>(R.id.mInputCheck).visibility = View.GONE
                findViewById<TextView>(R.id.mTvInputContent).visibility = View.GONE
                mEtInputContent.visibility = View.VISIBLE
            }
            // Disables the field and plays the checked sound if the pool exists and IDs were
            // loaded; this is also the state the Done action enters.
            STATE_COMPLETE -> {
                mEtInputContent.clearFocus()
                findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_input_complete)
                findViewById<TextView>(R.id.mMultiInputTitle).setTextColor(ContextCompat.getColor(context, R.color.primary))
                mEtInputContent.setTextColor(ContextCompat.getColor(context, R.color.primary))
                mEtInputContent.isEnabled = false
                findViewById<TextView>(R.id.mMultiInputUnit).visibility = View.GONE

                findViewById<ProgressBar>(R.id.mInputBar).visibility = View.GONE
                findViewById<ImageView>(R.id.mInputComplete).visibility = View.VISIBLE
                findViewById<IconFont>(R.id.mInputCheck).visibility = View.GONE
                findViewById<TextView>(R.id.mTvInputContent).visibility = View.GONE
                mEtInputContent.visibility = View.VISIBLE
                if (mSoundPool != null && soundID.size > 0) {
                    mSoundPool!!.play(soundID[1]!!, 1f, 1f, 0, 0, 1f)
                }

            }
            // Error styling comes from setErrorText, which acts only on non-empty text; with empty
            // text the title and input keep the previous state's colours. Focus is requested
            // whatever mTouchModel says, and the failed sound plays.
            STATE_ERROR -> {
                findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_input_error)
                findViewById<TextView>(R.id.mMultiInputUnit).visibility = View.GONE

                findViewById<ProgressBar>(R.id.mInputBar).visibility = View.GONE
                findViewById<IconFont>(R.id.mInputCheck).visibility = View.GONE
                findViewById<ImageView>(R.id.mInputComplete).visibility = View.GONE
                findViewById<TextView>(R.id.mTvInputContent).visibility = View.GONE
                mEtInputContent.visibility = View.VISIBLE
                setErrorText(getInputText())
//                到处判断都需要facus
                mEtInputContent.isEnabled = true
                mEtInputContent.postDelayed({
                    mEtInputContent.requestFocus()
                }, 200L)
                if (mSoundPool != null && soundID.size > 0) {
                    mSoundPool!!.play(soundID[2]!!, 1f, 1f, 0, 0, 1f)
                }
            }
            // Shows the unit label in black beside an editable field.
            STATE_UNIT -> {
                findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_input_normal)

                findViewById<TextView>(R.id.mMultiInputTitle).setTextColor(ContextCompat.getColor(context, R.color.assist_app_color))
                mEtInputContent.setTextColor(ContextCompat.getColor(context, R.color.black))

                findViewById<TextView>(R.id.mMultiInputUnit).setTextColor(ContextCompat.getColor(context, R.color.black))
                findViewById<TextView>(R.id.mMultiInputUnit).visibility = View.VISIBLE

                findViewById<ProgressBar>(R.id.mInputBar).visibility = View.GONE
                findViewById<ImageView>(R.id.mInputComplete).visibility = View.GONE
                findViewById<IconFont>(R.id.mInputCheck).visibility = View.GONE
                findViewById<TextView>(R.id.mTvInputContent).visibility = View.GONE
//                到处判断都需要facus
                mEtInputContent.isEnabled = true
                if (mTouchModel) {
                    mEtInputContent.postDelayed({
                        mEtInputContent.requestFocus()
                    }, 200L)
                }
                mEtInputContent.visibility = View.VISIBLE
                mEtInputContent.isEnabled = true

            }
            // Unlike STATE_DISABLE, this also disables the container layout and keeps the unit
            // label visible.
            STATE_UNIT_DISABLE -> {
                mEtInputContent.clearFocus()

                findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_multi_input_disable)

                findViewById<TextView>(R.id.mMultiInputTitle).setTextColor(ContextCompat.getColor(context, R.color.assist_app_color))
                mEtInputContent.setTextColor(ContextCompat.getColor(context, R.color.black))

                findViewById<TextView>(R.id.mMultiInputUnit).setTextColor(ContextCompat.getColor(context, R.color.black))
                mEtInputContent.visibility = View.VISIBLE

                findViewById<TextView>(R.id.mMultiInputUnit).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.mInputBar).visibility = View.GONE
                findViewById<ImageView>(R.id.mInputComplete).visibility = View.GONE
                findViewById<IconFont>(R.id.mInputCheck).visibility = View.GONE
                findViewById<TextView>(R.id.mTvInputContent).visibility = View.GONE
                mEtInputContent.isEnabled = false
                findViewById<LinearLayout>(R.id.mRelativeLayout)
                        .isEnabled = false

            }
            // Hides the EditText and shows mTvInputContent with the check icon; getCheckText and
            // setCheckText work on that text view.
            STATE_CHECK -> {
                mEtInputContent.clearFocus()
                findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_input_normal)

                findViewById<TextView>(R.id.mMultiInputTitle).setTextColor(ContextCompat.getColor(context, R.color.assist_app_color))
                mEtInputContent.setTextColor(ContextCompat.getColor(context, R.color.black))
                mEtInputContent.visibility = View.GONE
                findViewById<TextView>(R.id.mMultiInputUnit).visibility = View.GONE

                findViewById<ProgressBar>(R.id.mInputBar).visibility = View.GONE
                findViewById<ImageView>(R.id.mInputComplete).visibility = View.GONE
                findViewById<IconFont>(R.id.mInputCheck).visibility = View.VISIBLE
                if (mTouchModel) {
                    findViewById<TextView>(R.id.mTvInputContent).postDelayed({
                        mEtInputContent.requestFocus()
                    }, 200L)
                }
                findViewById<TextView>(R.id.mTvInputContent).visibility = View.VISIBLE

            }
            // Same views as STATE_CHECK, but with the disabled background and no focus request.
            STATE_CHECK_DISABLE -> {
                mEtInputContent.clearFocus()
                findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_multi_input_disable)

                findViewById<TextView>(R.id.mMultiInputTitle).setTextColor(ContextCompat.getColor(context, R.color.assist_app_color))
                mEtInputContent.setTextColor(ContextCompat.getColor(context, R.color.black))
                findViewById<TextView>(R.id.mTvInputContent).visibility = View.VISIBLE

                findViewById<TextView>(R.id.mMultiInputUnit).visibility = View.GONE
                findViewById<ProgressBar>(R.id.mInputBar).visibility = View.GONE
                findViewById<ImageView>(R.id.mInputComplete).visibility = View.GONE
                findViewById<IconFont>(R.id.mInputCheck).visibility = View.VISIBLE
                mEtInputContent.visibility = View.GONE

            }
            // Primary-coloured text in an enabled field without focus; onFocusChange keeps the
            // normal background for this state.
            STATE_EDIT_COMPLETE -> {
                findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_input_normal)

                findViewById<TextView>(R.id.mMultiInputTitle).setTextColor(ContextCompat.getColor(context, R.color.primary))
                mEtInputContent.setTextColor(ContextCompat.getColor(context, R.color.primary))
                findViewById<TextView>(R.id.mMultiInputUnit).visibility = View.GONE
                findViewById<ProgressBar>(R.id.mInputBar).visibility = View.GONE
                findViewById<ImageView>(R.id.mInputComplete).visibility = View.GONE
                findViewById<IconFont>(R.id.mInputCheck).visibility = View.GONE
                findViewById<TextView>(R.id.mTvInputContent).visibility = View.GONE
                mEtInputContent.isEnabled = true
                mEtInputContent.clearFocus()
                mEtInputContent.visibility = View.VISIBLE
            }
            // Leaves the unit label's visibility as the previous state set it, and selects all
            // text with the completion highlight.
            STATE_SELECT_COMPLETE -> {
                findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_input_normal)

                findViewById<TextView>(R.id.mMultiInputTitle).setTextColor(ContextCompat.getColor(context, R.color.primary))
                mEtInputContent.setTextColor(ContextCompat.getColor(context, R.color.primary))
                findViewById<ProgressBar>(R.id.mInputBar).visibility = View.GONE
                findViewById<IconFont>(R.id.mInputCheck).visibility = View.GONE
                findViewById<ImageView>(R.id.mInputComplete).visibility = View.GONE
                findViewById<TextView>(R.id.mTvInputContent).visibility = View.GONE
                mEtInputContent.visibility = View.VISIBLE
                //设置全选文案
                setCompleteSelectStyle()
                mEtInputContent.isEnabled = true
                if (mTouchModel) {
                    mEtInputContent.postDelayed({
                        mEtInputContent.requestFocus()
                    }, 200)
                }
            }
            // Unit label in primary colour; the field stays enabled but loses focus, and
            // onFocusChange keeps the normal background.
            STATE_UNIT_COMPLETE -> {
                mEtInputContent.clearFocus()

                findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_input_normal)

                findViewById<TextView>(R.id.mMultiInputTitle).setTextColor(ContextCompat.getColor(context, R.color.assist_app_color))
                mEtInputContent.setTextColor(ContextCompat.getColor(context, R.color.primary))

                findViewById<TextView>(R.id.mMultiInputUnit).setTextColor(ContextCompat.getColor(context, R.color.primary))
                findViewById<TextView>(R.id.mMultiInputUnit).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.mInputBar).visibility = View.GONE
                findViewById<ImageView>(R.id.mInputComplete).visibility = View.GONE
                findViewById<IconFont>(R.id.mInputCheck).visibility = View.GONE
                findViewById<TextView>(R.id.mTvInputContent).visibility = View.GONE
                mEtInputContent.visibility = View.VISIBLE
                mEtInputContent.isEnabled = true
            }
            // Colours the title, input and unit with the error colour before setErrorText runs, so
            // the red shows even when the text is empty; setErrorText then adds the select-all
            // highlight.
            STATE_UNIT_ERROR -> {
                findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_input_error)

                findViewById<TextView>(R.id.mMultiInputTitle).setTextColor(ContextCompat.getColor(context, R.color.text_error))
                mEtInputContent.setTextColor(ContextCompat.getColor(context, R.color.text_error))
                findViewById<TextView>(R.id.mMultiInputUnit).setTextColor(ContextCompat.getColor(context, R.color.text_error))
                mEtInputContent.visibility = View.VISIBLE
                findViewById<TextView>(R.id.mMultiInputUnit).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.mInputBar).visibility = View.GONE
                findViewById<ImageView>(R.id.mInputComplete).visibility = View.GONE
                findViewById<IconFont>(R.id.mInputCheck).visibility = View.GONE
                findViewById<TextView>(R.id.mTvInputContent).visibility = View.GONE
                setErrorText(getInputText())
//                到处判断都需要facus
                mEtInputContent.isEnabled = true
                mEtInputContent.isFocusableInTouchMode
                if (mTouchModel) {
                    mEtInputContent.postDelayed({
                        mEtInputContent.requestFocus()
                    }, 200L)
                }

            }
        }
    }

    /**
     * onAttachedToWindow puts the listener back, so the removal lasts only until the view is next
     * attached.
     */
    fun cancelEditorListener() {
        mEtInputContent.setOnEditorActionListener(null)
    }

    /**
     * Only the background changes; a later state switch or focus change can replace it.
     */
    fun setBackgroundLight() {
        findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_input_normal)
    }

    /**
     * Releases the SoundPool and nulls it so that onAttachedToWindow knows to rebuild it; the null
     * also makes switchState skip sounds while the view is detached.
     */
    override fun onDetachedFromWindow() {
        if (editorActionListener != null) {
            mEtInputContent.setOnEditorActionListener(null)
        }
        mSoundPool?.release()
        mSoundPool = null
        super.onDetachedFromWindow()
    }

    /**
     * Restores the Done handler and recreates the pool after a detach.
     */
    override fun onAttachedToWindow() {
        if (editorActionListener != null) {
            mEtInputContent.setOnEditorActionListener(editorActionListener)
        }
        if (mSoundPool == null) {
            initSoundPool()
        }
        super.onAttachedToWindow()
    }

    /**
     * The left padding is 26 raw pixels and is not scaled by density.
     */
    fun setEditTextCenter() {
        mEtInputContent.gravity = Gravity.CENTER
        mEtInputContent.setPadding(26, 0, 0, 0)
    }


    /**
     * 只单独设置文字
     */
    private fun setErrorText(errorText: String?) {
        // Blank text leaves colours and selection untouched; otherwise the whole text is selected
        // and shown with the error highlight.
        if (TextUtils.isEmpty(errorText)) {
            return
        }
        mEtInputContent.setTextColor(ContextCompat.getColor(context, R.color.text_error))
        mEtInputContent.selectAll()
        mEtInputContent.highlightColor = ContextCompat.getColor(context, R.color.bg_text_error)
        findViewById<TextView>(R.id.mMultiInputTitle).setTextColor(ContextCompat.getColor(context, R.color.text_error))
    }

    /**
     * With everything selected, the next keystroke replaces the completed value.
     */
    private fun setCompleteSelectStyle() {
        mEtInputContent.selectAll()
        mEtInputContent.highlightColor = ContextCompat.getColor(context, R.color.bg_input_complete)
    }

    // Kotlin callers read these as properties; Java callers and other Kotlin callers use the functions.
    val inputText: String @JvmName("inputTextValue") get() = getInputText()
    val editText: EditText @JvmName("editTextValue") get() = getEditText()

    /**
     * Returns the part after the first '#' when it sits in a splittable position, and otherwise
     * the trimmed text. Example: 'AB#123' gives '123', while '#123' and 'AB#' come back whole.
     */
    fun getInputText(): String {
        return if (hasDate()) {
            exceptDateText
        } else mEtInputContent.text.toString().trim { it <= ' ' }
    }

    /**
     * The trimmed text without the '#' split, for callers that need both parts.
     */
    fun getUnprocessedText(): String {
        return mEtInputContent.text.toString().trim { it <= ' ' }
    }

    /**
     * True whenever the trimmed text contains '#', even at the first or last position, where date
     * and exceptDateText do not split.
     */
    fun hasDate(): Boolean {
        return mEtInputContent.text.toString().trim { it <= ' ' }.contains("#") || mEtInputContent.text.toString()
                .trim { it <= ' ' }.contains("#")
    }

    /**
     * 当前EditText不包含"#"或"#"位置不合法时返回全部文案
     */
    val exceptDateText: String
        get() {
            val tempText = mEtInputContent.text.toString().trim { it <= ' ' }
            var tempIndex = tempText.indexOf("#", 0, false)
            if (tempIndex == -1) {
                tempIndex = tempText.indexOf("#", 0, false)
            }
            // A '#' at index 0 or as the last character counts as no split, so the full text comes
            // back.
            return if (tempIndex == -1 || tempIndex == 0 || tempIndex >= tempText.length - 1) {
                tempText
            } else tempText.substring(tempIndex + 1)
        }

    /**
     * Text before the first '#', or an empty string when there is no '#' or it sits at either end;
     * 'AB#123' gives 'AB'.
     */
    val date: String
        get() {
            val tempText = mEtInputContent.text.toString().trim { it <= ' ' }
            if (hasDate()) {
                var tempIndex = tempText.indexOf("#", 0, false)
                if (tempIndex == -1) {
                    tempIndex = tempText.indexOf("#", 0, false)
                }
                if (tempIndex != -1 && tempIndex != 0 && tempIndex < tempText.length - 1) {
                    return tempText.substring(0, tempIndex)
                }
            }
            return ""
        }

    /**
     * Reads the check-state text view, which holds the hint until setCheckText is called, so a
     * view that shows only the hint returns the hint.
     */
    fun getCheckText(): String {
        return findViewById<TextView>(R.id.mTvInputContent).text.toString().trim { it <= ' ' }
    }

    /**
     * The black colour marks a real value, as opposed to the lighter hint set by setCheckHintText.
     */
    fun setCheckText(content: String) {
        findViewById<TextView>(R.id.mTvInputContent).text = content
        findViewById<TextView>(R.id.mTvInputContent).setTextColor(ContextCompat.getColor(context, R.color.black))
    }

    fun setCheckHintText(content: String) {
        findViewById<TextView>(R.id.mTvInputContent).text = content
        findViewById<TextView>(R.id.mTvInputContent).setTextColor(ContextCompat.getColor(context, R.color.black_a26))
    }

    /**
     * Goes through the TextWatcher, so when a text-change listener is set the numeric rules also
     * apply to text set in code.
     */
    fun setInputText(text: String) {
        mEtInputContent.setText(text)
    }

    /**
     * Setting always reruns switchState, even for the current value, so sounds and delayed focus
     * requests repeat.
     */
    var inputState: Int
        get() = mInputState
        set(inputState) {
            this.mInputState = inputState
            switchState(inputState)
        }

    fun getTitleText(): String {
        return findViewById<TextView>(R.id.mMultiInputTitle).text.toString()
    }

    fun setTitleText(title: String) {
        findViewById<TextView>(R.id.mMultiInputTitle).text = title
    }

    /**
     * A null unit leaves the label empty.
     */
    fun setUnitText(unit: String?) {
        findViewById<TextView>(R.id.mMultiInputUnit).text = unit
    }

    fun getUnitText(): String {
        return findViewById<TextView>(R.id.mMultiInputUnit).text.toString()
    }

    fun getEditText(): EditText {
        return mEtInputContent
    }

    /**
     * Disables and unfocuses both the field and its container without changing mInputState; a
     * later state switch can enable the field again.
     */
    fun clearAllFocus() {
        mEtInputContent.isEnabled = false
        findViewById<LinearLayout>(R.id.mRelativeLayout).isEnabled = false
        mEtInputContent.clearFocus()
        findViewById<LinearLayout>(R.id.mRelativeLayout).clearFocus()
    }

    /**
     * Appends to inputFilters and reapplies the whole list, so filters accumulate; any array set
     * by setInputFilter is replaced.
     */
    fun addFilter(filter: InputFilter) {
        inputFilters.add(filter)
        mEtInputContent.filters = inputFilters.toTypedArray()

    }

    /**
     * Takes a string resource ID; unlike the hint attribute, this does not reach mTvInputContent.
     */
    fun setInputHint(hint: Int) {
        mEtInputContent.setHint(hint)
    }

    fun setInputHint(hint: String) {
        mEtInputContent.setHint(hint)
    }

    /**
     * Replaces every filter, including the length filter and those from addFilter, with the
     * alphanumeric one. inputFilters keeps its contents, so the next addFilter brings them back
     * without this one.
     */
    fun setInputFilter() {
        mEtInputContent.filters = arrayOf(filter)
    }

    companion object {
        /**
         * Values read by switchState and the inputState property; any other integer leaves the
         * view unchanged.
         */
        const val STATE_INPUT = 0
        const val STATE_DISABLE = 1
        /**
         * 异步查询状态
         */
        const val STATE_LOADING = 2
        /**
         * 查询成功展示
         */
        const val STATE_COMPLETE = 3
        /**
         * 失败隐藏详细信息
         */
        const val STATE_ERROR = 4
        /**
         * 计量单位
         */
        const val STATE_UNIT = 5
        /**
         * 单位不可用
         */
        const val STATE_UNIT_DISABLE = 6
        /**
         * 最上是复选框
         */
        const val STATE_CHECK = 7
        /**
         * 复选框只读
         */
        const val STATE_CHECK_DISABLE = 8
        /**
         * Enabled, primary-coloured field without focus.
         */
        const val STATE_EDIT_COMPLETE = 9
        /**
         * Editable field with all text selected in the completion highlight.
         */
        const val STATE_SELECT_COMPLETE = 10
        /**
         * Unit label in primary colour next to an enabled field.
         */
        const val STATE_UNIT_COMPLETE = 11
        /**
         * Error colours on the title, field and unit.
         */
        const val STATE_UNIT_ERROR = 12
    }

    /**
     * Implemented by callers to receive the trimmed text when Done is pressed on non-blank input.
     */
    interface OnCompleteListener {
        fun onComplete(completeStr: String)
    }
}
