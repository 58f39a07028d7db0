/*
 * Stand-in for the design library's floating action button: a plain Button, since the code only
 * casts to it and sets a click listener. The layouts give it its word (Start, Next).
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button here; the design library's button is an ImageButton.
 */
public class FloatingActionButton extends Button {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
