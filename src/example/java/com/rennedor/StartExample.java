package com.rennedor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jes.jeshome.R;

import device.CameraDeviceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (an example, not a test): starts the device stand-in from stubs/ on 127.0.0.1,
 * launches the app in Robolectric from the manifest's launcher intent, lets the app's own status
 * polling run for a few seconds and prints what the home screen shows.
 * Run it with: mvn -B -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        try (CameraDeviceStandIn device = new CameraDeviceStandIn()) {
            device.model = "P5Pro";
            device.battery = 76;
            device.statusBits = 8;
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
            for (int i = 0; i < 20; i++) {
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("Launched " + launcher.getSimpleName() + " from the launcher intent; device stand-in on 127.0.0.1");
            System.out.println("title:      " + text(home, R.id.tv_title));
            System.out.println("connection: " + text(home, R.id.tv_tips));
            System.out.println("battery:    " + text(home, R.id.tv_batter));
            System.out.println("start:      " + text(home, R.id.tv_start));
            System.out.println("version:    " + text(home, R.id.tv_version));
            System.out.println("usage:      " + text(home, R.id.text_tips));
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
