/*
 * Click listener that forwards to the addgroup activity's addTagRow, passing the container it was
 * built with.
 */
package app.common.core.groupedit;

import android.view.View;
import android.widget.LinearLayout;

import com.velrevio.groupsforwhatsapp.notifications.addgroup;

/**
 * The "add tag" button of the group form: adds one more row of two tag inputs.
 */
public final class AddTagClick implements View.OnClickListener {
    public final addgroup activity;
    public final LinearLayout layout;

    public AddTagClick(addgroup addgroup, LinearLayout linearLayout) {
        this.activity = addgroup;
        this.layout = linearLayout;
    }

    @Override
    public final void onClick(View view) {
        // The layout is fixed at construction, so every tap adds into the same container.
        this.activity.addTagRow(this.layout);
    }
}
