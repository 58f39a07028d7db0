/*
 * Lists the exercises marked as favorites and starts the tapped one in PlayFragment. onCreate
 * takes the title from the arguments, loads the favorites from WorkoutDatabase and builds a
 * SectionExerciseAdapter over them. onCreateView binds that adapter to a fast-scrolling list. A
 * tap replaces the main content with a PlayFragment and adds the transaction to the back stack.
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
import android.widget.ListView;

import com.tordetro.workout.AppUtils;
import com.tordetro.workout.MainActivity;
import com.tordetro.workout.R;
import com.tordetro.workout.Exercise;
import com.tordetro.workout.adapter.SectionExerciseAdapter;
import com.tordetro.workout.adapter.WorkoutDatabase;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FavoritesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FavoritesFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_TITLE = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String title;

    ListView listView;
    MainActivity activity;

    /**
     * The same list goes to the adapter and is indexed by position in the click handler.
     */
    ArrayList<Exercise>favorites;
    WorkoutDatabase database;
    FragmentManager fragmentManager;
    SectionExerciseAdapter favoritesAdapter;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param title Title.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FavoritesFragment.
     */
    public static FavoritesFragment newInstance(String title, String param2) {
        FavoritesFragment fragment = new FavoritesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public FavoritesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        // getArguments() is used without a null check, so this fragment has to be created through
        // newInstance.
        title = this.getArguments().getString(ARG_TITLE);
        activity.getActionBarCompat().setDisplayHomeAsUpEnabled(true);
        activity.getActionBarCompat().setDisplayShowHomeEnabled(true);
        database = WorkoutDatabase.getInstance(activity);
        // Read once. onCreate does not run again when this instance returns from the back stack,
        // so the list keeps the favorites as they were when the fragment was created.
        favorites = database.getFavoriteExercises();
        favoritesAdapter = new SectionExerciseAdapter(activity, R.layout.item_list_image, favorites, database);
        fragmentManager = activity.getFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_favorites, container, false);
        listView = (ListView) rootView.findViewById(R.id.list_favorite);
        listView.setAdapter(favoritesAdapter);
        // Fast scrolling lets a long favorites list be jumped through by dragging the scroll
        // thumb.
        listView.setFastScrollEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Exercise exercise = favorites.get(position);
                // PlayFragment receives the exercise's workout id, not its exercise id. The
                // exercise name goes where CustomWorkoutFragment passes a workout name.
                PlayFragment playFragment = PlayFragment.newInstance(exercise.getName(), exercise.getWorkoutId());
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                AppUtils.configureTransaction(fragmentTransaction);
                fragmentTransaction.replace(R.id.main_content, playFragment);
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
        // The title comes from the factory argument, so it is whatever text the caller passed.
        activity.setTitle(title);
    }
}
