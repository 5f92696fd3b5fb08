/*
 * The setters only record columns, shape and listener, and addButton collects buttons into one
 * row, while show lays the twelve fixed colours into rows and attaches that row last. The index of
 * the last tapped swatch is shared between the swatch listeners and every button, so a button sees
 * whatever was tapped before it. Set the listener before show, since swatch taps and cancel call
 * it directly.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A grid of colour swatches with a row of buttons under it. Tapping a swatch reports it at once;
 * a button reports the selected swatch, the first one until another is tapped.
 */
public class ColorPickerDialog {

    public interface OnColorChangedListener {
        void onCancel();

        void onColorChosen(int position, int color);
    }

    public interface OnItemClickListener {
        void onClick(View view, int position, int color);
    }

    private static final int[] COLORS = {
            Color.WHITE, Color.parseColor("#f44336"), Color.parseColor("#e91e63"),
            Color.parseColor("#9c27b0"), Color.parseColor("#3f51b5"), Color.parseColor("#2196f3"),
            Color.parseColor("#00bcd4"), Color.parseColor("#4caf50"), Color.parseColor("#ffeb3b"),
            Color.parseColor("#ff9800"), Color.parseColor("#795548"), Color.parseColor("#9e9e9e")};

    private final Context context;
    private final Dialog dialog;
    private final LinearLayout buttons;
    private OnColorChangedListener listener;
    /**
     * Swatches per row; four over twelve colours gives three full rows.
     */
    private int columns = 4;
    private boolean round;
    /**
     * Starts at 0, which is white in COLORS; only a swatch tap changes it.
     */
    private int selected;

    public ColorPickerDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        buttons = new LinearLayout(context);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onCancel();
            }
        });
    }

    public ColorPickerDialog setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public ColorPickerDialog setColumns(int columns) {
        this.columns = columns;
        return this;
    }

    public ColorPickerDialog setRoundButtons(boolean round) {
        this.round = round;
        return this;
    }

    /**
     * The handler reads selected when clicked, not when added, so it reports the swatch chosen at
     * that moment.
     */
    public ColorPickerDialog addButton(String label, final OnItemClickListener onClick) {
        Button button = new Button(context);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.onClick(v, selected, COLORS[selected]);
            }
        });
        buttons.addView(button);
        return this;
    }

    public void show() {
        // 48 dp in pixels: at a density of 2.0 each swatch is 96 px square with 12 px margins on
        // every side.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < COLORS.length; i++) {
            // A new row starts at every multiple of columns; with 5 columns the rows hold 5, 5 and
            // 2 swatches.
            if (i % columns == 0) {
                row = new LinearLayout(context);
                content.addView(row);
            }
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(round ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            swatch.setColor(COLORS[i]);
            swatch.setStroke(1, Color.GRAY);
            View view = new View(context);
            view.setBackground(swatch);
            // Copied to a final local because the listener needs the loop value as it was on this
            // pass.
            final int position = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = position;
                    listener.onColorChosen(position, COLORS[position]);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            row.addView(view, params);
        }
        // The button row goes last, under the swatch rows.
        content.addView(buttons);
        dialog.setContentView(content);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
