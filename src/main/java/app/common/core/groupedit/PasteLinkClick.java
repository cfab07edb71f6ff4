/*
 * Reads the primary clip from the system clipboard and writes its first item, as text, into the
 * link input. It stops at each step where there is nothing to paste.
 */
package app.common.core.groupedit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.velrevio.groupsforwhatsapp.notifications.addgroup;

/**
 * Pastes the clipboard's text into the link field. An empty clipboard changes nothing.
 */
public final class PasteLinkClick implements View.OnClickListener {
    public final addgroup activity;
    public final TextInputEditText linkInput;

    public PasteLinkClick(addgroup addgroup, TextInputEditText textInputEditText) {
        this.activity = addgroup;
        this.linkInput = textInputEditText;
    }

    @Override
    public final void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // There may be no clipboard service, or no primary clip; in either case the field is left
        // as it is.
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            // coerceToText also yields text for a URI or intent item, so a copied link that is not
            // plain text still pastes. Only item 0 is read.
            CharSequence text = clip.getItemAt(0).coerceToText(this.activity);
            if (text != null) {
                // setText replaces the whole field rather than inserting at the cursor.
                this.linkInput.setText(text.toString());
            }
        }
    }
}
