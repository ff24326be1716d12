/*
 * Holds a tab's icon and label resource ids. The short constructor leaves inActiveRes null, so the
 * tab tints its active icon instead.
 */
package cn.dalvotix.libbase.widget.bottomnavigationbar

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class NavigationItemBean (@DrawableRes val activeRes: Int,
                          @DrawableRes var inActiveRes: Int?,
                          @StringRes val name: Int) {

    constructor(@DrawableRes activeDrawable: Int, @StringRes name: Int) : this(activeDrawable, null, name)
}
