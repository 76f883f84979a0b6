/*
 * Turns the running app into text: each screen is printed only after it settles, as the activity
 * name followed by the visible views of the top window, any pending permission prompt, the ad log
 * and the latest toast. Between prints, each requested tap either grants the pending permission or
 * touches a view. If the tap started an explicit activity, the run moves on to it.
 */
package id.melvatro.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


/**
 * The start command (see README): launches the app and prints what each screen shows. The
 * property "taps" names texts to tap in turn, comma-separated; "Allow" answers a permission request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity screen = AppHost.launch();
        print(screen);
        // With no property the split gives one empty string, which is skipped, so only the launch
        // screen is printed.
        for (String text : System.getProperty("taps", "").split(",")) {
            if (text.trim().isEmpty()) {
                continue;
            }
            System.out.println("> tap " + text.trim());
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            // "Allow" grants only while a request exists; otherwise it is tapped like any other
            // text.
            if (text.trim().equals("Allow") && asked != null) {
                shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions);
            } else {
                tap(top(screen), text.trim());
            }
            // peek leaves the intent queued so that AppHost.next can take it.
            Intent started = shadowOf(screen).peekNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                screen = AppHost.next(screen);
            } else {
                // Drops an intent without a component, so a later peek does not see it again and
                // switch screens.
                shadowOf(screen).getNextStartedActivity();
            }
            print(screen);
        }
    }

    /** The dialog's window when one shows, else the activity's. */
    private static View top(Activity screen) {
        // The latest dialog may already be dismissed, so the activity's window is used then.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
    }

    /** Touches the middle of the view that shows the text, as a finger would. */
    private static void tap(View root, String text) {
        // contentEquals needs the whole text to match; a part of a label finds nothing.
        View view = AppHost.find(root, shown -> shown instanceof TextView && text.contentEquals(((TextView) shown).getText()));
        if (view == null) {
            throw new AssertionError("Nothing shows \"" + text + "\"");
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates of the centre: a view at (40, 100) that is 200 by 48 is touched at
        // (140, 124).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP comes 50 ms after the DOWN at the same point, well under the long-press timeout,
        // so it counts as a click.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.idle();
    }

    /** Prints the screen once it has settled: nothing loading, and the same for half a second. */
    private static void print(Activity screen) throws InterruptedException {
        String[] last = {""};
        int[] same = {0};
        AppHost.waitFor(() -> {
            String now = describe(screen);
            // Any change, or a loading marker, resets the count. The first poll never matches the
            // empty start, so eleven identical polls in a row are needed.
            same[0] = now.equals(last[0]) && !now.contains("Circular") && !now.contains("[loading]") ? same[0] + 1 : 0;
            last[0] = now;
            return same[0] >= 10;
        });
        System.out.print(last[0]);
    }

    /**
     * Every "Ads" log line of the run is listed, and so is the latest toast, so both repeat on
     * later screens.
     */
    private static String describe(Activity screen) {
        StringBuilder out = new StringBuilder("== " + screen.getClass().getSimpleName() + "\n");
        describe(top(screen), out);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // Only the first requested permission is checked, and the line disappears once it is
        // granted.
        if (asked != null && screen.checkSelfPermission(asked.requestedPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
            out.append("  asks for ").append(asked.requestedPermissions[0]).append(": Allow?\n");
        }
        for (ShadowLog.LogItem ad : ShadowLog.getLogsForTag("Ads")) {
            out.append("  ad: ").append(ad.msg).append("\n");
        }
        if (ShadowToast.getLatestToast() != null) {
            out.append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append("\n");
        }
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        // A hidden view hides its whole subtree, so nothing under it is walked.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append("\n");
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            out.append("  [image ").append(((ImageView) view).getDrawable().getClass().getSimpleName()).append("]\n");
        } else if (view instanceof SeekBar) {
            out.append("  [slider ").append(((SeekBar) view).getProgress()).append(" of ").append(((SeekBar) view).getMax()).append("]\n");
        } else if (view instanceof ShimmerFrameLayout || view instanceof ProgressBar) {
            out.append("  [loading]\n");
        }
        // Children are walked depth-first in child order, after their parent's own line.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
