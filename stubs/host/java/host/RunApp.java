package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.multi.dinesh.loadinggadidriverapp.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.Backend;

/**
 * Starts the app as a user would, with Robolectric as its host (there is no device here): the
 * backend replacement starts, the app is pointed at it, SplashActivity launches, permissions are
 * granted when asked, and the screen the app reaches is printed. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp
{
    @Test
    public void run() throws Exception
    {
        System.out.println("backend replacement at " + Backend.startForTests().url());
        boolean answered = false;
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
            if (asked != null && !answered) {
                answered = true;
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("screen: " + next.getComponent().getShortClassName());
                return;
            }
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) {
                print(d);
                return;
            }
            Thread.sleep(50);
        }
        System.out.println("screen: SplashActivity (no answer from the backend)");
    }

    private static void print(Dialog d)
    {
        System.out.println("screen: SplashActivity with a dialog");
        TextView title = d.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        TextView message = d.findViewById(android.R.id.message);
        if (title != null && title.getText().length() > 0) {
            System.out.println("  title: " + title.getText());
        }
        if (message != null && message.getText().length() > 0) {
            System.out.println("  message: " + message.getText());
        }
        ListView items = d instanceof AlertDialog ? ((AlertDialog) d).getListView() : null;
        for (int i = 0; items != null && i < items.getCount(); i++) {
            System.out.println("  item: " + items.getItemAtPosition(i));
        }
    }
}
