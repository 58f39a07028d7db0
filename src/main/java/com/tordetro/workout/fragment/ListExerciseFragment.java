/*
 * Shows the exercises of one category in a grid, in a mode chosen by the item layout passed in.
 * With item_exercise it browses through a SectionExerciseAdapter. With item_exercise_add it uses
 * an ExerciseListAdapter that also gets a workout id and time break. In either mode a tap opens
 * ExerciseFragment for the tapped exercise on the back stack. The two factories differ only in
 * whether they store the workout id and time break.
 */
package com.tordetro.workout.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.tordetro.workout.AppUtils;
import com.tordetro.workout.MainActivity;
import com.tordetro.workout.R;
import com.tordetro.workout.Exercise;
import com.tordetro.workout.adapter.ExerciseListAdapter;
import com.tordetro.workout.adapter.SectionExerciseAdapter;
import com.tordetro.workout.adapter.WorkoutDatabase;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ListExerciseFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ListExerciseFragment extends Fragment {

    private static final String CATEGORY_ARGUMENT = "CATEGORY_ARGUMENT";
    private static final String ID_ARGUMENT = "id_arg";
    private static final String LAYOUT_ARGUMENT = "layout_arg";
    /**
     * Only the five-argument factory puts these two keys.
     */
    private static final String WORKOUT_ID = "workout_id";
    private static final String TIME_BREAK = "time_break";

    String categoryName;
    int categoryId, layoutId, workoutId, timeBreak;
    MainActivity activity;

    FragmentManager fragmentManager;

    ArrayList<Exercise> exercises;
    BaseAdapter adapter;
    WorkoutDatabase database;

    /**
     * Browse factory, as used by CategoryFragment. It stores no workout id or time break, so both
     * stay 0.
     */
    public static ListExerciseFragment newInstance(String category, int id, int layout) {

        ListExerciseFragment fragment = new ListExerciseFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CATEGORY_ARGUMENT, category);
        bundle.putInt(ID_ARGUMENT, id);
        bundle.putInt(LAYOUT_ARGUMENT, layout);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Factory that also stores the workout to add to and its time break, both used by the
     * ExerciseListAdapter.
     */
    public static ListExerciseFragment newInstance(String category, int id, int layout,
                                                   int workoutId, int timeBreak) {
        ListExerciseFragment fragment = new ListExerciseFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CATEGORY_ARGUMENT, category);
        bundle.putInt(ID_ARGUMENT, id);
        bundle.putInt(LAYOUT_ARGUMENT, layout);
        bundle.putInt(WORKOUT_ID, workoutId);
        bundle.putInt(TIME_BREAK, timeBreak);

        fragment.setArguments(bundle);
        return fragment;
    }

    public ListExerciseFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is used without a null check, so one of the factories must have created
        // this fragment.
        Bundle bundle = this.getArguments();
        categoryName = bundle.getString(CATEGORY_ARGUMENT);
        categoryId = bundle.getInt(ID_ARGUMENT);
        layoutId = bundle.getInt(LAYOUT_ARGUMENT);

        // Bundle.getInt returns 0 for a missing key, so a missing key and a passed 0 both leave
        // the field at its default 0; for an int field the check changes nothing.
        if(bundle.getInt(WORKOUT_ID) != 0){
            workoutId = bundle.getInt(WORKOUT_ID);
        }
        if(bundle.getInt(TIME_BREAK) != 0){
            timeBreak = bundle.getInt(TIME_BREAK);
        }
        AppUtils.log("ListExerciseFragment.onCreate workoutId =" + workoutId);
        activity = (MainActivity) getActivity();
        activity.getActionBarCompat().setDisplayHomeAsUpEnabled(true);
        activity.getActionBarCompat().setDisplayShowHomeEnabled(true);

        database = WorkoutDatabase.getInstance(activity);
        // categoryId is the 1-based id from the caller; CategoryFragment passes the list position
        // plus one.
        exercises = database.getExercisesByCategory(categoryId);

        // the item layout decides between browsing and adding to a workout
        if(layoutId == R.layout.item_exercise) {
            adapter = new SectionExerciseAdapter(activity, layoutId, exercises, database);
        } else if (layoutId == R.layout.item_exercise_add){
            adapter = new ExerciseListAdapter(activity, layoutId, exercises, database, workoutId, timeBreak);
        }
        fragmentManager = activity.getFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_exercise, container, false);
        GridView gridView = (GridView) rootView.findViewById(R.id.list_exercises);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both adapters were built over this same list, so a grid position maps straight
                // to its exercise.
                Exercise exercise = exercises.get(position);
                ExerciseFragment exerciseFragment = ExerciseFragment.newInstance(exercise.getName(), exercise.getExerciseId());
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                AppUtils.configureTransaction(fragmentTransaction);
                fragmentTransaction.replace(R.id.main_content, exerciseFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is hidden on this screen; CategoryFragment and ExerciseFragment show it again
        // when they resume.
        activity.hideBannerAd();
        activity.setTitle(categoryName);

    }




}
