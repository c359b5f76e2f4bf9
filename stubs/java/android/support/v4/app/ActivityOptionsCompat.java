/**
 * Stand-in for ActivityOptionsCompat of the Android support library: the served support-v4 r7 jar
 * does not have it. Hands on to the framework's ActivityOptions.
 */
package android.support.v4.app;

import android.app.ActivityOptions;
import android.os.Bundle;
import android.view.View;

public class ActivityOptionsCompat {

    private ActivityOptions options;

    private ActivityOptionsCompat(ActivityOptions options) {
        this.options = options;
    }

    public static ActivityOptionsCompat makeScaleUpAnimation(View source, int startX, int startY, int startWidth, int startHeight) {
        return new ActivityOptionsCompat(ActivityOptions.makeScaleUpAnimation(source, startX, startY, startWidth, startHeight));
    }

    public Bundle toBundle() {
        return options.toBundle();
    }
}
