package cn.dalvotix.libbase.widget.bottomnavigationbar

/**
 * 底部导航角标. The badge itself is drawn by BottomNavigationItem.
 */
class BadgeItem
