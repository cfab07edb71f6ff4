/*
 * View click handler that closes the held activity by calling finish(), ignoring which view was
 * clicked.
 */
package app.listeners;

import android.view.View;

import com.velrevio.groupsforwhatsapp.MainActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public FinishClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
