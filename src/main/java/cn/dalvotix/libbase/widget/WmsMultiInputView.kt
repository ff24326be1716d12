/*
 * A labelled input row that inflates its own layout and drives the title, EditText, unit label,
 * progress bar, completion icon, check icon and a second text view from one integer state. Each
 * constructor goes through initView, which reads XML attributes into fields, has setView apply
 * them, add the listeners and render the first state through switchState, and then loads two
 * sounds that the complete and error states play. setInputState stores a new state and re-renders
 * it. Attach and detach put back or remove the Enter-key listener and rebuild or release the
 * SoundPool. Callers read the typed value through getInputText, which drops a prefix ending at the
 * first '#'.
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
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.util.NumberUtil
import cn.dalvotix.libbase.util.UiUtil
import com.blankj.utilcode.util.ToastUtils

class WmsMultiInputView : RelativeLayout,View.OnFocusChangeListener{

    /**
     * Called by onFocusChange with the new focus flag, after the background has been swapped for
     * that flag.
     */
    private var mFocusChangeListener:((Boolean)->Unit) ?= null
    /**
     * Stays -1 only when the view is built without attributes. With attributes, getColor falls
     * back to R.color.primary, so setView then always applies a colour.
     */
    private var mInputColor:Int = -1//输入文本颜色
    private var mInputTitleColor:Int = -1//标题颜色
    /**
     * Applied once in setView. Later reads go to the EditText, not to this field.
     */
    private var mInputText:String?= null//输入框中的text
    private var mInputHint:String ?= null//默认显示
    private var mInputUnit:String ?= null//单位
    private var mInputTitle:String ?= null//标题
    /**
     * Falls back to TYPE_CLASS_TEXT when attributes exist. It is -1 only without attributes, and
     * then setView leaves the EditText's own input type alone.
     */
    private var mInputType:Int = -1//输入类型
    private var mInputGravity:Int = -1//输入框位置
    /**
     * The state last passed to switchState. onFocusChange reads it to keep the normal background
     * in the two "complete after input" states.
     */
    private var mInputState = STATE_INPUT//输入显示类型

    /**
     * A pixel value from getDimension, with -1f meaning unset. setView converts it with
     * UiUtil.px2sp, because TextView.textSize is set in sp.
     */
    private var inputSize:Float= -1f//输入字体大小
    /**
     * Only a value above 0 adds a LengthFilter. The default -1, or 0, leaves the length open.
     */
    private var maxLength:Int = -1//输入字长
    private var maxLines:Int = 1//最大行数
    /**
     * Collects filters so that each addFilter call reapplies the whole list. The LengthFilter from
     * maxLength and later filters therefore stay together. setInputFilter bypasses this list.
     */
    private val inputFilters: ArrayList<InputFilter> = arrayListOf()
    /**
     * Built in initView. It is released and set to null on detach and built again on attach when
     * null.
     */
    private var mSoundPool:SoundPool ?= null

    /**
     * Key 1 holds the load id of the sound played by STATE_COMPLETE, and key 2 the one played by
     * the error state. Detach clears the map, which is why the play calls check that it is not
     * empty.
     */
    private val soundID = hashMapOf<Int,Int>()

    /**
     * These values serve both the multi_input_state attribute and setInputState. A value outside
     * 0..12 matches no branch of switchState, so the view keeps its previous look while
     * mInputState still takes the value.
     */
    companion object {
        const val STATE_INPUT:Int = 0 //输入状态
        const val STATE_DISABLE:Int = 1 //不可用状态
        const val STATE_LOADING:Int = 2 //加载状态
        const val STATE_COMPLETE:Int = 3 //完成状态
        const val STATE_ERROR:Int = 4 //错误状态
        const val STATE_UNIT:Int = 5 //单位显示状态
        const val STATE_UNIT_DISABLE:Int = 6 //单位不可编辑状态
        const val STATE_CHECK:Int = 7 //复选状态
        const val STATE_CHECK_DISABLE:Int = 8 //复选不可编辑状态
        const val STATE_EDIT_COMPLETE:Int = 9 //输入后入库
        const val STATE_SELECT_COMPLETE:Int = 10 //选择后入库
        const val STATE_UNIT_COMPLETE:Int = 11 //单位完成状态
        const val STATE_UNIT_ERROR: Int = 12 // 单位错误状态

    }

    /**
     * Looked up on first use. The layout must already be inflated by initView, so nothing that
     * runs before the constructor body may touch it.
     */
    val mEtInputContent : EditText by lazy { findViewById(R.id.mEtInputContent) as EditText }


    /**
     * When set, it turns on the digit check for the Enter key in editorActionListener.
     */
    private var onCompleteListener : OnCompleteListener?=null

    /**
     * Runs from onTextChanged on every edit, whether or not onTextChangeListner is set.
     */
    private var onTextViewChangeListener:(()->Unit) ?= null
    private var onTextChangeListner: (()->Unit) ?= null

    private var completeListener: (()->Unit) ?= null

    /**
     * Comes from android:focusableInTouchMode and decides whether the input states ask for focus
     * after 200 ms. A touch on the EditText sets focusableInTouchMode back to true anyway.
     */
    private var mTouchModel = true


    /**
     * Receives the text from getInputText, without any prefix up to '#', once the Enter key passes
     * the digit check.
     */
    interface OnCompleteListener {
        fun onComplete(inputText : String)
    }

    /**
     * Built without attributes, so every attribute field keeps its default and only switchState
     * styles the view.
     */
    constructor(context: Context):super(context){
        initView(null,0)
    }

    /**
     * The usual path for views declared in XML layouts.
     */
    constructor(context: Context ,attrs: AttributeSet?): super(context,attrs){
        initView(attrs,0)
    }

    /**
     * defStyle is passed on as the defStyleAttr of obtainStyledAttributes.
     */
    constructor(context: Context,attrs : AttributeSet ?,defStyle:Int) : super(context,attrs,defStyle){
        initView(attrs,defStyle)
    }

    fun setCompleteListener(listener:()->Unit){
        this.completeListener = listener
    }

    fun setTextViewChangeListener(listener: () -> Unit) {
        this.onTextViewChangeListener = listener
    }

    fun setTextChangeListener(listener: () -> Unit) {
        this.onTextChangeListner = listener
    }

    fun setDisableFocus(){
    }

    fun setFocusChangeListener(listener:(Boolean)->Unit){
        this.mFocusChangeListener = listener
    }

    /**
     * Inflating has to come first, because setView and mEtInputContent look up child views by id.
     * The fields are filled before setView reads them.
     */
    private fun initView(attrs: AttributeSet?, defStyle: Int) {
        LayoutInflater.from(context).inflate(R.layout.wms_layout_wms_multi_input_view,this, true)


        attrs?.let {
            // Uses defStyle as the default style attribute and 0 as the default style resource.
            val typeArray = context.obtainStyledAttributes(attrs, R.styleable.WmsMultiInputView, defStyle, 0)
            mInputState = typeArray.getInt(R.styleable.WmsMultiInputView_multi_input_state,STATE_INPUT)
            mInputText = typeArray.getString(R.styleable.WmsMultiInputView_multi_input_text)
            mInputHint = typeArray.getString(R.styleable.WmsMultiInputView_multi_input_hint_text)
            mInputUnit = typeArray.getString(R.styleable.WmsMultiInputView_multi_input_unit)
            mInputTitle = typeArray.getString(R.styleable.WmsMultiInputView_multi_input_title)
            mInputTitleColor = typeArray.getColor(R.styleable.WmsMultiInputView_multi_input_title_color , ContextCompat.getColor(context, R.color.primary))
            mInputGravity = typeArray.getInt(R.styleable.WmsMultiInputView_multi_input_gravity,mInputGravity)
            mInputColor = typeArray.getColor(R.styleable.WmsMultiInputView_multi_input_color , ContextCompat.getColor(context, R.color.primary))
            // android:inputType is read through the styleable index for that framework attribute
            // and falls back to plain text.
            mInputType = typeArray.getInteger(R.styleable.WmsMultiInputView_android_inputType,InputType.TYPE_CLASS_TEXT)
            maxLength = typeArray.getInt(R.styleable.WmsMultiInputView_android_maxLength,maxLength)
            maxLines = typeArray.getInt(R.styleable.WmsMultiInputView_android_maxLines,maxLines)
            // The flag is overwritten only when the attribute is present, so its default of true
            // holds otherwise.
            if (typeArray.hasValue(R.styleable.WmsMultiInputView_android_focusableInTouchMode)){
                mTouchModel = typeArray.getBoolean(R.styleable.WmsMultiInputView_android_focusableInTouchMode,true)
            }
            inputSize = typeArray.getDimension(R.styleable.WmsMultiInputView_multi_input_size,inputSize)

            // Hands the TypedArray back to the framework. Nothing may read typeArray after this.
            typeArray.recycle()
        }
        setView()

        initSoundPool()
    }

    /**
     * Both branches allow two streams at once. API 21 and above uses the builder with a legacy
     * music stream type. Older versions use the deprecated constructor on the system stream with
     * quality 5.
     */
    private fun initSoundPool() {
        mSoundPool = if (Build.VERSION.SDK_INT >= 21) {
            SoundPool.Builder().apply {
                setMaxStreams(2)
                setAudioAttributes(AudioAttributes.Builder().apply {
                    setLegacyStreamType(AudioManager.STREAM_MUSIC)
                }.build())
            }.build()
        } else {
            SoundPool(2, AudioManager.STREAM_SYSTEM, 5)
        }
        // load returns an id at once and decodes in the background. The ids are stored under the
        // keys that switchState plays.
        soundID[1] = mSoundPool!!.load(context, R.raw.checked,1)
        soundID[2] = mSoundPool!!.load(context,R.raw.failed,1)
    }

    /**
     * Applies the attribute fields to the child views, then adds the listeners and renders
     * mInputState.
     */
    private fun setView() {
        if (mInputColor != -1){
            mEtInputContent.setTextColor(mInputColor)
        }

        if (mInputTitleColor != -1){
            findViewById<TextView>(R.id.mMultiInputTitle).setTextColor(mInputTitleColor)
        }

        // The hint also goes into mTvInputContent through setCheckHintText, so the check states
        // show it greyed out.
        if (!TextUtils.isEmpty(mInputHint)){
            mEtInputContent.hint = mInputHint
            setCheckHintText(mInputHint!!)
        }

        // The input type is set before the initial text, so the text is shown under the chosen
        // type.
        if (mInputType != -1) mEtInputContent.setInputType(mInputType)

        if (!TextUtils.isEmpty(mInputText)){
            mEtInputContent.setText(mInputText)
        }

        if (!TextUtils.isEmpty(mInputTitle)){
            findViewById<TextView>(R.id.mMultiInputTitle).text = mInputTitle
        }

        if (!TextUtils.isEmpty(mInputUnit)){
            findViewById<TextView>(R.id.mMultiInputUnit).text = mInputUnit
        }

        if (inputSize != -1f){
            // All three text views get the same converted size, so title, unit and input line up.
            findViewById<TextView>(R.id.mMultiInputUnit).textSize = UiUtil.px2sp(context,inputSize).toFloat()
            findViewById<TextView>(R.id.mMultiInputTitle).textSize = UiUtil.px2sp(context,inputSize).toFloat()
            mEtInputContent.textSize = UiUtil.px2sp(context,inputSize).toFloat()

        }

        // The same listener is added again in onAttachedToWindow, which also undoes
        // cancelEditorListener.
        mEtInputContent.setOnEditorActionListener(editorActionListener)

        mEtInputContent.onFocusChangeListener = this


        // Example: android:maxLength="6" adds LengthFilter(6), and the list becomes the EditText's
        // whole filter array.
        if (maxLength>0){
            inputFilters.add(InputFilter.LengthFilter(maxLength))
            mEtInputContent.filters = inputFilters.toTypedArray()
        }

        mEtInputContent.isFocusableInTouchMode = mTouchModel


        // switchState runs after the colour steps above, and most branches set the title and input
        // colours themselves. mInputColor and mInputTitleColor stay visible only in STATE_ERROR
        // with empty text.
        switchState(mInputState)


        // Returning false lets the EditText handle the touch as usual. Tapping therefore gives
        // focus even when mTouchModel was false; that flag only stops the delayed requestFocus
        // calls.
        mEtInputContent.setOnTouchListener { view, motionEvent -> mEtInputContent.isFocusableInTouchMode = true; false }

        mEtInputContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Also runs for setText and setInputText calls, not only for typing.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                onTextViewChangeListener?.invoke()
            }

            override fun afterTextChanged(s: Editable) {
                // The clean-up below runs only after setTextChangeListener has been called, and
                // that listener is told of each change. Without it, the text stays as typed.
                if (onTextChangeListner == null) {
                    return
                }
                onTextChangeListner?.invoke()

                // A snapshot taken before any edit. posDot refers to this text even after the
                // edits below.
                val text = s.toString()

                val posDot = text.indexOf(".")

                // Drops one leading zero from a whole number. Edits made to s here call
                // afterTextChanged again, so "007" becomes "07" and then "7", while a lone "0"
                // stays.
                if (posDot == -1 && text.length > 1 && text.startsWith("0")) {
                    s.replace(0, 1, "")
                }
                // A dot typed first is removed, so ".5" becomes "5".
                if (posDot == 0) {
                    s.delete(0, 1)
                } else if (posDot > 0) {
                    // Allows at most four digits after the dot. For "1.23456", posDot is 1 and
                    // 7-1-1=5 > 4, so delete(6, 7) removes the '6' and leaves "1.2345".
                    if (text.length - posDot - 1 > 4) {
                        // 删除多余输入的字（不会显示出来）
                        s.delete(posDot + 5, posDot + 6)
                    }
                }

                // An edit above can leave the text empty, for example "." becomes "".
                if (TextUtils.isEmpty(s)) {
                    return
                }
                if (s.toString().trim { it <= ' ' }.contains(".")) {
                    val parts = s.toString().trim { it <= ' ' }.split(".".toRegex())
                        .toTypedArray()
                    if (parts.size > 1 && parts[1].length > 2) {
                        s.subSequence(0, parts[0].length + 1)
                    }
                }

            }
        })

    }

    /**
     * Focus swaps the background between normal and disabled before the listener runs.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus){
            findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_input_normal)
        }else{
            findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_multi_input_disable)
        }

        mFocusChangeListener?.invoke(hasFocus)


        // Checked after the listener runs, so a state change made by the listener counts here. In
        // these two states the normal background stays after focus is lost.
        if (mInputState == STATE_UNIT_COMPLETE || mInputState == STATE_EDIT_COMPLETE){
            findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_input_normal)
        }

    }

    /**
     * 输入切换不同状态
     */
    private fun switchState(state: Int) {
        // Each branch sets the background, colours, enabled flag and which of unit, progress bar,
        // completion icon, check icon and mTvInputContent are shown. A branch that skips a
        // property keeps whatever the previous state set.
        when(state){
            STATE_INPUT->{//输入状态
                findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_input_normal)
                findViewById<TextView>(R.id.mMultiInputTitle).setTextColor(ContextCompat.getColor(context, R.color.black))
                mEtInputContent.setTextColor(ContextCompat.getColor(context, R.color.black))
                findViewById<TextView>(R.id.mMultiInputUnit).visibility = View.GONE
                findViewById<ProgressBar>(R.id.mInputBar).visibility = View.GONE
                findViewById<ImageView>(R.id.mInputComplete).visibility = View.GONE
                findViewById<IconFont>(R.id.mInputCheck).visibility = View.GONE
                findViewById<TextView>(R.id.mTvInputContent).visibility = View.GONE
                mEtInputContent.isEnabled = true
                mEtInputContent.visibility = View.VISIBLE
                if (mTouchModel){
                    // The focus request runs 200 ms later. A switchState in that window does not
                    // cancel it.
                    mEtInputContent.postDelayed({mEtInputContent.requestFocus()},200)
                }
            }
            // Focus is cleared before disabling. The text stays visible in black on the disabled
            // background.
            STATE_DISABLE->{//不可编辑状态 灰色
                mEtInputContent.clearFocus()
                findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_multi_input_disable)
                findViewById<TextView>(R.id.mMultiInputTitle).setTextColor(ContextCompat.getColor(context, R.color.black))
                mEtInputContent.setTextColor(ContextCompat.getColor(context, R.color.black))
                findViewById<TextView>(R.id.mMultiInputUnit).visibility = View.GONE
                findViewById<ProgressBar>(R.id.mInputBar).visibility = View.GONE
                findViewById<ImageView>(R.id.mInputComplete).visibility = View.GONE
                findViewById<TextView>(R.id.mTvInputContent).visibility = View.GONE
                findViewById<IconFont>(R.id.mInputCheck).visibility = View.GONE
                mEtInputContent.isEnabled = false
                mEtInputContent.visibility = View.VISIBLE
            }
            // The enabled flag is not touched, so the EditText keeps the enabled state of the
            // previous state while the progress bar shows.
            STATE_LOADING->{//加载状态
                mEtInputContent.clearFocus()
                findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_input_normal)
                findViewById<TextView>(R.id.mMultiInputTitle).setTextColor(ContextCompat.getColor(context, R.color.primary))
                mEtInputContent.setTextColor(ContextCompat.getColor(context, R.color.primary))
                findViewById<TextView>(R.id.mMultiInputUnit).visibility = View.GONE
                findViewById<ProgressBar>(R.id.mInputBar).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.mInputComplete).visibility = View.GONE
                findViewById<TextView>(R.id.mTvInputContent).visibility = View.GONE
                findViewById<IconFont>(R.id.mInputCheck).visibility = View.GONE
                mEtInputContent.visibility = View.VISIBLE
            }
            // Disabled with the completion icon and sound 1. The size check skips the sound while
            // the view is detached and soundID is empty.
            STATE_COMPLETE->{//完成状态
                mEtInputContent.clearFocus()
                findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_input_complete)
                findViewById<TextView>(R.id.mMultiInputTitle).setTextColor(ContextCompat.getColor(context, R.color.primary))
                mEtInputContent.setTextColor(ContextCompat.getColor(context, R.color.primary))
                mEtInputContent.isEnabled = false
                findViewById<TextView>(R.id.mMultiInputUnit).visibility = View.GONE
                findViewById<ProgressBar>(R.id.mInputBar).visibility = View.GONE
                findViewById<ImageView>(R.id.mInputComplete).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mTvInputContent).visibility = View.GONE
                findViewById<IconFont>(R.id.mInputCheck).visibility = View.GONE
                mEtInputContent.visibility = View.VISIBLE
                if (mSoundPool != null && soundID.size > 0){
                    mSoundPool!!.play(soundID[1]!!, 1f, 1f, 0, 0, 1f)
                }
            }
            // Colours change only if setErrorText finds text in getInputText. Focus is requested
            // no matter what mTouchModel says, and sound 2 plays.
            STATE_ERROR->{//错误状态
                findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_input_error)
                findViewById<TextView>(R.id.mMultiInputUnit).visibility = View.GONE
                findViewById<ProgressBar>(R.id.mInputBar).visibility = View.GONE
                findViewById<IconFont>(R.id.mInputCheck).visibility = View.GONE
                findViewById<ImageView>(R.id.mInputComplete).visibility = View.GONE
                findViewById<TextView>(R.id.mTvInputContent).visibility = View.GONE
                mEtInputContent.visibility = View.VISIBLE
                setErrorText(getInputText())
                mEtInputContent.isEnabled = true
                mEtInputContent.postDelayed({ mEtInputContent.requestFocus() }, 200)
                if (mSoundPool != null && soundID.size > 0){
                    mSoundPool!!.play(soundID[2]!!, 1f, 1f, 0, 0, 1f)
                }
            }
            // The only input state that also shows the unit label, here in black.
            STATE_UNIT->{//单位输入状态
                findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_input_normal)
                findViewById<TextView>(R.id.mMultiInputTitle).setTextColor(ContextCompat.getColor(context, R.color.black))
                mEtInputContent.setTextColor(ContextCompat.getColor(context, R.color.black))
                findViewById<TextView>(R.id.mMultiInputUnit).setTextColor(ContextCompat.getColor(context, R.color.black))
                findViewById<TextView>(R.id.mMultiInputUnit).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.mInputBar).visibility = View.GONE
                findViewById<ImageView>(R.id.mInputComplete).visibility = View.GONE
                findViewById<IconFont>(R.id.mInputCheck).visibility = View.GONE
                findViewById<TextView>(R.id.mTvInputContent).visibility = View.GONE
                mEtInputContent.isEnabled = true
                if (mTouchModel){
                    mEtInputContent.postDelayed({mEtInputContent.requestFocus()},200)
                }
                mEtInputContent.visibility = View.VISIBLE
                mEtInputContent.isEnabled = true
            }
            // Besides the EditText, this branch disables the mRelativeLayout container. No other
            // branch enables it again.
            STATE_UNIT_DISABLE->{//单位不可编辑状态
                mEtInputContent.clearFocus()
                findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_multi_input_disable)
                findViewById<TextView>(R.id.mMultiInputTitle).setTextColor(ContextCompat.getColor(context, R.color.black))
                mEtInputContent.setTextColor(ContextCompat.getColor(context, R.color.black))
                findViewById<TextView>(R.id.mMultiInputUnit).setTextColor(ContextCompat.getColor(context, R.color.black))
                mEtInputContent.visibility = View.VISIBLE
                findViewById<TextView>(R.id.mMultiInputUnit).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.mInputBar).visibility = View.GONE
                findViewById<ImageView>(R.id.mInputComplete).visibility = View.GONE
                findViewById<IconFont>(R.id.mInputCheck).visibility = View.GONE
                findViewById<TextView>(R.id.mTvInputContent).visibility = View.GONE
                mEtInputContent.isEnabled = false
                findViewById<LinearLayout>(R.id.mRelativeLayout).isEnabled = false
            }
            // The EditText is hidden, and mTvInputContent with the check icon takes its place. The
            // delayed focus request still targets the EditText.
            STATE_CHECK->{//复选状态
                mEtInputContent.clearFocus()
                findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_input_normal)
                findViewById<TextView>(R.id.mMultiInputTitle).setTextColor(ContextCompat.getColor(context, R.color.black))
                mEtInputContent.setTextColor(ContextCompat.getColor(context, R.color.black))
                mEtInputContent.visibility = View.GONE
                findViewById<TextView>(R.id.mMultiInputUnit).visibility = View.GONE
                findViewById<ProgressBar>(R.id.mInputBar).visibility = View.GONE
                findViewById<ImageView>(R.id.mInputComplete).visibility = View.GONE
                findViewById<IconFont>(R.id.mInputCheck).visibility = View.VISIBLE
                if (mTouchModel){
                    findViewById<TextView>(R.id.mTvInputContent).postDelayed({mEtInputContent.requestFocus()},200)
                }
                findViewById<TextView>(R.id.mTvInputContent).visibility = View.VISIBLE
            }
            // Like STATE_CHECK, with the disabled background and no focus request. The EditText's
            // enabled flag is left as it was.
            STATE_CHECK_DISABLE->{  //复选不可编辑状态
                mEtInputContent.clearFocus()
                findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_multi_input_disable)
                findViewById<TextView>(R.id.mMultiInputTitle).setTextColor(ContextCompat.getColor(context, R.color.black))
                mEtInputContent.setTextColor(ContextCompat.getColor(context, R.color.black))
                findViewById<TextView>(R.id.mTvInputContent).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mMultiInputUnit).visibility = View.GONE
                findViewById<ProgressBar>(R.id.mInputBar).visibility = View.GONE
                findViewById<ImageView>(R.id.mInputComplete).visibility = View.GONE
                findViewById<IconFont>(R.id.mInputCheck).visibility = View.VISIBLE
                mEtInputContent.visibility = View.GONE
            }
            // Stays editable but loses focus. onFocusChange then keeps the normal background
            // instead of the disabled one.
            STATE_EDIT_COMPLETE->{  //输入后入库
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
            // The unit label's visibility is left as it was. setCompleteSelectStyle selects all
            // the text, so the next key typed replaces the stored value.
            STATE_SELECT_COMPLETE->{    //选择后
                findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_input_normal)
                findViewById<TextView>(R.id.mMultiInputTitle).setTextColor(ContextCompat.getColor(context, R.color.primary))
                mEtInputContent.setTextColor(ContextCompat.getColor(context, R.color.primary))
                findViewById<ProgressBar>(R.id.mInputBar).visibility = View.GONE
                findViewById<IconFont>(R.id.mInputCheck).visibility = View.GONE
                findViewById<ImageView>(R.id.mInputComplete).visibility = View.GONE
                findViewById<TextView>(R.id.mTvInputContent).visibility = View.GONE
                mEtInputContent.visibility = View.VISIBLE
                setCompleteSelectStyle()
                mEtInputContent.setEnabled(true)
                if (mTouchModel){
                    mEtInputContent.postDelayed({mEtInputContent.requestFocus()},200)
                }
            }
            // Stays editable with focus cleared, in primary colours with the unit shown.
            // onFocusChange keeps the normal background.
            STATE_UNIT_COMPLETE->{
                mEtInputContent.clearFocus()
                findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_input_normal)
                findViewById<TextView>(R.id.mMultiInputTitle).setTextColor(ContextCompat.getColor(context, R.color.primary))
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
            // Unlike STATE_ERROR, the error colours are set even when the text is empty, focus
            // waits on mTouchModel, and no sound plays.
            STATE_UNIT_ERROR->{
                findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_input_error)
                findViewById<TextView>(R.id.mMultiInputTitle).setTextColor(ContextCompat.getColor(context, R.color.text_error))
                mEtInputContent.setTextColor(ContextCompat.getColor(context, R.color.text_error))
                findViewById<TextView>(R.id.mMultiInputUnit).setTextColor(ContextCompat.getColor(context, R.color.text_error))
                mEtInputContent.visibility = View.VISIBLE
                findViewById<TextView>(R.id.mMultiInputUnit).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.mInputBar).visibility = View.GONE
                findViewById<IconFont>(R.id.mInputCheck).visibility = View.GONE
                findViewById<ImageView>(R.id.mInputComplete).visibility = View.GONE
                findViewById<TextView>(R.id.mTvInputContent).visibility = View.GONE
                setErrorText(getInputText())
                mEtInputContent.isEnabled = true
                mEtInputContent.isFocusableInTouchMode
                if (mTouchModel){
                    mEtInputContent.postDelayed({mEtInputContent.requestFocus()},200)
                }
            }
        }
    }


    /**
     * The lambda of setCompleteListener runs once on the KEYCODE_ENTER key press. The rest acts
     * only when onCompleteListener is set and a key event with KEYCODE_ENTER arrives. IME
     * actions that deliver a null event fall through. Non-digit text, checked after the '#' prefix
     * is stripped, shows a toast and consumes the event. Otherwise false lets the EditText handle
     * the key as usual.
     */
    private val editorActionListener = TextView.OnEditorActionListener{ v, actionId, event ->
        onCompleteListener?.let {
            if (event !=null && event.keyCode == KeyEvent.KEYCODE_ENTER){
                // The early return leaves the whole lambda, so completeListener does not run for
                // an invalid value. The toast is limited to ACTION_DOWN so the matching up event
                // adds no second one.
                if (!NumberUtil.isDigit(getInputText())){
                    if (event.action == KeyEvent.ACTION_DOWN) ToastUtils.showLong(R.string.tips_input_please)
                    return@OnEditorActionListener true
                }
                // This call does not check the key action, so it runs for every Enter event that
                // passes, down and up alike.
                it.onComplete(getInputText())
            }
        }
        if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
            completeListener?.invoke()
        }

        false
    }

    fun setOnCompleteListener(onCompleteListener : OnCompleteListener){
        this.onCompleteListener = onCompleteListener
    }

    /**
     * Lasts only until the next onAttachedToWindow, which puts the listener back.
     */
    fun cancelEditorListener(){
        mEtInputContent.setOnEditorActionListener(null)
    }

    /**
     * The next focus change or switchState replaces this background.
     */
    fun setBackgroundLight(){
        findViewById<LinearLayout>(R.id.mRelativeLayout).setBackgroundResource(R.drawable.wms_bg_input_normal)
    }

    /**
     * The listener and sound pool are removed before super. soundID is emptied so that the
     * complete and error states skip playback while detached.
     */
    override fun onDetachedFromWindow() {
        if (editorActionListener!=null){
            mEtInputContent?.setOnEditorActionListener(null)
        }
        mSoundPool?.release()
        mSoundPool = null
        soundID.clear()
        super.onDetachedFromWindow()
    }

    /**
     * On the first attach the pool from initView is kept. After a detach it is rebuilt and the two
     * sounds load again.
     */
    override fun onAttachedToWindow() {
        if (editorActionListener != null){
            mEtInputContent?.setOnEditorActionListener(editorActionListener)
        }
        if (mSoundPool == null) {
            initSoundPool()
        }
        super.onAttachedToWindow()
    }


    fun setEditTextCenter(){
        mEtInputContent.gravity = Gravity.CENTER
        // The padding is in raw pixels and sets the left side only, clearing any top, right or
        // bottom padding.
        mEtInputContent.setPadding(26,0,0,0)
    }

    /**
     * 设置错误信息
     */
    private fun setErrorText(errorText:String?){
        // Empty text changes nothing, so the colours from the branch that called this stay.
        if (TextUtils.isEmpty(errorText)){
            return
        }

        mEtInputContent.setTextColor(ContextCompat.getColor(context, R.color.text_error))
        // Selecting all with the error highlight shows the whole bad value marked, and typing
        // replaces it.
        mEtInputContent.selectAll()
        mEtInputContent.setHighlightColor(ContextCompat.getColor(context, R.color.bg_text_error))
        findViewById<TextView>(R.id.mMultiInputTitle).setTextColor(ContextCompat.getColor(context, R.color.text_error))
    }

    private fun setCompleteSelectStyle(){
        mEtInputContent.selectAll()
        mEtInputContent.setHighlightColor(ContextCompat.getColor(context,R.color.bg_input_complete))
    }

    // Kotlin callers read these as properties; Java callers and other Kotlin callers use the functions.
    val inputText: String @JvmName("inputTextValue") get() = getInputText()
    val inputState: Int @JvmName("inputStateValue") get() = getInputState()
    val editText: EditText @JvmName("editTextValue") get() = getEditText()

    /**
     * 输入框内的文字
     */
    fun getInputText() : String {
        // Example: "LOT7#123" gives "123". "#123" and "123#" come back whole, because
        // getExceptDateText ignores a '#' at the first or last position.
        return if (hasDate()){
            getExceptDateText()
        }else{
            mEtInputContent.text.toString().trim()
        }

    }

    /**
     * The trimmed raw text, including any prefix up to '#'.
     */
    fun getUnprocessedText(): String {
        return mEtInputContent.text.toString().trim()
    }

    /**
     * True for a '#' anywhere in the trimmed text, including the first and last positions, where
     * getExceptDateText returns the text unchanged.
     */
    fun hasDate() : Boolean{
        if (mEtInputContent.text.toString().trim().contains("#") || mEtInputContent.text.toString().trim().contains("#")){
            return true
        }

        return false
    }

    fun getExceptDateText(): String {
        var content = mEtInputContent.text.toString().trim()

        // The first '#' splits the text, so "A#B#C" gives "B#C".
        var index = content.indexOf("#")

        if (index == -1){
            index = content.indexOf("#")
        }
        // The split is used only when '#' has at least one character on each side.
        return if (index != -1 && index != 0 && index < content.length -1){
            content.substring(index + 1)
        }else{
            content
        }

    }

    /**
     * Returns the part before the first '#': "A#B" gives "A", while "#B", "A#" and text without
     * '#' give "".
     */
    fun getDate(): String {
        var content = mEtInputContent.text.toString().trim()
        return if (hasDate()){
            var index = content.indexOf("#")

            if (index == -1){
                index = content.indexOf("#")
            }
            // This inner return leaves getDate directly with the prefix or "".
            return if (index != -1 && index != 0 && index < content.length -1){
                content.substring(0,index)
            }else{
                ""
            }
        }else{
            ""
        }


    }

    fun getCheckText() : String{
        // Reads the same TextView that setCheckHintText writes, so it returns the hint when no
        // value has been set.
        return findViewById<TextView>(R.id.mTvInputContent).text.toString().trim()
    }

    /**
     * Same view as the hint, told apart only by colour: black for a value, black_a26 for a hint.
     */
    fun setCheckText(content:String){
        findViewById<TextView>(R.id.mTvInputContent).text = content
        findViewById<TextView>(R.id.mTvInputContent).setTextColor(ContextCompat.getColor(context, R.color.black))
    }

    fun setCheckHintText(content: String){
        findViewById<TextView>(R.id.mTvInputContent).text = content
        findViewById<TextView>(R.id.mTvInputContent).setTextColor(ContextCompat.getColor(context, R.color.black_a26))
    }

    fun setInputText(text:String){
        // Goes through the TextWatcher. When a text-change listener is set, setInputText("0012")
        // ends up as "12" after the leading zeros are removed.
        mEtInputContent.setText(text)
    }

    fun getInputState() :Int{
        return mInputState
    }

    fun setInputState(state:Int){
        // Stored before rendering, so onFocusChange, called by the clearFocus inside switchState,
        // sees the new state.
        mInputState = state
        switchState(mInputState)
    }

    fun getTitleText():String{
        return findViewById<TextView>(R.id.mMultiInputTitle).text.toString()
    }

    fun setTitleText(title:String){
        findViewById<TextView>(R.id.mMultiInputTitle).text = title
    }

    fun setUnitText(unit:String?){
        // Accepts null, which leaves the unit label empty.
        findViewById<TextView>(R.id.mMultiInputUnit).text = unit
    }

    fun getUnitText():String{
        return findViewById<TextView>(R.id.mMultiInputUnit).text.toString()
    }

    fun getEditText():EditText{
        return mEtInputContent
    }

    /**
     * Disables both the EditText and its container. switchState enables the EditText again in the
     * editable states but never the container.
     */
    fun clearAllFocus() {
        mEtInputContent.isEnabled = false
        findViewById<LinearLayout>(R.id.mRelativeLayout).isEnabled = false
        mEtInputContent.clearFocus()
        findViewById<LinearLayout>(R.id.mRelativeLayout).clearFocus()
    }

    fun addFilter(filter : InputFilter){
        // The new filter joins every earlier one from inputFilters, including the maxLength
        // filter, and the whole array is set again.
        inputFilters.add(filter)
        mEtInputContent.filters = inputFilters.toTypedArray()
    }

    fun setInputHint(hint : Int){
        // Takes a string resource id; the String overload below takes literal text.
        mEtInputContent.setHint(hint)
    }

    fun setInputHint(hint : String){
        mEtInputContent.hint = hint
    }

    /**
     * Rejects a whole insert when its trimmed source is not empty and MultiInputActivity.pattern
     * finds no match. Returning "" drops the insert and null keeps it. Deletions have an empty
     * source and always pass.
     */
    private val filter = InputFilter { source, start, end, dest, dstart, dend ->
        if(source.toString().trim().isNotEmpty() && !MultiInputActivity.pattern.matcher(source.toString().trim()).find()){
            UiUtil.showToast(R.string.tips_snCode_limit)
            return@InputFilter ""
        }
        return@InputFilter null

    }

    fun setInputFilter(){
        // Replaces every filter, including the maxLength filter and those from addFilter.
        // inputFilters is left as it was, so a later addFilter drops this filter again.
        mEtInputContent.filters  = arrayOf(filter)
    }
}
