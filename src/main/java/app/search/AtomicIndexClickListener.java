/*
 * Records which dialog item was tapped by writing its index into the given AtomicInteger, so any
 * holder of the same counter can read the choice later.
 */
package app.search;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicInteger;

public final class AtomicIndexClickListener implements DialogInterface.OnClickListener {
    public final AtomicInteger selection;

    public AtomicIndexClickListener(AtomicInteger selection) {
        this.selection = selection;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        selection.set(which);
    }
}
