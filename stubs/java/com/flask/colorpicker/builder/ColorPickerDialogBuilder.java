// Stand-in for QuadFlask colorpicker (com.github.QuadFlask:colorpicker): a dialog to pick a colour,
// with a swatch and red, green and blue sliders (alpha stays as the initial colour has it), and with
// showColorEdit a text field for the colour as #AARRGGBB. The positive button hands the colour over.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public final class ColorPickerDialogBuilder {

    private final Context context;
    private int color = Color.WHITE;
    private boolean colorEdit;
    private int positiveText;
    private ColorPickerClickListener positiveListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        this.color = color;
        return this;
    }

    public ColorPickerDialogBuilder showColorEdit(boolean show) {
        colorEdit = show;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(int textId, ColorPickerClickListener listener) {
        positiveText = textId;
        positiveListener = listener;
        return this;
    }

    public AlertDialog build() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout swatch = new LinearLayout(context);
        layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 120);
        EditText edit = new EditText(context);
        SeekBar[] bars = new SeekBar[3];
        int[] picked = {color};
        // Three RGB sliders take the place of the library's colour wheel and its lightness and
        // alpha sliders.
        for (int i = 0; i < 3; i++) {
            int shift = 16 - 8 * i;
            bars[i] = new SeekBar(context);
            bars[i].setMax(255);
            bars[i].setProgress((color >> shift) & 0xFF);
            bars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    picked[0] = (picked[0] & ~(0xFF << shift)) | (progress << shift);
                    swatch.setBackgroundColor(picked[0]);
                    if (fromUser) {
                        edit.setText(String.format("#%08X", picked[0]));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
            layout.addView(bars[i]);
        }
        if (colorEdit) {
            edit.setSingleLine();
            edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        int typed = Color.parseColor(s.toString().trim());
                        if (typed != picked[0]) {
                            picked[0] = typed;
                            swatch.setBackgroundColor(typed);
                            for (int i = 0; i < 3; i++) {
                                bars[i].setProgress((typed >> (16 - 8 * i)) & 0xFF);
                            }
                        }
                    } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                        // not a colour (yet): the picked colour stays
                    }
                }
            });
            layout.addView(edit);
        }
        swatch.setBackgroundColor(color);
        edit.setText(String.format("#%08X", color));
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(layout);
        if (positiveListener != null) {
            builder.setPositiveButton(positiveText, (dialog, which) ->
                    positiveListener.onClick(dialog, picked[0], new Integer[]{picked[0]}));
        }
        return builder.create();
    }
}
