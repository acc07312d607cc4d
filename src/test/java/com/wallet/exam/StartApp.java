/*
 * Runs with native graphics, so drawing the window produces real pixels. The JumpStationSimulator
 * is started before the app and stopped in a finally block, so it does not outlive the run even
 * when a step fails. The screen is captured only once FragmentLogin is on top.
 */
package com.wallet.exam;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wallet.exam.fragment.FragmentLogin;
import com.wallet.standin.JumpStationSimulator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static com.wallet.exam.TestSupport.top;
import static com.wallet.exam.TestSupport.waitFor;

/**
 * The README's start command (not part of `mvn test`): starts the stand-ins, launches the app as a
 * person does, prints what the screen shows and saves it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.rest();
        // The host is read from the exam.station.host system property.
        JumpStationSimulator stations = new JumpStationSimulator(System.getProperty("exam.station.host"), 9002, 2, 4, 1000);
        stations.start();
        try {
            SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor(() -> top(activity) instanceof FragmentLogin);
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // The bitmap takes the decor view's laid-out size.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen saved to target/screen.png");
        } finally {
            stations.stop();
        }
    }

    /**
     * Prints texts in tree order and skips hidden views along with their children. A TextView with
     * text is printed, an empty one prints nothing, and only ViewGroups are searched further.
     * Buttons and EditTexts are TextViews, so their texts appear too.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
