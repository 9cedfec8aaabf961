/*
 * Starts the home screen chosen by a SplashActivity, then finishes the splash. A launcher
 * (ACTION_MAIN) or missing intent becomes a fresh intent; any other incoming intent is redirected
 * with its extras and result forwarding kept.
 */
package app.launch;

import android.content.Intent;

class HomeLaunchTask implements Runnable {
    final SplashActivity activity;

    HomeLaunchTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = activity.getIntent();
        if (intent != null) {
            if(Intent.ACTION_MAIN.equals(intent.getAction())) {
                intent = new Intent(activity, activity.homeClass);
            } else {
                // Reuse the incoming intent so its extras and result reach the target screen
                intent.setClass(activity, activity.homeClass);
                // setFlags replaces every flag the incoming intent carried, leaving only result
                // forwarding.
                intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }
        } else {
            intent = new Intent(activity, activity.homeClass);
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
