/*
 * Launches one app screen under Robolectric with native graphics and follows where the app goes.
 * The single test first picks a starting Intent from the -Dstart property, adds -Dextras as string
 * extras and launches it. It then advances the main looper ten times by one second; on each pass
 * it launches the next activity the app started, if that intent names a component. It then prints
 * the visible texts of the last screen and of any showing dialog, draws both into one bitmap and
 * writes it as a PNG.
 */
package com.welmenix.igtb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import standin.BankStandInServer;

/**
 * Starts the app under Robolectric as Android would (not part of the plain test run; see README):
 * MainApplication, then the manifest's launcher activity - or the screen named by -Dstart (an
 * activity class or a route path, extras in -Dextras=k=v,k=v) - with the stand-in bank server up.
 * It follows the screens the app opens until it settles, prints the texts on screen and writes
 * target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void run() throws Exception {
        // Brings the server up before any screen starts, so requests from the first screen find it
        // running.
        BankStandInServer.shared();
        // Must come before ARouter.build below, since a route path is resolved through the router.
        TestSupport.rebindRouter();
        Application app = RuntimeEnvironment.getApplication();
        String start = System.getProperty("start", "");
        Intent intent;
        if (start.isEmpty()) {
            // With no -Dstart, the launcher activity is taken from the manifest.
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else if (start.startsWith("/")) {
            // A value starting with "/" is a route path: completion fills in the destination class
            // from the route table. The route must lead to an activity, since launch casts the
            // class to Activity.
            Postcard postcard = ARouter.getInstance().build(start);
            LogisticsCenter.completion(postcard);
            intent = new Intent(app, postcard.getDestination());
        } else {
            // Anything else is read as a fully qualified activity class name.
            intent = new Intent(app, Class.forName(start));
        }
        // Each comma-separated entry is split at its first '=', so "a=1,b=x=y" gives a to "1" and
        // b to "x=y"; entries without '=', including the empty default, are skipped.
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        Activity screen = launch(intent);
        // Each pass takes at most one queued start. Starts made in the same second wait for later
        // passes, and starts still queued after ten passes are not followed.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) { // the system's own screens (permissions, settings) aren't here
                screen = launch(next);
            }
        }
        System.out.println("== " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
        // The latest dialog may belong to an earlier screen, so it is drawn only if it is still
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View decor = screen.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size, so the decor must have a nonzero width and
        // height by now.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            View window = dialog.getWindow().getDecorView();
            print(window);
            // Dims the screen with black at alpha 0x99, then centres the dialog. For example, a
            // 480-wide screen and a 400-wide dialog shift it right by 40.
            canvas.drawARGB(0x99, 0, 0, 0);
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // Relative to the working directory; mkdirs does nothing if the folder already exists.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/screenshot.png");
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name a component whose class extends Activity, or the lookup or
        // asSubclass throws.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void print(View view) {
        // Skips invisible and gone views together with everything under them, and prints only
        // texts that are not empty.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
