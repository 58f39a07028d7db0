/*
 * Runs a timed session for one workout: it loads the workout's exercises in onCreate, then
 * alternates a break countdown and an exercise countdown until the list ends. startExercise shows
 * the break layout and starts breakTimer. When that count hits zero, or Skip is pressed,
 * beginExercise shows the exercise and starts exerciseTimer. When the exercise ends, nextExercise
 * either advances exerciseIndex into the next break or calls finishWorkout. Both timer threads
 * share the paused, timing, countdown and exerciseSeconds fields and post display changes to the
 * UI thread, with spoken cues from TextToSpeech and ticks from a SoundPool.
 */
package com.tordetro.workout.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordetro.workout.AppUtils;
import com.tordetro.workout.Exercise;
import com.tordetro.workout.MainActivity;
import com.tordetro.workout.R;
import com.tordetro.workout.adapter.WorkoutDatabase;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class PlayFragment extends Fragment implements Refreshable{
    private String title;
    private int workoutId;
    AlertDialog warmupDialog;

    /**
     * Stores the title under "param2" and the id under "id_param", the keys onCreate reads back.
     */
    public static PlayFragment newInstance(String title,
            int workoutId) {
        PlayFragment fragment = new PlayFragment();
        Bundle args = new Bundle();
        args.putString("param2", title);
        args.putInt("id_param", workoutId);
        fragment.setArguments(args);
        return fragment;
    }

    MainActivity activity;
    FragmentManager fragmentManager;
    public WorkoutDatabase workoutStore;
    ArrayList<Exercise> exercises;
    int exerciseIndex;
    Timer exerciseTimer, breakTimer;
    TextToSpeech tts;
    RelativeLayout playLayout,breakLayout;
    ProgressBar timerProgress;
    TextView breakTimerView, breakDescriptionView, exerciseNameView, exerciseDescriptionView;
    TextView timeView, indexView;
    FloatingActionButton nextButton;
    Button playButton, skipButton;
    WebView imageWebView,nextWebView;
    ImageView imageView;
    TextView nextExerciseView;
    Exercise currentExercise;
    /**
     * Seconds left in the current break: 10 before the first exercise, otherwise the exercise's
     * break seconds. breakTimer lowers it by one each second.
     */
    int countdown = 10;
    /**
     * While true, exerciseTimer uses up its first pauseTicks ticks without counting the exercise
     * down.
     */
    boolean delayActive = false;
    /**
     * True until beginExercise announces the first exercise; it selects the 10-second ready break
     * and the first-exercise announcement.
     */
    boolean firstWorkout = false;
    AlertDialog returnDialog, completeDialog, finishDialog;
    AlertDialog.Builder returnBuilder, completeBuilder, finishBuilder, warmupBuilder;

    private SoundPool soundPool;
    int tickSoundId;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("param2");
            workoutId = getArguments().getInt("id_param");
        }

        // The host must be a MainActivity, since the cast fails otherwise; the exercise list is
        // loaded once here and play starts at index 0.
        activity = (MainActivity) getActivity();
        activity.setTitle(title);
        setupActionBar();
        fragmentManager = activity.getFragmentManager();
        workoutStore = WorkoutDatabase.getInstance(activity);
        exercises = workoutStore.getWorkoutExercises(workoutId);
        exerciseIndex = 0;
        
        // Needs activity, assigned above, as the builders' context.
        createDialogs();
        
        // Up to 10 simultaneous streams on the music stream; tickSoundId is what both timer tasks
        // play.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        tickSoundId = soundPool.load(activity, R.raw.tick, 1);

        // The language can only be set once the engine reports it is initialised; on ERROR no
        // language is chosen.
        tts = new TextToSpeech(activity, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    // language 1 uses US English, 2 and 3 the device locale
                    if (AppUtils.language == 1)
                        tts.setLanguage(Locale.US);
                    if (AppUtils.language == 2 || AppUtils.language == 3)
                        tts.setLanguage(Locale.getDefault());
                }
            }
        });
    }
    View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_play, container, false);
        this.rootView = rootView;
        playLayout = (RelativeLayout) rootView.findViewById(R.id.play_view);
        breakLayout = (RelativeLayout) rootView.findViewById(R.id.time_break_layout);
        timerProgress = (ProgressBar) rootView.findViewById(R.id.progressbar_timer);
        breakTimerView = (TextView) rootView.findViewById(R.id.txt_break_timer);
        skipButton = (Button) rootView.findViewById(R.id.btn_skip);
        breakDescriptionView = (TextView) rootView.findViewById(R.id.txt_break_description);
        indexView = (TextView) rootView.findViewById(R.id.txt_index_workout);
        nextExerciseView = (TextView) rootView.findViewById(R.id.txt_next_exercise);
        nextWebView = (WebView) rootView.findViewById(R.id.webview_next);
        exerciseNameView = (TextView) rootView.findViewById(R.id.txt_exercise_name);
        exerciseDescriptionView = (TextView) rootView.findViewById(R.id.txt_exercise_description);
        imageWebView = (WebView) rootView.findViewById(R.id.webview_image);
        imageView = (ImageView) rootView.findViewById(R.id.imageview_image);
        nextButton = (FloatingActionButton)rootView.findViewById(R.id.btn_next);
        playButton = (Button) rootView.findViewById(R.id.btn_play);
        timeView = (TextView) rootView.findViewById(R.id.txt_time);
        // The first exercise waits one tick before counting. startExercise runs here, after every
        // view is found, because it writes to them and starts the 10-second ready break at once.
        pauseTicks = 1;
        delayActive = true;
        firstWorkout = true;
        startExercise();
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextExercise();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The play button toggles between the two states according to paused.
                if (!paused)
                    pauseWorkout();
                else
                    resumeWorkout();
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same hand-off the break timer makes at zero: clearing timing first makes
                // updateTimerDisplay and resumeWorkout treat what follows as exercise time.
                if(breakTimer!=null)
                    breakTimer.cancel();
                timing = false;
                beginExercise();
            }
        });
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes setupActionBar. Both timers are cancelled so their threads stop posting to this
        // fragment. The speech engine is shut down and the sound pool released; neither can be
        // used again afterwards.
        activity.workoutActive = false;
        activity.invalidateOptionsMenu();
        if (exerciseTimer != null)
            exerciseTimer.cancel();
        exerciseTimer = null;
        if (breakTimer != null)
            breakTimer.cancel();
        breakTimer = null;
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        soundPool.release();
    }

    @Override
    public void onPause() {
        // Both timers keep firing while paused but skip their work, so counts hold where they are.
        pauseWorkout();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a break resumes by itself; during an exercise paused stays true until the play
        // button is pressed.
        if (timing)
            paused = false;
        activity.hideBannerAd();
    }

    /**
     * Builds the four dialogs once. returnDialog and finishDialog clear paused when dismissed,
     * undoing the pause that update and showFinishDialog set while they show.
     */
    public void createDialogs() {
        returnBuilder = new AlertDialog.Builder(activity);
        returnBuilder.setTitle(R.string.alert_return_workout);
        returnBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        returnBuilder.setPositiveButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.showPopupAd();
                fragmentManager.popBackStack();
            }
        });
        returnDialog = returnBuilder.create();
        returnDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                paused = false;
            }
        });

        completeBuilder = new AlertDialog.Builder(activity);
        completeBuilder.setTitle(R.string.complete_workout);
        completeBuilder.setMessage(R.string.complete_workout_message);
        completeBuilder.setPositiveButton(R.string.stretching, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.showPopupAd();
                // Id 100 is the stretching session. This fragment is popped before the replace so
                // it is not kept under the stretching list.
                WorkoutFragment fragment = WorkoutFragment.newInstance(activity.getString(R.string.stretching), 100);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                AppUtils.configureTransaction(transaction);
                fragmentManager.popBackStack();
                transaction.replace(R.id.main_content, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        completeBuilder.setNegativeButton(R.string.repeat, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Repeat restarts from the first exercise with the 10-second ready break;
                // startExercise cancels any timer still set.
                exerciseIndex = 0;
                firstWorkout = true;
                startExercise();
            }
        });
        completeBuilder.setNeutralButton(R.string.finish, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.showPopupAd();
                fragmentManager.popBackStack();
            }
        });
        // The user must choose Stretching, Repeat or Finish to leave this dialog.
        completeBuilder.setCancelable(false);
        completeDialog = completeBuilder.create();
        
        warmupBuilder = new AlertDialog.Builder(activity);
        warmupBuilder.setTitle(R.string.complete_warmup);
        warmupBuilder.setMessage(R.string.complete_warmup_message);
        warmupBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // After the warm-up, OK pops this session and shows the workout pager; Cancel
                // leaves the ended session on screen.
                WorkoutPagerFragment fragment = WorkoutPagerFragment.newInstance("", "");
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                AppUtils.configureTransaction(transaction);
                fragmentManager.popBackStack();
                transaction.replace(R.id.main_content, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        warmupBuilder.setNegativeButton(R.string.cancel, null);
        warmupDialog = warmupBuilder.create();
        
        finishBuilder = new AlertDialog.Builder(activity);
        finishBuilder.setTitle(R.string.alert_finish_workout);
        finishBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        finishBuilder.setPositiveButton(R.string.finish, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	// Ends the session early, with the same outcome as finishing the last exercise.
            	finishWorkout();
            }
        });
        finishDialog = finishBuilder.create();
        finishDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                paused = false;
            }
        });
    }
    /**
     * Seconds left in the current exercise, counted down by exerciseTimer.
     */
    int exerciseSeconds;
    /**
     * paused makes both timer tasks skip their ticks. timing is true during a break and false
     * during an exercise, and updateTimerDisplay and resumeWorkout branch on it.
     */
    private boolean paused = false,timing = false;
    /**
     * Passed as both left and right volume of the tick, which is full volume.
     */
    int tickVolume = 1;
    /**
     * Number of exerciseTimer ticks skipped while delayActive: 1 before the first exercise, 2
     * after each nextExercise.
     */
    int pauseTicks;

    /**
     * Starts the break before the exercise at exerciseIndex, which must be a valid index into
     * exercises. currentExercise is set here and read later by beginExercise.
     */
    public void startExercise() {
        timing = true;
        currentExercise = exercises.get(exerciseIndex);
        exerciseSeconds = currentExercise.getSeconds();
        if (firstWorkout) {
            countdown = 10;
            breakDescriptionView.setText(getString(R.string.ready_to_do));
            nextExerciseView.setText("First Exercise : "+currentExercise.getName());
            // The ready prompt is spoken half a second later, through a Handler on the calling
            // thread's looper.
            new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					tts.speak(getString(R.string.ready_to_do), TextToSpeech.QUEUE_FLUSH, null);
				}
			}, 500);
        } 
        else {
            countdown = currentExercise.getBreakSeconds();
            breakDescriptionView.setText(getString(R.string.take_a_break));
            nextExerciseView.setText(getString(R.string.next_exercise) + " : "+currentExercise.getName());
            tts.speak(activity.getString(R.string.take_a_break), TextToSpeech.QUEUE_FLUSH, null);
        }
        nextWebView.loadDataWithBaseURL("file:///android_asset/", "<img src = 'image/g"+currentExercise.getImageName()+".gif' style='width:100%; ' />", "text/html", "utf-8", null);

        // The bar's max is the full break length, so it drains to empty. For example, a 10-second
        // break starts full at 10 and shows 7 after three ticks.
        timerProgress.setMax(countdown);
        timerProgress.setProgress(countdown);
        breakTimerView.setText(countdown + "");
        showBreakLayout();
        // Stops the previous exercise's ticking, and a break that Next cut short. The new break
        // timer is cancelled later, by beginExercise.
        if (exerciseTimer != null) {
            exerciseTimer.cancel();
            exerciseTimer = null;
        }
        if (breakTimer != null)
            breakTimer.cancel();
        breakTimer = new Timer();
        // Ticks every second after a one-second delay. With countdown 5 the ticks give 4 with a
        // tick sound, then 3, 2 and 1 spoken, then 0, which hands over to beginExercise.
        breakTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
            	if(!paused){
                countdown--;
	                // Views may only be touched on the UI thread, so the display update is posted
	                // there from the timer thread.
	                activity.runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {
	                        updateTimerDisplay(countdown);
	                    }
	                });
	                if(countdown<4&&countdown>0)
	                	tts.speak(countdown+"", TextToSpeech.QUEUE_FLUSH, null);
	                else if(countdown>3){
	                    soundPool.play(tickSoundId, tickVolume, tickVolume, 1, 0, 1f);
	                }
	                if (countdown == 0) {
	                    // timing is cleared before beginExercise runs, so its display goes to the
	                    // exercise time view rather than the break counter.
	                    timing = false;
	                    activity.runOnUiThread(new Runnable() {
	                        @Override
	                        public void run() {
	                            beginExercise();
	                        }
	                    });
	                }
            	}
            }
        }, 1000, 1000);
    }

    /**
     * Shows and announces currentExercise, then swaps the break timer for a new exercise timer.
     * The empty-list check returns before any view or timer is touched.
     */
    public void beginExercise() {
        if (exercises.size() == 0)
            return;
        exerciseNameView.setText(currentExercise.getName());
        exerciseDescriptionView.setText(currentExercise.getDescription());
        // For example, index 2 of 8 exercises shows "3/8".
        indexView.setText((exerciseIndex + 1) + "/" + exercises.size());
        imageWebView.loadDataWithBaseURL("file:///android_asset/", "<img src = 'image/g"+currentExercise.getImageName()+".gif' style='width:100%; ' />", "text/html", "utf-8", null);

        // The static image is a drawable with the same name as the gif. When none exists, resID is
        // 0 and imageView keeps its previous image.
        int resID = activity.getResources().getIdentifier(currentExercise.getImageName(), "drawable", activity.getPackageName());
        if(resID>0)
        	imageView.setImageResource(resID);

        //read exercise name
        if (firstWorkout) {
            tts.speak(activity.getString(R.string.start_first_workout) + currentExercise.getName(), TextToSpeech.QUEUE_FLUSH, null);
            firstWorkout = false;
        }
        else
            tts.speak(activity.getString(R.string.next_exercise) + currentExercise.getName(), TextToSpeech.QUEUE_FLUSH, null);
        updateTimerDisplay(exerciseSeconds);
        // With timing already false this switches to the exercise layout showing the animation,
        // and clears paused.
        resumeWorkout();
        if(breakTimer!=null)
        	breakTimer.cancel();
        exerciseTimer = new Timer();
        // After the delay ticks, each tick plays a sound and lowers exerciseSeconds; the values 3,
        // 2 and 1 are spoken. For example, with pauseTicks 2 and 30 seconds, ticks one and two are
        // used up and tick three shows 00:29.
        exerciseTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
            	if(!paused){
            		if(delayActive){
            			pauseTicks--;
            			if(pauseTicks==0)
            				delayActive=false;
            		}
            		else{
	                soundPool.play(tickSoundId, tickVolume, tickVolume, 1, 0, 1f);
	                exerciseSeconds--;
	                if(exerciseSeconds<4&&exerciseSeconds>0)
	                	tts.speak(exerciseSeconds+"", TextToSpeech.QUEUE_FLUSH, null);
	                activity.runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {
	                        updateTimerDisplay(exerciseSeconds);
	                    }
	                });
	                // nextExercise runs on the UI thread, and startExercise there cancels this
	                // timer.
	                if (exerciseSeconds == 0) {
	         
	                    activity.runOnUiThread(new Runnable() {
	                        @Override
	                        public void run() {
	                            nextExercise();
	                        }
	                    });
	                }
            		}
            	}
            }
        }, 1000, 1000);
    }

    public void showBreakLayout() {
        playLayout.setVisibility(View.GONE);
        breakLayout.setVisibility(View.VISIBLE);
    }
    
    public void showExerciseLayout() {
        playLayout.setVisibility(View.VISIBLE);
        breakLayout.setVisibility(View.GONE);
    }

    /**
     * Timers keep running, but their tasks do nothing while paused is set; the still image
     * replaces the animation.
     */
    public void pauseWorkout() {
    	paused= true;
    	playButton.setBackgroundResource(R.drawable.play_button_background);
    	showStaticImage();
    }
    
    /**
     * During a break this only clears paused; during an exercise it also brings back the exercise
     * layout and animation.
     */
    public void resumeWorkout() {
    	paused = false;
    	playButton.setBackgroundResource(R.drawable.pause_button_background);

    	if(!timing)
    		showImage();
    }

    /**
     * timing chooses the target: the break counter and bar, or the exercise clock. The clock pads
     * to two digits under a fixed "00:" minutes field, so 7 shows "00:07" and 45 shows "00:45".
     */
    public void updateTimerDisplay(int seconds) {
        if (timing) {
            timerProgress.setProgress(seconds);
            breakTimerView.setText("" + seconds);
        }
        else {
            if (seconds < 10)
                timeView.setText("00:0" + seconds);
            else
                timeView.setText("00:" + seconds);
        }
    }

    /**
     * Marks the workout active on the activity and rebuilds its options menu; onDetach reverses
     * both.
     */
    public void setupActionBar() {
        if (activity.getActionBarCompat() != null) {
            activity.getActionBarCompat().setDisplayHomeAsUpEnabled(true);
            activity.getActionBarCompat().setDisplayShowHomeEnabled(true);
        }
        activity.workoutActive = true;
        activity.invalidateOptionsMenu();
    }
    
    /**
     * Shows the exercise layout with the animated gif in place of the still image.
     */
    public void showImage(){
    	//LOAD FROM GIF
        showExerciseLayout();
        imageWebView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
    }
    public void showStaticImage(){
    	// show the static image instead of the animation
        imageWebView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Speech is cut off first. With 5 exercises, index 3 moves to 4 and starts its break with a
     * two-tick delay, while index 4 finishes the workout.
     */
    public void nextExercise() {
        tts.stop();
        if (exerciseIndex < (exercises.size() - 1)) {
            exerciseIndex++;
            pauseTicks=2;
            delayActive=true;
            paused= false;
            startExercise();
        }
        else
            finishWorkout();
    }
    
    /**
     * Stops both timers, then acts by workoutId. Ordinary workouts show the completion dialog, id
     * 100 pops back with a message, and id 101 offers the warm-up dialog.
     */
    public void finishWorkout(){
    	tts.speak(getString(R.string.finish_workout), TextToSpeech.QUEUE_FLUSH, null);
        if (exerciseTimer != null)
            exerciseTimer.cancel();
        if (breakTimer != null)
            breakTimer.cancel();
        // 100: stretching session, 101: warm-up session
        if(workoutId != 100 && workoutId!=101)
	        if (!completeDialog.isShowing())
	            completeDialog.show();

        if(workoutId == 100){
            fragmentManager.popBackStack();
            AppUtils.showMessage(activity, R.string.stretching_finish);
        }
        if(workoutId == 101)
        	showWarmupDialog();
    }

    public void showWarmupDialog(){
        if (!warmupDialog.isShowing())
            warmupDialog.show();
    }
    
    /**
     * Pauses only when the dialog actually opens; its dismiss listener clears paused again.
     */
    public void showFinishDialog(){
        if (!finishDialog.isShowing()) {
            finishDialog.show();
            paused = true;
        }
    }

	/**
	 * The Refreshable hook asks whether to quit the workout and holds the timers paused while the
	 * question is shown.
	 */
	@Override
	public void update() {
		if (!returnDialog.isShowing()) {
            returnDialog.show();
            paused = true;
        }
	}
}
