// Stand-in for Spotlight 1.x (com.github.takusemba:spotlight): a target that lights up a view and shows
// a title and a description beside it.
package com.takusemba.spotlight.target;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.takusemba.spotlight.shape.Circle;
import com.takusemba.spotlight.shape.Shape;

public class SimpleTarget implements Target {

    private final PointF point;
    private final Shape shape;
    private final View overlay;

    private SimpleTarget(PointF point, Shape shape, View overlay) {
        this.point = point;
        this.shape = shape;
        this.overlay = overlay;
    }

    @Override
    public PointF getPoint() {
        return point;
    }

    @Override
    public Shape getShape() {
        return shape;
    }

    @Override
    public View getOverlay() {
        return overlay;
    }

    public static class Builder {
        private final Activity activity;
        private PointF point = new PointF();
        private Shape shape = new Circle(100f);
        private CharSequence title = "";
        private CharSequence description = "";

        public Builder(Activity activity) {
            this.activity = activity;
        }

        // The middle of the view, where it is in the window now.
        public Builder setPoint(View view) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            point = new PointF(location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f);
            return this;
        }

        public Builder setShape(Shape shape) {
            this.shape = shape;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        /**
         * The text column built here is handed back as the overlay without being placed anywhere.
         * The library's SimpleTarget instead puts the title and description above or below the
         * lit-up area, depending on where the point lies.
         */
        public SimpleTarget build() {
            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
            texts.setPadding(padding, padding, padding, padding);
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextSize(20);
            titleView.setTextColor(Color.WHITE);
            TextView descriptionView = new TextView(activity);
            descriptionView.setText(description);
            descriptionView.setTextColor(Color.WHITE);
            texts.addView(titleView);
            texts.addView(descriptionView);
            return new SimpleTarget(point, shape, texts);
        }
    }
}
