/*
 * Starts MainActivity with one group seeded and checks that its title appears as the first row of
 * the home list.
 */
package com.velrevio.groupsforwhatsapp;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SmokeTest extends AppTestBase {
    @Test
    public void homeListsNearbyGroups() throws Exception {
        seedGroup("Coffee", "https://chat.example/a", 10, 20, "cofe");
        prefs().edit().putBoolean("acceptpolicy", true).putInt("onetimeask", 1).apply();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list is looked up again on each poll because it may not exist yet when the activity
        // is set up.
        waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.recyclerViewall);
            return list != null && list.getChildCount() > 0;
        });
        RecyclerView list = activity.findViewById(R.id.recyclerViewall);
        assertEquals("Coffee", ((TextView) list.getChildAt(0).findViewById(R.id.namefor)).getText().toString());
    }
}
