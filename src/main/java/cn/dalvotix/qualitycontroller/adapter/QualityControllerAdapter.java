/*
 * Supplies the pages of the main quality-controller ViewPager2. The three constructors match
 * FragmentStateAdapter's hosts: an activity, a fragment, or a manager with a lifecycle. The titles
 * array sets only the page count.
 */
package cn.dalvotix.qualitycontroller.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import cn.dalvotix.qualitycontroller.fragment.QualityControllerFragmentCheck;
import cn.dalvotix.qualitycontroller.fragment.QualityControllerFragmentProcessed;

public class QualityControllerAdapter extends FragmentStateAdapter {

    private String[] titles;

    public QualityControllerAdapter(String[] titles, @NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.titles = titles;
    }

    public QualityControllerAdapter(String[] titles,@NonNull Fragment fragment) {
        super(fragment);
        this.titles = titles;
    }

    public QualityControllerAdapter(String[] titles,@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position 0 is the pending-check page. Every other position gets a pending-handling page,
        // so an array longer than two would add more handling pages.
        if (position == 0) return QualityControllerFragmentCheck.newInstance();
        return QualityControllerFragmentProcessed.newInstance();
    }

    @Override
    public int getItemCount() {
        // With the two-entry titles array from QualityControllerActivity, this gives exactly two
        // pages.
        return titles.length;
    }

}
