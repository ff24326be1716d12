/*
 * Shows the quality controller's main screen as two tabs, one for pending checks and one for
 * pending handling, over a ViewPager2 whose pages come from QualityControllerAdapter. The
 * MagicIndicator title bar and the pager are linked both ways: a title click moves the pager, and
 * pager callbacks are forwarded to the indicator. Each title shows its tab's count from
 * checkingcount or dealingcount. updateTabNumber changes those counts and makes the navigator
 * rebuild its titles. setFragment must run before updateTabNumber can have a visible effect,
 * because the navigator is attached to the indicator there.
 */
package cn.dalvotix.qualitycontroller.activity;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import cn.dalvotix.libbase.base.BaseActivity;
import cn.dalvotix.libbase.base.BaseNullPresenter;
import cn.dalvotix.libbase.base.BaseNullView;
import cn.dalvotix.libbase.util.UiUtil;
import cn.dalvotix.qualitycontroller.R;
import cn.dalvotix.qualitycontroller.adapter.QualityControllerAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 品控员主界面
 * */
@Route(path = "/qualitycontroller/cn.dalvotix.qualitycontroller.QUALITY_CONTROLLER")
public class QualityControllerActivity extends BaseActivity<BaseNullView, BaseNullPresenter<BaseNullView>> implements BaseNullView {

    private MagicIndicator magicIndicator;
    private ViewPager2 viewPager;
    /**
     * The tab labels mean "to check" and "to handle". The navigator adapter and the pager adapter
     * both use this array's length as their count, so the title bar and the pages stay in step.
     */
    private String[] titles = {"待检查","待处理"};
    private QualityControllerAdapter mAdapter;

    /**
     * Both counts start at 0, so the titles read "待检查 0" and "待处理 0" until updateTabNumber
     * supplies real numbers.
     */
    private int checkingcount = 0;//待检查数量
    private int dealingcount = 0;//待处理数量

    /**
     * The navigator calls this adapter to build one title view per tab and a single indicator
     * line; it calls it again whenever notifyDataSetChanged is invoked.
     */
    private CommonNavigatorAdapter mCommonNavigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
            // Index 0 uses checkingcount and every other index uses dealingcount. For example,
            // checkingcount 3 gives the label "待检查 3".
            simplePagerTitleView.setText(titles[index]+" "+(index==0?checkingcount:dealingcount));
            simplePagerTitleView.setTextSize(16);
            simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.color_838B98));
            simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.color_000000));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click only moves the pager; the indicator then follows through the
                    // page-change callback registered in setFragment.
                    viewPager.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setColors(ContextCompat.getColor(context, R.color.textColor_3C7AF7));
            // MODE_EXACTLY draws the line at the fixed 16dp width set below instead of matching
            // the title's width.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineHeight(UiUtil.dip2px(context,3));
            indicator.setLineWidth(UiUtil.dip2px(context,16));
            return indicator;
        }
    };

    @Override
    protected int getToolbarTitle() {
        return R.string.quality_controller;
    }

    @Override
    protected BaseNullPresenter<BaseNullView> createPresenter() {
        return new BaseNullPresenter<BaseNullView>();
    }

    @Override
    public int getMainContentResId() {
        return R.layout.qualitycontroller_activity;
    }

    @Override
    public void setFragment() {
        super.setFragment();

        /**设置背景*/
        if (containerView != null){
            containerView.setBackgroundResource(R.color.transparent);
        }

        magicIndicator = findViewById(R.id.magicIndicator);
        viewPager = findViewById(R.id.viewPager);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles evenly across the full width of the bar rather than
        // letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(mCommonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

        // The pager adapter gets the same titles array, so it creates exactly as many pages as
        // there are tabs.
        mAdapter = new QualityControllerAdapter(titles,this);
        viewPager.setAdapter(mAdapter);

        // ViewPager2 is not bound to MagicIndicator automatically, so the indicator moves only
        // because these three events are forwarded by hand.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                magicIndicator.onPageSelected(position);
            }
        });
    }

    /**
     * 更新数量
     * @param checkingcount  待检查数量
     * @param dealingcount 待处理数量*/
    public void updateTabNumber(int checkingcount, int dealingcount){
        // Negative values are ignored and the previous count is kept. For example,
        // updateTabNumber(5, -1) changes only the first tab, to "待检查 5".
        if (checkingcount >= 0) this.checkingcount = checkingcount;
        if (dealingcount >= 0) this.dealingcount = dealingcount;
        // Rebuilding the navigator calls getTitleView again, which reads the new counts into the
        // labels.
        mCommonNavigatorAdapter.notifyDataSetChanged();
    }
}
