/*
 * Stand-in for the support library's fragment pager adapter for android.app.Fragment, kept under
 * the shortened name this code was built against: a(int) is the page's fragment, b() the page
 * count and b(int) the page title. Each page's fragment is added to the pager through the
 * FragmentManager given to the constructor, and detached again when the pager lets the page go.
 */
package android.support.b.a;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class e extends PagerAdapter {

    private final FragmentManager fragmentManager;

    public e(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment a(int position);

    public abstract int b();

    public CharSequence b(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return b(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "page:" + container.getId() + ":" + position;
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = a(position);
            fragmentManager.beginTransaction().add(container.getId(), fragment, tag).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().attach(fragment).commitAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentManager.beginTransaction().detach((Fragment) object).commitAllowingStateLoss();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        fragmentManager.executePendingTransactions();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
