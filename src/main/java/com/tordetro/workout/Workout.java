package com.tordetro.workout;

/**
 * A workout row: id is the WorkId of a built-in workout (type 1) or the _id of one the user made
 * (type 2).
 */
public class Workout {

    private int id;
    private String name;
    private String description;
    private String image;
    private int language;
    private int type;

    public Workout(int id, String name, String description, String image, int language, int type) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.image = image;
        this.language = language;
        this.type = type;
    }

    /**
     * MyWorkoutFragment opens CustomWorkoutFragment with this id, so for a user's workout it must
     * be the row's _id.
     */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
