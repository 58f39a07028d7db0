package com.tordetro.workout.fragment;

/**
 * A screen that MainActivity asks to update itself when Back or the home button is pressed while a
 * workout is active.
 */
public interface Refreshable {
    /**
     * Decides what Back means during a workout; MainActivity pops nothing while one is active.
     */
    void update();
}
