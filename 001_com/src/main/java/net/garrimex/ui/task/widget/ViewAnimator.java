package net.garrimex.ui.task.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.ImageView;
import android.widget.TextView;

/** Floats an icon up from the tapped view, fading out, over the screen. */
final class ViewAnimator {
    private static final ViewAnimator INSTANCE = new ViewAnimator();

    static ViewAnimator getInstance() {
        return INSTANCE;
    }

    void start(View from, TextView to, final ImageView floating) {
        View root = from.getRootView();
        if (!(root instanceof ViewGroup)) {
            return;
        }
        final ViewGroupOverlay overlay = ((ViewGroup) root).getOverlay();
        int[] location = new int[2];
        from.getLocationInWindow(location);
        int size = Math.max(from.getWidth(), 1);
        floating.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        floating.layout(location[0], location[1], location[0] + size, location[1] + size);
        overlay.add(floating);
        floating.animate().translationY(-to.getHeight() - size).alpha(0f).setDuration(600)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        overlay.remove(floating);
                    }
                }).start();
    }
}
