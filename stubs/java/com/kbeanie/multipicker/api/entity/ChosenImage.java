// Stand-in for kbeanie MultiPicker 1.x (com.kbeanie:multipicker): an image the user chose, as a file.
package com.kbeanie.multipicker.api.entity;

public class ChosenImage {

    private final String originalPath;

    public ChosenImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
