package com.galrerix.tw.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import replacement.server.Apps;

/** Run by ShowApp through JUnitCore (its name keeps it out of surefire's default includes). */
@RunWith(RobolectricTestRunner.class)
public class ShowAppRun {
    @Test
    public void show() throws Exception {
        Apps.start001();
        String name = System.getProperty("show.activity");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
        // let the main looper run until the app settles (network answers arrive on other threads)
        long end = System.currentTimeMillis() + Long.getLong("show.millis", 4000);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        printScreen(controller.get());
        // screens the app opened on its way (the host starts them as the system would)
        android.content.Intent next;
        while ((next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("== intent: " + next);
                continue;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> started = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity opened = Robolectric.buildActivity(started, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            printScreen(opened);
        }
        EgretNativeAndroid engine = EgretNativeAndroid.current();
        System.out.println("== engine: " + (engine == null ? "not started" : "loaded " + engine.getUrl()));
        if (engine != null) {
            for (String[] call : engine.sent()) System.out.println("  sent to game: " + call[0] + " " + call[1]);
        }
    }

    private static void printScreen(Activity shown) {
        View root = shown.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("== screen: " + shown.getClass().getName());
        print(root, "  ");
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : "";
        String id = v.getId() > 0 ? idName(v) : "";
        if (!text.isEmpty() || !id.isEmpty()) {
            System.out.println(indent + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id)
                    + (text.isEmpty() ? "" : ": " + text));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }

    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
