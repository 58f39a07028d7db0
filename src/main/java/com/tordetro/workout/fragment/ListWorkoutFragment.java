/*
 * Shows the workouts returned by getWorkoutsByType(1) in a grid and opens the tapped one in
 * WorkoutFragment. onCreate loads the list once and builds a WorkoutListAdapter over it.
 * onCreateView binds the adapter and wires taps to a transaction that replaces the main content
 * and goes on the back stack. The fragment manager is kept from onCreate for the click handler.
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
import android.widget.GridView;

import com.tordetro.workout.AppUtils;
import com.tordetro.workout.MainActivity;
import com.tordetro.workout.R;
import com.tordetro.workout.Workout;
import com.tordetro.workout.adapter.WorkoutDatabase;
import com.tordetro.workout.adapter.WorkoutListAdapter;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ListWorkoutFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ListWorkoutFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_TITLE = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String title;
    private String param2;

    MainActivity activity;
    WorkoutDatabase database;
    /**
     * Read once in onCreate; the click handler looks rows up by position in the same list the
     * adapter was given.
     */
    ArrayList<Workout>workouts;
    WorkoutListAdapter workoutAdapter;
    FragmentManager fragmentManager;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param title Title.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ListWorkoutFragment.
     */
    public static ListWorkoutFragment newInstance(String title, String param2) {
        // Arguments go in a Bundle so a recreated fragment gets them back in onCreate.
        ListWorkoutFragment fragment = new ListWorkoutFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public ListWorkoutFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, title and param2 stay null.
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            param2 = getArguments().getString(ARG_PARAM2);
        }
        activity = (MainActivity) getActivity();
        database = WorkoutDatabase.getInstance(activity);
        // onCreate does not run again when this instance comes back from the back stack, so the
        // grid keeps the list read here.
        workouts = database.getWorkoutsByType(1);
        // The item layout is item_exercise, the same one ListExerciseFragment uses for browsing.
        workoutAdapter = new WorkoutListAdapter(activity, database, workouts, R.layout.item_exercise);
        fragmentManager = activity.getFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_list_workout, container, false);
        GridView gridView = (GridView) rootView.findViewById(R.id.list_workouts);
        gridView.setAdapter(workoutAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Workout workout = workouts.get(position);
                // WorkoutFragment gets the workout's name and id. Back returns to this grid
                // because the transaction goes on the back stack.
                WorkoutFragment workoutFragment = WorkoutFragment.
                        newInstance(workout.getName(), workout.getId());
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                AppUtils.configureTransaction(fragmentTransaction);
                fragmentTransaction.replace(R.id.main_content, workoutFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        return rootView;
    }
}
