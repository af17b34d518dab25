/*
 * Launches the app's first screen in a Robolectric JVM test against the local GankServer and
 * reports what it shows. The single test starts the server through TestSupport, sets up
 * LoginActivity, and drains the main looper. It then walks the view tree and lays the window out
 * at a fixed 1080x1920 before drawing it into a bitmap.
 */
package com.pelrerix.app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrerix.app.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program: the backend stand-in on 127.0.0.1 and the launcher activity under Robolectric (the
 * app's host here). Prints the texts the screen shows and writes target/start-screen.png.
 * Run with: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("backend: " + TestSupport.server());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Runs the queued main-thread work, such as posted tasks and results delivered to the main
        // thread, so the printed tree reflects the screen after start-up.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getSimpleName());
        print(root);
        // Measures and lays out the decor view at exactly 1080x1920 so its size matches the bitmap
        // it is drawn into next.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative and resolves against the working directory; FileOutputStream throws
        // if the target directory does not exist there.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk that prints visible text views in child order; a view that is not VISIBLE
     * is skipped together with its whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Shows the text, else the hint in brackets, else nothing. For example, an empty field
            // with hint "Mobile" prints "[Mobile]", and an empty field without a hint prints no
            // line.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
