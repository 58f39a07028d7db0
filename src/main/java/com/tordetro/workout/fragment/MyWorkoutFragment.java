/*
 * Lists the workouts the user created and lets them add one or open one. The list lives in a field
 * shared with the adapter and is reloaded from the database on every resume and after each insert,
 * so a workout added in the dialog shows before it closes. Opening a workout replaces this screen
 * in main_content and puts the swap on the back stack, so Back returns here.
 */
package com.tordetro.workout.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.tordetro.workout.AppUtils;
import com.tordetro.workout.MainActivity;
import com.tordetro.workout.R;
import com.tordetro.workout.Workout;
import com.tordetro.workout.adapter.WorkoutDatabase;
import com.tordetro.workout.adapter.WorkoutListAdapter;

import java.util.ArrayList;

/**
 * The user's own workouts: the add button asks for a name and a description and stores a new
 * workout; a tap opens it in CustomWorkoutFragment.
 */
public class MyWorkoutFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_TITLE = "param1";
    private static final String ARG_PARAM2 = "param2";

    MainActivity activity;
    WorkoutDatabase database;
    ArrayList<Workout> workouts;
    WorkoutListAdapter workoutAdapter;
    /**
     * The activity's own manager, so an opened workout replaces the whole main_content screen
     * rather than a view inside this fragment.
     */
    FragmentManager fragmentManager;

    /**
     * Stores the two strings as arguments so they survive recreation of the fragment.
     */
    public static MyWorkoutFragment newInstance(String title, String param2) {
        MyWorkoutFragment fragment = new MyWorkoutFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * The framework recreates fragments through this no-argument constructor, so any state must
     * come from the arguments.
     */
    public MyWorkoutFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails unless the host is MainActivity.
        activity = (MainActivity) getActivity();
        database = WorkoutDatabase.getInstance(activity);
        // The list is filled by onResume, so it reloads each time this page comes back.
        workouts = new ArrayList<Workout>();
        workoutAdapter = new WorkoutListAdapter(activity, database, workouts, R.layout.item_my_workout);
        fragmentManager = activity.getFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_workout, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.list_my_workouts);
        listView.setAdapter(workoutAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position maps straight to the adapter's workout; its name and id go to
                // the opened screen.
                Workout workout = workoutAdapter.getWorkout(position);
                CustomWorkoutFragment customWorkoutFragment = CustomWorkoutFragment.
                        newInstance(workout.getName(), workout.getId());
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                AppUtils.configureTransaction(fragmentTransaction);
                fragmentTransaction.replace(R.id.main_content, customWorkoutFragment);
                // With the swap on the back stack, Back brings this list back, and onResume
                // reloads it.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        Button addButton = (Button) rootView.findViewById(R.id.add_workout);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDialog();
            }
        });
        return rootView;
    }

    /**
     * The OK button is bound on show, so a blank name keeps the dialog open.
     */
    public void showAddDialog() {
        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_add_workout, null);
        // The OK button gets a null listener here so that the builder still adds it. Its real
        // handler is set in onShow, because getButton returns null before the dialog is shown.
        final AlertDialog addDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.add_workout)
                .setView(dialogView)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton("OK", null)
                .create();
        addDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                addDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = ((EditText) dialogView.findViewById(R.id.edit_workout_name)).getText().toString();
                        String description = ((EditText) dialogView.findViewById(R.id.edit_workout_description)).getText().toString();
                        // Only this check trims: a name of spaces is refused, but a valid name is
                        // stored with any surrounding spaces.
                        if (name.trim().length() == 0) {
                            AppUtils.showMessage(activity, R.string.workout_name_required);
                        } else {
                            // Type 2 marks a workout the user made; every new one gets the image
                            // core and the current content language.
                            database.insertWorkout(0, name, description, "core", AppUtils.language, 2);
                            // Reloading before dismiss puts the new row in the list right away.
                            loadWorkouts();
                            addDialog.dismiss();
                        }
                    }
                });
            }
        });
        addDialog.show();
    }

    public void loadWorkouts() {
        // Replaces the field with a fresh list from the database and passes it through
        // updateWorkouts before notifying the adapter.
        workouts = database.getMyWorkouts();
        workoutAdapter.updateWorkouts(workouts);
        workoutAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadWorkouts();
    }
}
