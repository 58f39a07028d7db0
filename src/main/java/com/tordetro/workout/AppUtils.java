/*
 * Holds app-wide static helpers: the current content language, the SDK level, debug logging, short
 * toasts, the fade applied before each fragment swap, and an importer. The importer parses one
 * language's exercise asset into DOM nodes and inserts one database row per exercise element.
 */
package com.tordetro.workout;

import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.tordetro.workout.adapter.WorkoutDatabase;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class AppUtils {

    /** Content language of every query; 1 at start. */
    public static int language = 1;
    public static int sdkVersion = Build.VERSION.SDK_INT;

    public static void log(String message) {
        Log.d("Workout", message);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, int messageId) {
        // Resolves the string resource first, so both overloads show the same short toast.
        showMessage(context, context.getString(messageId));
    }

    public static void configureTransaction(FragmentTransaction transaction) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
    }

    /**
     * Reads the exercises of this language from the asset exercises_<language>.xml and stores each
     * one with insertExercise.
     */
    public static void importExercises(WorkoutDatabase database, Context context, int language)
            throws ParserConfigurationException, SAXException, IOException {
        // For language 4 this opens exercises_4.xml; if no asset exists for that language, open
        // throws IOException.
        InputStream input = context.getAssets().open("exercises_" + language + ".xml");
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input)
                .getElementsByTagName("exercise");
        // The whole document is parsed into memory before this, so closing the stream leaves the
        // node list usable.
        input.close();
        for (int i = 0; i < nodes.getLength(); i++) {
            Element exercise = (Element) nodes.item(i);
            // switch, type and index must be integer text, or parseInt throws an unchecked
            // NumberFormatException; rows inserted before that stay stored.
            database.insertExercise(exercise.getAttribute("name"), exercise.getAttribute("description"),
                    exercise.getAttribute("image"), Integer.parseInt(exercise.getAttribute("switch")),
                    language, Integer.parseInt(exercise.getAttribute("type")),
                    Integer.parseInt(exercise.getAttribute("index")));
        }
    }
}
