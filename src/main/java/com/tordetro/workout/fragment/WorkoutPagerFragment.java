/*
 * Hosts a tabbed pager of workouts. onCreate builds a WorkoutPagerAdapter2 over a fragment
 * manager. onCreateView gives that adapter to a ViewPager and binds a SlidingTabLayout with evenly
 * spaced tabs to it. The title and subtitle arguments are read, but onResume sets the visible
 * title to the workout string and hides the banner ad.
 */
package com.tordetro.workout.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordetro.workout.AppUtils;
import com.tordetro.workout.MainActivity;
import com.tordetro.workout.R;
import com.tordetro.workout.UI.SlidingTabLayout;
import com.tordetro.workout.adapter.WorkoutPagerAdapter2;

public class WorkoutPagerFragment extends Fragment {
    private String title,subtitle;
    public static WorkoutPagerFragment newInstance(String title, String subtitle) {
        WorkoutPagerFragment fragment = new WorkoutPagerFragment();
        Bundle args = new Bundle();
        args.putString("param1", title);
        args.putString("param2", subtitle);
        fragment.setArguments(args);
        return fragment;
    }
    MainActivity activity;
    FragmentManager fragmentManager;
    WorkoutPagerAdapter2 pagerAdapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (getArguments() != null) {
            title = getArguments().getString("param1");
            subtitle = getArguments().getString("param2");
        }

        activity = (MainActivity) getActivity();
        // getChildFragmentManager exists only from API 17, so newer devices nest the pages under
        // this fragment while older ones use the activity's manager.
        if (AppUtils.sdkVersion > Build.VERSION_CODES.JELLY_BEAN)
            fragmentManager = getChildFragmentManager();
        else
            fragmentManager = activity.getFragmentManager();
        pagerAdapter = new WorkoutPagerAdapter2(fragmentManager,activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_workout_pager, container, false);
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.workout_pager);
        // The adapter made in onCreate is reused for each new view of this fragment.
        viewPager.setAdapter(pagerAdapter);
        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) rootView.findViewById(R.id.slidingTab);
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setViewPager(viewPager);
        
        return rootView;
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
    }

	@Override
	public void onResume() {
		super.onResume();
        activity.hideBannerAd();
        activity.setTitle(R.string.workout);
	}

}
