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
import com.tordetro.workout.adapter.WorkoutPagerAdapter;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AddExercisesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AddExercisesFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_TIME_BREAK = "param1";
    private static final String ARG_WORKOUT_ID = "param2";

    private int timeBreak;
    private int workoutId;

    MainActivity activity;
    FragmentManager fragmentManager;
    WorkoutPagerAdapter pagerAdapter;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param timeBreak Time break.
     * @param workoutId Workout id.
     * @return A new instance of fragment AddExercisesFragment.
     */
    public static AddExercisesFragment newInstance(int timeBreak, int workoutId) {
        // Arguments go through a Bundle so the values survive when the system recreates the
        // fragment with the empty constructor.
        AddExercisesFragment fragment = new AddExercisesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TIME_BREAK, timeBreak);
        args.putInt(ARG_WORKOUT_ID, workoutId);
        fragment.setArguments(args);
        return fragment;
    }
    public AddExercisesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments both fields stay 0, and the pager adapter is then built for
            // workout id 0 with no break.
            timeBreak = getArguments().getInt(ARG_TIME_BREAK);
            workoutId = getArguments().getInt(ARG_WORKOUT_ID);
        }
        activity = (MainActivity) getActivity();

        // getChildFragmentManager() exists from API 17
        if(AppUtils.sdkVersion > Build.VERSION_CODES.JELLY_BEAN){fragmentManager = getChildFragmentManager();}
        else fragmentManager = activity.getFragmentManager();

        // One pager tab per exercise category, in the order of the string array.
        String[] listTabs = activity.getResources().getStringArray(R.array.list_categories_exercise);
        // The adapter is made once in onCreate, so a recreated view reuses it rather than
        // rebuilding the tabs.
        pagerAdapter = new WorkoutPagerAdapter(fragmentManager, listTabs, workoutId, timeBreak);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_add_exercises, container, false);
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.exercise_pager);
        viewPager.setAdapter(pagerAdapter);

        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) rootView.findViewById(R.id.slidingTab);
        slidingTabLayout.setDistributeEvenly(true);
        // The tab strip must be bound after the pager has its adapter, since it reads its tab
        // titles from it.
        slidingTabLayout.setViewPager(viewPager);

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume because the fragments shown before and after this one
        // each set their own.
        activity.setTitle(R.string.select_exercises);
    }
}
