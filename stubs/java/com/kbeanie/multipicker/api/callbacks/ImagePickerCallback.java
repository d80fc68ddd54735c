// Stand-in for kbeanie MultiPicker 1.x (com.kbeanie:multipicker): hears the images an ImagePicker got.
package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

public interface ImagePickerCallback {
    void onImagesChosen(List<ChosenImage> images);

    void onError(String message);
}
