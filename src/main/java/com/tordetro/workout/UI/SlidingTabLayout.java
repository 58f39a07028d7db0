/*
 * Builds its tabs once, in setViewPager, from the adapter the pager holds at that moment; later
 * adapter changes are not picked up until setViewPager is called again. Tab i is child i and
 * stands for page i, which both the click listeners and selectTab rely on.
 */
package com.tordetro.workout.UI;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordetro.workout.R;

/**
 * Tab strip of a ViewPager: one tab per page title of the pager's adapter. Tapping a tab shows its
 * page, and the shown page's tab is selected and drawn in another colour.
 */
@SuppressWarnings("deprecation")
public class SlidingTabLayout extends LinearLayout {

    private boolean distributeEvenly;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * With true, every tab gets the same share of the strip's width.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        // Read only while setViewPager builds the tabs, so set it first.
        this.distributeEvenly = distributeEvenly;
    }

    public void setViewPager(final ViewPager viewPager) {
        // Clears earlier tabs, so a second call rebuilds the strip instead of appending to it.
        removeAllViews();
        // The pager needs its adapter before this call; with a null adapter, getCount throws.
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 24, 24, 24);
            tab.setTextColor(0xFFFFFFFF);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            if (distributeEvenly) {
                // Zero width with weight 1 splits the strip equally among the tabs.
                addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            } else {
                addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        // This deprecated setter keeps a single listener, replacing any the pager had.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Marks the starting page, since the listener fires only on later page changes.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == position);
            tab.setBackgroundColor(getResources().getColor(i == position ? R.color.tab_selected : R.color.tab));
        }
    }
}
