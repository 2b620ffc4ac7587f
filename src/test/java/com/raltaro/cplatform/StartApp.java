/*
 * Walks through the app screen by screen, starting from the manifest's launch intent or from a
 * class named by the activity property. It builds each activity and waits until that activity
 * starts another one or three seconds pass. It then renders the decor view to a PNG and follows
 * the intent the activity started. The walk ends when a screen starts nothing or after five
 * screens.
 */
package com.raltaro.cplatform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (not part of the test run): mvn test -Dtest=StartApp [-Dactivity=com.raltaro.cplatform.activity.X]
 * runs the launcher activity from the manifest (or the named one) with the server stand-in and a device
 * position, follows the screens it opens and saves a picture of each under target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AppHost.StatusBarView.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (System.getProperty("activity") != null) {
            intent = new Intent().setClassName(context, System.getProperty("activity"));
        }
        // The cap of five stops screens that open each other in a loop from running forever, and a
        // null intent from the previous screen ends the walk early.
        for (int screens = 0; intent != null && screens < 5; screens++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // The deadline is three seconds ahead, so a screen that never starts another is still
            // saved once it has settled.
            long settle = System.currentTimeMillis() + 3000;
            AppHost.waitFor("the screen to settle", () -> shadowOf(activity).peekNextStartedActivity() != null
                    || System.currentTimeMillis() > settle);
            save(activity);
            // Takes the intent off the queue; it is null when the screen started nothing, which
            // ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out width and height, so the picture matches the
        // qualifiers in the class config; a view with zero size would be rejected by createBitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The folder comes from the screenshots property, defaulting to target/screenshots. Files
        // are named by class, so a class shown twice keeps only its last picture.
        File png = new File(System.getProperty("screenshots", "target/screenshots"), activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREEN " + png.getAbsolutePath());
    }
}
