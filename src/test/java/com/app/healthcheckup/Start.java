/*
 * Launches the app's launcher activity in Robolectric and prints its title, then each
 * family-member list entry and the count. launch asks the package manager for the app's own launch
 * intent, loads the named class as an Activity, and builds it with that intent through the full
 * setup lifecycle. start only prints; it asserts nothing.
 */
package com.app.healthcheckup;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app in its host, Robolectric: opens the activity that the manifest marks MAIN/LAUNCHER
 * and prints what its screen shows. Run with: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Application application = RuntimeEnvironment.getApplication();
        // This is null when the manifest declares no launcher activity, and the next line would
        // then throw.
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, resume and becoming visible, so its
        // views are laid out.
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    @Test
    public void start() throws ClassNotFoundException {
        Activity activity = launch().get();
        ListView members = activity.findViewById(R.id.lstFamilyMembers);
        System.out.println(activity.getTitle());
        for (int i = 0; i < members.getCount(); i++) {
            // Prints the adapter item's toString(), whatever the list's adapter holds.
            System.out.println("  " + members.getItemAtPosition(i));
        }
        System.out.println(members.getCount() + " family members");
    }
}
