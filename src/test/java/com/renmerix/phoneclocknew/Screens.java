/*
 * Helpers that read which drawable resource a view's background came from and tap inside the
 * latest dialog. The dialog helpers assume its content layout is a vertical stack of swatch rows
 * whose last child holds the buttons.
 */
package com.renmerix.phoneclocknew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.shadows.ShadowDialog;

/** Helpers for the tests: what a person sees on a screen and taps in the colour dialog. */
class Screens {

    /** The drawable resource that a view's background was made from. */
    static int background(View view) {
        // Robolectric's drawable shadow records the resource a drawable was loaded from, so tests
        // can compare the result with R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static ViewGroup colorDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first child of android.R.id.content is the layout the dialog set as its content
        // view.
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Taps the swatch at a position of the last colour dialog, rows of the given width. */
    static void tapSwatch(int position, int columns) {
        ((ViewGroup) colorDialog().getChildAt(position / columns)).getChildAt(position % columns).performClick();
    }

    static void tapDialogButton(String label) {
        // Every button whose text equals label is clicked, so duplicates are all tapped and no
        // match taps nothing.
        ViewGroup buttons = (ViewGroup) colorDialog().getChildAt(colorDialog().getChildCount() - 1);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (((Button) buttons.getChildAt(i)).getText().toString().equals(label)) {
                buttons.getChildAt(i).performClick();
            }
        }
    }
}
