package com.tordetro.workout.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tordetro.workout.MainActivity;
import com.tordetro.workout.R;
import com.tordetro.workout.Exercise;
import com.tordetro.workout.adapter.WorkoutDatabase;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ExerciseFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ExerciseFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_NAME = "param1";
    private static final String ARG_ID = "param2";

    private String exerciseName;
    int exerciseId;

    protected MainActivity activity;
    WorkoutDatabase database;
    Exercise exercise;
    FragmentManager fragmentManager;

    private TextView descriptionView;
    private WebView imageView;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param name Exercise name.
     * @param id Exercise id.
     * @return A new instance of fragment ExerciseFragment.
     */
    public static ExerciseFragment newInstance(String name, int id) {
        ExerciseFragment fragment = new ExerciseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        args.putInt(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }
    public ExerciseFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The retained instance is attached to each new activity, so these follow it.
        activity = (MainActivity) context;
        fragmentManager = activity.getFragmentManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so the exercise loaded from the database survives configuration changes.
        setRetainInstance(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            exerciseName = bundle.getString(ARG_NAME);
            exerciseId = bundle.getInt(ARG_ID);
        }

        activity = (MainActivity) getActivity();
        activity.getActionBarCompat().setDisplayHomeAsUpEnabled(true);
        activity.getActionBarCompat().setDisplayShowHomeEnabled(true);

        database = WorkoutDatabase.getInstance(activity);
        // The id from the arguments is passed as the lookup index, unchanged.
        exercise = database.getExerciseByIndex(exerciseId);
        fragmentManager = activity.getFragmentManager();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_exercise, container, false);

        descriptionView = (TextView) rootView.findViewById(R.id.txt_exercise_description);
        imageView = (WebView) rootView.findViewById(R.id.webview_image);

        descriptionView.setText(exercise.getDescription());
        // The asset base URL lets the relative path resolve to the app's assets; an image value of
        // 7 becomes image/g7.gif.
        imageView.loadDataWithBaseURL("file:///android_asset/",
                "<img src = 'image/g" + exercise.getImage() + ".gif' style='width:100%; ' />",
                "text/html", "utf-8", null);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The detail screen turns the banner on, while the exercise list turns it off.
        activity.showBannerAd();
        activity.setTitle(exerciseName);
    }
}
