// Stand-in for kbeanie MultiPicker 1.x (com.kbeanie:multipicker): pickImage starts the system's image
// pick with request code 3111; the activity hands the result's data to submit, which tells the
// callback the chosen image's file path (an image from a content provider is first copied into the
// app's files, under pickers/), or tells it the error. No metadata or thumbnails are made.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {

    private static final int PICK_IMAGE_DEVICE = 3111;

    private final Activity activity;
    private ImagePickerCallback callback;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    public void shouldGenerateMetadata(boolean generate) {
    }

    public void shouldGenerateThumbnails(boolean generate) {
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, PICK_IMAGE_DEVICE);
    }

    public void submit(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (callback == null) {
            return;
        }
        if (uri == null) {
            callback.onError("No image was chosen");
            return;
        }
        try {
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : copy(uri);
            List<ChosenImage> images = new ArrayList<>();
            images.add(new ChosenImage(path));
            callback.onImagesChosen(images);
        } catch (IOException e) {
            callback.onError(e.getMessage());
        }
    }

    private String copy(Uri uri) throws IOException {
        File dir = new File(activity.getFilesDir(), "pickers");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        File file = new File(dir, "image_" + System.currentTimeMillis());
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new FileNotFoundException(uri.toString());
            }
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }
}
