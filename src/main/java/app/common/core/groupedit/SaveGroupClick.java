/*
 * Validates the form in two guarded steps, and each failure focuses the offending input and
 * returns early. It then gathers up to six tags in a fixed order and writes every form value onto
 * the activity's shared room object. Last, it opens a Yes/No dialog. Saving happens only from that
 * dialog's positive button, so everything before it just prepares addgroup.room.
 */
package app.common.core.groupedit;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.groupedit.DismissDialogListenerAlt;
import app.groupedit.SaveGroupListener;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.parse.ParseUser;
import com.velrevio.groupsforwhatsapp.R;
import com.velrevio.groupsforwhatsapp.notifications.addgroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The Save/Update button of the group form. It checks the name and the link, copies the form
 * into addgroup.room and asks for confirmation; SaveGroupListener then saves.
 * The name must not be empty. The link must be an https web address, since it is opened as a
 * group invite link.
 */
public final class SaveGroupClick implements View.OnClickListener {
    public final addgroup activity;
    public final TextInputEditText gropname;
    public final TextInputEditText linkinput;
    /**
     * The layout around the link input: the link error is shown here rather than on the EditText.
     */
    public final TextInputLayout textInputLayout3;
    public final TextInputEditText inputdesc;
    public final TextInputEditText gettag1;
    public final TextInputEditText gettag2;

    public SaveGroupClick(addgroup addgroup, TextInputEditText gropname, TextInputEditText linkinput, TextInputLayout textInputLayout3, TextInputEditText inputdesc, TextInputEditText gettag1, TextInputEditText gettag2) {
        this.activity = addgroup;
        this.gropname = gropname;
        this.linkinput = linkinput;
        this.textInputLayout3 = textInputLayout3;
        this.inputdesc = inputdesc;
        this.gettag1 = gettag1;
        this.gettag2 = gettag2;
    }

    @Override
    public final void onClick(View view) {
        // Trimmed, so a name of only spaces counts as empty and the link is checked without
        // surrounding blanks.
        String name = gropname.getText() != null ? gropname.getText().toString().trim() : "";
        String link = linkinput.getText() != null ? linkinput.getText().toString().trim() : "";
        if (name.length() == 0) {
            gropname.setError(activity.getString(R.string.enter_group_name));
            gropname.requestFocus();
            return;
        }
        if (!link.startsWith("https://") || !Patterns.WEB_URL.matcher(link).matches()) {
            textInputLayout3.setError(activity.getString(R.string.enter_invite_link));
            linkinput.requestFocus();
            return;
        }
        // Clears a link error left from an earlier failed attempt once the link passes.
        textInputLayout3.setError(null);
        // Tag order: the two fixed inputs, then the first and the second extra row.
        List<String> tags = new ArrayList<>();
        // addTagIfFilled belongs to the activity; it decides whether an input counts and appends
        // to tags in call order.
        activity.addTagIfFilled(gettag1, tags);
        activity.addTagIfFilled(gettag2, tags);
        // An extra row may be null. Each row holds the same two ids, plustag1 and plustag2, so
        // findViewById is scoped to that row's view.
        if (activity.firstTagView != null) {
            activity.addTagIfFilled(activity.firstTagView.findViewById(R.id.plustag1), tags);
            activity.addTagIfFilled(activity.firstTagView.findViewById(R.id.plustag2), tags);
        }
        if (activity.secondTagView != null) {
            activity.addTagIfFilled(activity.secondTagView.findViewById(R.id.plustag1), tags);
            activity.addTagIfFilled(activity.secondTagView.findViewById(R.id.plustag2), tags);
        }
        // These writes happen before the dialog, so room holds the form's values even if the user
        // then taps No.
        activity.room.title = name;
        activity.room.setDesc(inputdesc.getText() != null ? inputdesc.getText().toString() : "");
        activity.room.link = link;
        // Two tags "a" and "b" become "a~~b"; no tags gives "".
        activity.room.tags = TextUtils.join("~~", tags);
        // "" marks "no image", as ImagePickListener does; SaveGroupListener compares it.
        activity.room.image = activity.imagePath != null ? activity.imagePath : "";
        // The "my groups" list shows the rows of the signed-in user (username = Google id).
        ParseUser user = ParseUser.getCurrentUser();
        // With no signed-in user, googleId keeps whatever value room already had.
        if (user != null) {
            activity.room.googleId = user.getUsername();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(name);
        builder.setMessage(R.string.save_this_group);
        // Only Yes proceeds, through a SaveGroupListener built on the activity. No goes to the
        // shared DismissDialogListenerAlt instance.
        builder.setPositiveButton(android.R.string.yes, new SaveGroupListener(activity));
        builder.setNegativeButton(activity.getString(android.R.string.no), DismissDialogListenerAlt.instance);
        builder.show();
    }
}
