// Stand-in for Spotlight 1.x (com.github.takusemba:spotlight): an overlay over the activity that dims
// the screen in the overlay colour, lights up each target's shape in turn and shows the target's view
// (its title and description) below the shape, or above it in the lower half of the screen. A touch
// goes to the next target (with setClosedOnTouchedOutside(false), only a touch on the lit-up shape);
// after the last one the overlay goes. It fades in and out over the duration.
package com.takusemba.spotlight;

import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.takusemba.spotlight.target.Target;

public final class Spotlight {

    private final Activity activity;
    private int overlayColorRes;
    private long duration = 1000L;
    private TimeInterpolator animation = new DecelerateInterpolator(2f);
    private Target[] targets = new Target[0];
    private OnSpotlightStateChangedListener listener;
    private boolean closedOnTouchedOutside = true;

    private Spotlight(Activity activity) {
        this.activity = activity;
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    public Spotlight setOverlayColor(int colorRes) {
        overlayColorRes = colorRes;
        return this;
    }

    public Spotlight setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Spotlight setAnimation(TimeInterpolator animation) {
        this.animation = animation;
        return this;
    }

    public Spotlight setTargets(Target... targets) {
        this.targets = targets;
        return this;
    }

    public Spotlight setOnSpotlightStateListener(OnSpotlightStateChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public Spotlight setClosedOnTouchedOutside(boolean closed) {
        closedOnTouchedOutside = closed;
        return this;
    }

    public void start() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int color = overlayColorRes == 0 ? 0xCC000000 : activity.getResources().getColor(overlayColorRes, activity.getTheme());
        Overlay overlay = new Overlay(decor, color);
        decor.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlay.setAlpha(0f);
        overlay.animate().alpha(1f).setDuration(duration).setInterpolator(animation).start();
        if (listener != null) {
            listener.onStarted();
        }
        overlay.show(0);
    }

    @SuppressLint("ViewConstructor")
    private final class Overlay extends FrameLayout {
        private final ViewGroup decor;
        private final int color;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int index;

        Overlay(ViewGroup decor, int color) {
            super(decor.getContext());
            this.decor = decor;
            this.color = color;
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        void show(int i) {
            index = i;
            removeAllViews();
            if (i >= targets.length) {
                end();
                return;
            }
            Target target = targets[i];
            int half = target.getShape().getHeight() / 2;
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (target.getPoint().y < decor.getHeight() / 2f) {
                lp.gravity = Gravity.TOP;
                lp.topMargin = (int) target.getPoint().y + half;
            } else {
                lp.gravity = Gravity.BOTTOM;
                lp.bottomMargin = decor.getHeight() - (int) target.getPoint().y + half;
            }
            addView(target.getOverlay(), lp);
            invalidate();
        }

        private void end() {
            animate().alpha(0f).setDuration(duration).setInterpolator(animation).withEndAction(() -> decor.removeView(this)).start();
            if (listener != null) {
                listener.onEnded();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(color);
            if (index < targets.length) {
                targets[index].getShape().draw(canvas, targets[index].getPoint(), clear);
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP && index < targets.length
                    && (closedOnTouchedOutside || targets[index].getShape().contains(targets[index].getPoint(), event.getX(), event.getY()))) {
                show(index + 1);
            }
            return true;
        }
    }
}
