/*
 * One tab of a bottom navigation bar: it inflates its layout into itself and shows an icon, a
 * label and a red rounded badge. setItemData must run before imageBySelect, because it loads the
 * active and inactive drawables and creates the lateinit animators that imageBySelect uses.
 * imageBySelect reads the view's own selected state, then swaps the icon and scales the item up to
 * 1.12 or back to 1.0. The badge methods only change the badge view's text and visibility.
 */
package cn.dalvotix.libbase.widget.bottomnavigationbar

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat

import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.util.UiUtil
import cn.zenviro.android.sutils.extensions.ctx
import cn.zenviro.android.sutils.extensions.image

/**
 * Because tabTag has no default, the Java overloads made by JvmOverloads can drop attrs and
 * defStyleAttr but always take tabTag.
 */
class BottomNavigationItem @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0,
                                                     val tabTag: Int) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as root attaches the layout and returns this item itself, so the
     * animators scale the whole tab.
     */
    val mItemView: View = LayoutInflater.from(ctx).inflate(R.layout.view_bottomitem, this)

    /**
     * These are assigned only in initAnimator, so calling imageBySelect before setItemData throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBlowUpAnimator: ObjectAnimator
    lateinit var mShrinkAnimator: ObjectAnimator

    var mItemData: NavigationItemBean? = null
    var mActiveDrawable: Drawable? = null
    var mInActiveDrawable: Drawable? = null

    var hasBadgeItem: Boolean = false

    /**
     * The drawables must load first, because initViewData casts mInActiveDrawable to a non-null
     * Drawable. The method returns this so calls can be chained.
     */
    fun setItemData(itemData: NavigationItemBean): BottomNavigationItem {
        mItemData = itemData
        getDefaultInActiveDrawable()
        initViewData()
        initAnimator()
        return this
    }

    // Without an inactive resource, the active icon is tinted to serve as the inactive one
    private fun getDefaultInActiveDrawable() {
        mActiveDrawable = AppCompatResources.getDrawable(ctx, mItemData!!.activeRes)
        // The second load is mutated so that the tint applies to its own state and not to
        // mActiveDrawable.
        val drawable = AppCompatResources.getDrawable(ctx, mItemData!!.activeRes)
        val mDrawable = drawable?.mutate()

        if (mItemData?.inActiveRes == null) {
            // SRC_IN keeps the icon's shape and alpha but replaces its colours with this one.
            mDrawable?.setColorFilter(ContextCompat.getColor(ctx, R.color.lib_base_color), PorterDuff.Mode.SRC_IN)
            mInActiveDrawable = mDrawable
        } else {
            mInActiveDrawable = AppCompatResources.getDrawable(ctx, mItemData!!.inActiveRes!!)
        }
    }

    private fun initViewData() {
        mItemView.findViewById<ImageView>(R.id.navbar_icon).image(mInActiveDrawable as Drawable)
        mItemView.findViewById<TextView>(R.id.navbar_text).text = ctx.getString(mItemData?.name ?: -1)

        val bgDrawable = getDefaultBackground()
        mItemView.findViewById<AppCompatTextView>(R.id.navbar_badge).background = bgDrawable
    }

    fun setBadgeItem(badgeItem: BadgeItem? = null): BottomNavigationItem {
        hasBadgeItem = true
        mItemView.findViewById<AppCompatTextView>(R.id.navbar_badge).visibility = View.VISIBLE

       return  this
    }

    fun setBadgeCount(count: Int) {
        // The text is capped, so a count of 1500 shows "999" while 42 shows "42".
        mItemView.findViewById<AppCompatTextView>(R.id.navbar_badge).text = if (count > 999) "999" else count.toString()
    }

    fun hideBadge() {
        mItemView.findViewById<AppCompatTextView>(R.id.navbar_badge).visibility = View.GONE
    }

    fun showBadge() {
        mItemView.findViewById<AppCompatTextView>(R.id.navbar_badge).visibility = View.VISIBLE
    }

    fun isBadgeHidden(): Boolean {
        // Both GONE and INVISIBLE count as hidden.
        return mItemView.findViewById<AppCompatTextView>(R.id.navbar_badge).visibility != View.VISIBLE
    }

    /**
     * The caller sets isSelected before calling this, and each call starts a fresh animation.
     */
    fun imageBySelect() {
        if (isSelected) {
            mItemView.findViewById<ImageView>(R.id.navbar_icon).image(mActiveDrawable as Drawable)
            mBlowUpAnimator.start()
        } else if (!isSelected) {
            mItemView.findViewById<ImageView>(R.id.navbar_icon).image(mInActiveDrawable as Drawable)
            mShrinkAnimator.start()
        }
    }

    companion object {

        val DEFAULT_CORNER_RADIUS_DIP: Int = 10

        /**
         * The duration is in milliseconds and is shared by both animators.
         */
        private var DEFAULT_DURATION = 130L
    }

    private fun getDefaultBackground(): ShapeDrawable {
        val r = UiUtil.dip2px(context, DEFAULT_CORNER_RADIUS_DIP.toFloat())
        // RoundRectShape takes an x and y radius for each of the four corners, giving eight equal
        // values.
        val outerR = floatArrayOf(r.toFloat(), r.toFloat(), r.toFloat(), r.toFloat(), r.toFloat(), r.toFloat(), r.toFloat(), r.toFloat())

        // With a null inset and no inner radii, the shape is a solid rounded rectangle.
        val drawable = ShapeDrawable(RoundRectShape(outerR, null, null))
        drawable.paint.isAntiAlias = true
        drawable.paint.color = 0xFFFF0000.toInt()
        return drawable
    }

    /**
     * The shrink animation is the exact reverse of the blow-up. Calling this again replaces both
     * animators.
     */
    fun initAnimator() {
        mBlowUpAnimator = ObjectAnimator.ofPropertyValuesHolder(mItemView,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.12f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.12f))
        mBlowUpAnimator.duration = DEFAULT_DURATION


        mShrinkAnimator = ObjectAnimator.ofPropertyValuesHolder(mItemView,
                PropertyValuesHolder.ofFloat("scaleX", 1.12f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.12f, 1.0f))
        mShrinkAnimator.duration = DEFAULT_DURATION
    }
}
