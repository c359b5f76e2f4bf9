package com.solvetra.travelbaby;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvetra.travelbaby.network.UserRigistRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test; surefire's default includes skip it):
 * mvn -q -o test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.data=start-data.json] [-Dstart.login=PHONE]
 * Starts the server stand-in, runs the app from its launcher in Robolectric, follows the screens it
 * starts, then writes target/start.png and prints the visible texts of the screen reached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The data file comes from -Dstart.data, with start-data.json as the default.
        StubServer server = StubServer.start(System.getProperty("start.data", "start-data.json"));
        // Must be set before the first screen starts, or its requests would not reach the stub
        // server.
        System.setProperty("travelbaby.server", server.url());
        // Robolectric has created BabyApplication from the manifest already.
        Application app = RuntimeEnvironment.getApplication();
        String phone = System.getProperty("start.login");
        if (phone != null) {
            // Log in through the app's own request (start data password), then start the app again
            // with the stored login.
            final String[] result = new String[1];
            new UserRigistRequest(new UserRigistRequest.ViewHandler() {
                @Override
                public void rigistSuccess() {
                    result[0] = "ok";
                }

                @Override
                public void rigistFailed(String msg) {
                    result[0] = msg;
                }
            }, app).setMapPramas(phone, AppTestBase.PASSWORD, null, null, null, null,
                    null, null, null, null, null, null, null).fire();
            // Waits until either handler has run. A failure also ends the wait and is only
            // printed.
            while (result[0] == null) {
                idle(20);
            }
            System.out.println("login " + phone + ": " + result[0]);
            // Without this the screens would start from the state the application read at
            // creation, before the login.
            app.onCreate();
        }

        // Limited to this package, so resolveActivity returns the launcher activity declared in
        // the manifest.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        // start() loads the class from the component, so the resolved name is set on the intent.
        launcher.setClassName(app, info.activityInfo.name);
        Activity screen = start(launcher);
        // Follow the screens that start, until none has started for 3 s.
        long quiet = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < quiet) {
            idle(20);
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Implicit intents without a component are skipped, because start() needs a class
            // name.
            if (next != null && next.getComponent() != null) {
                screen = start(next);
                // The 3 s wait restarts on each new screen, so a chain of screens is followed to
                // its end.
                quiet = System.currentTimeMillis() + 3000;
            }
        }

        View root = screen.getWindow().getDecorView();
        // 720 x 1280 px is the configured w360dp-h640dp at xhdpi's factor of 2 (360 x 2, 640 x 2).
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // Drawing real pixels needs the NATIVE graphics mode set on the class.
        root.draw(new Canvas(bitmap));
        // Relative to the working directory, which is the project root under Maven.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + screen.getClass().getSimpleName() + " (target/start.png)");
        printTexts(root);
        server.stop();
    }

    private Activity start(Intent intent) throws ClassNotFoundException {
        System.out.println("start " + intent.getComponent().getClassName());
        // The class named in the intent must extend Activity, or asSubclass throws.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Lets the app's clock run with real time, so delayed posts and network replies arrive. */
    private void idle(long millis) throws InterruptedException {
        // Sleep in real time first, then advance the looper's clock by the same amount, so delays
        // pass as fast as the wall clock.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so the whole subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
