// Stand-in for QuadFlask colorpicker (com.github.QuadFlask:colorpicker): hears the dialog's positive
// button with the picked colour (and the colours picked, here just that one).
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
