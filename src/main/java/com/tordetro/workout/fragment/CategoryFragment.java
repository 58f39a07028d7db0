/*
 * Lists the exercise categories as titled icons and opens the exercises of the tapped one.
 * onCreate reads the category names and their icon resources into two parallel arrays, adds a
 * suffix to each name and hands both arrays to a TitleIconAdapter. onCreateView binds that adapter
 * to the list, and a tap replaces the main content with a ListExerciseFragment. The fragment
 * manager is taken in onCreate so the click handler can use it later.
 */
package com.tordetro.workout.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordetro.workout.AppUtils;
import com.tordetro.workout.MainActivity;
import com.tordetro.workout.R;
import com.tordetro.workout.adapter.TitleIconAdapter;

public class CategoryFragment extends Fragment {

    /**
     * Parallel arrays filled in onCreate: row i of the list shows categoryNames[i] with icon
     * categoryIcons[i].
     */
    String[] categoryNames;
    int[] categoryIcons;
    ListView listView;
    TitleIconAdapter categoryAdapter;
    MainActivity activity;
    FragmentManager fragmentManager;


    /**
     * The action bar may be null, which is checked here but not in the other fragments.
     */
    public void setupActionBar(){
        if(activity.getActionBarCompat() != null){
            activity.getActionBarCompat().setDisplayHomeAsUpEnabled(true);
            activity.getActionBarCompat().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (MainActivity) getActivity();
        setupActionBar();


        // The order of this array fixes the category id used on click: position 0 becomes id 1,
        // and position 2 becomes id 3.
        categoryNames = activity.getResources().getStringArray(R.array.list_categories_exercise);

        TypedArray iconArray = activity.getResources().obtainTypedArray(R.array.list_categories_exercies_drawable);
        categoryIcons = new int[iconArray.length()];
        // One pass fills the icons and suffixes each name. An entry whose resource id is not
        // positive leaves its icon slot at 0, and getResourceId returns the -1 default for an
        // entry that is not a resource.
        for(int i = 0 ; i < iconArray.length(); i++){
            int id = iconArray.getResourceId(i, -1);
            if (id > 0){
                categoryIcons[i] = id;
            }
            // The suffix lands in the same array the click handler reads, so a name X is both
            // shown and passed on as the title 'X Exercises'.
            categoryNames[i] += " Exercises";
        }
        // The icon ids are already copied into the int array, so the TypedArray can be recycled
        // here.
        iconArray.recycle();
        categoryAdapter = new TitleIconAdapter(activity, R.layout.item_list_image, categoryNames, categoryIcons);
        fragmentManager = activity.getFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        listView = (ListView) rootView.findViewById(R.id.list_categories);
        listView.setAdapter(categoryAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // category ids start at 1
                ListExerciseFragment listExerciseFragment = ListExerciseFragment.
                        newInstance(categoryNames[position], position+1, R.layout.item_exercise);
                // Replacing main_content and adding the transaction to the back stack lets Back
                // return to this category list.
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                AppUtils.configureTransaction(fragmentTransaction);
                fragmentTransaction.replace(R.id.main_content, listExerciseFragment);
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
        // ListExerciseFragment hides the banner when it resumes, so showing it here brings it back
        // after Back.
        activity.showBannerAd();
        activity.setTitle(R.string.exercises);
    }
}
