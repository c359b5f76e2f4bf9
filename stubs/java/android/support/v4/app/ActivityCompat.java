/**
 * Stand-in for ActivityCompat of the Android support library: the served support-v4 r7 jar has
 * no startActivityForResult with options, and this class shadows r7's. It keeps startActivities,
 * which r7's TaskStackBuilder calls, and hands everything on to the framework's Activity.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompat {

    public static boolean startActivities(Activity activity, Intent[] intents) {
        activity.startActivities(intents);
        return true;
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }
}
