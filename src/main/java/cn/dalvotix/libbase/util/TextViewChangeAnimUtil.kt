/*
 * Briefly grows a TextView's font size by a given amount and shrinks it back, swapping in new text
 * partway through. One shared instance reuses a single ValueAnimator and Handler, so each setText
 * call retargets the same animator and replaces its update listener.
 */
package cn.dalvotix.libbase.util

import android.animation.ValueAnimator
import android.os.Handler
import android.util.TypedValue
import android.widget.TextView

class TextViewChangeAnimUtil {

    companion object {
        val instance: TextViewChangeAnimUtil by lazy {
            TextViewChangeAnimUtil()
        }
    }

    private var anim: ValueAnimator? = ValueAnimator.ofFloat()
    private var mHandler: Handler? = Handler()
    // 动画持续时间
    private val mDuration: Long = 1000


    /**
     * Example: with textSize 40px and change 10f, the size goes 40 to 50 and back to 40 px over
     * 1000 ms.
     */
    fun setText(textView: TextView?, string: String?, change: Float) {
        if (textView == null) {
            return
        }
        //设置属性动画初始值为TextView字体大小
        anim?.setFloatValues(
            textView.textSize,
            textView.textSize + change,
            textView.textSize
        );
        //设置动画持续时间
        anim?.setDuration(mDuration);
        //为属性动画添加更新监听
        anim?.removeAllUpdateListeners()
        anim?.addUpdateListener { animation ->
            val value = animation?.animatedValue as Float;
            textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
            // A text change is posted on every animation frame, each one landing half the duration
            // after that frame.
            mHandler?.postDelayed(Runnable {//延迟切换
                textView.text = string
            }, mDuration / 2)//因为属性动画中只是改变了textView的textSize
            //文字的更换通过handler实现
        };

        anim?.start();
    }

}
