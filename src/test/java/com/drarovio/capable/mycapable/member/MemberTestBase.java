package com.drarovio.capable.mycapable.member;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.drarovio.capable.mycapable.AppTestBase;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Opens screens as the user reaches them, closes them after each test, draws them to look at. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class MemberTestBase extends AppTestBase {

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    protected <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller;
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return open(type, intent).get();
    }

    /** The app as it opens: the home tab. */
    protected Activity home() {
        return start(com.drarovio.capable.mycapable.MainActivity.class, null);
    }

    /** The app with the mine tab chosen. */
    protected Activity mineTab() {
        Activity main = home();
        tap(main.findViewById(com.drarovio.capable.mycapable.R.id.tv_tab_mine));
        return main;
    }

    /** Taps the view on the screen and opens the screen that tap starts, which must be of the type. */
    protected <T extends Activity> ActivityController<T> follow(Activity from, int id, Class<T> type) {
        tap(from.findViewById(id));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }


    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> screen : screens) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // finished by the app itself
            }
        }
    }

    /**
     * Taps the view, then lets the main looper run as it does between two taps of a user: the
     * screens' click listeners ignore a tap until the looper has run after the previous one.
     */
    static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Draws the screen to target/screens/NAME.png. */
    static void draw(Activity activity, String name) throws Exception {
        draw(activity.getWindow().getDecorView(), name);
    }

    static void draw(View view, String name) throws Exception {
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 320, 470);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
