/*
 * Rebuilds the detail view from the GroupItem in its arguments each time onCreateView runs. It
 * fills the text, the image, the distance and the tag chips, and serves as the click listener for
 * every chip. A chip's view tag carries the raw tag, which onClick sends to the search screen.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.velrevio.groupsforwhatsapp.R;
import com.velrevio.groupsforwhatsapp.home.SearchActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.groupedit.GroupItem;

/**
 * One group's details: title, description, image, link, tags and, when known, the distance. The
 * item travels in the arguments as "room", so the fragment survives recreation. Tapping a tag
 * opens the search screen for it ("tagss").
 */
public class GroupDetailFragment extends Fragment implements View.OnClickListener {
    /**
     * Read from the arguments in onCreateView; it stays null when none was passed.
     */
    public GroupItem item;

    /**
     * The system uses this constructor to recreate the fragment; the item comes from the arguments.
     */
    public GroupDetailFragment() {
    }

    public GroupDetailFragment(GroupItem groupItem) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("room", groupItem);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_group_detail, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            item = (GroupItem) arguments.getSerializable("room");
        }
        Context context = getContext();
        // Without an item or a context, the inflated layout is returned unfilled.
        if (item == null || context == null) {
            return rootView;
        }
        ((TextView) rootView.findViewById(R.id.detail_title)).setText(item.title);
        ((TextView) rootView.findViewById(R.id.detail_desc)).setText(item.desc != null ? item.desc : "");
        ((TextView) rootView.findViewById(R.id.detail_link)).setText(item.link);
        // Glide loads the image field, whether a web address or a local path; centerCrop fills the
        // view.
        Glide.with(context).load(item.image).centerCrop().into((ImageView) rootView.findViewById(R.id.detail_image));

        // -1 means the distance is unknown; a distance under 0.5 is shown as 1, as in the rows.
        TextView distanceView = rootView.findViewById(R.id.detail_distance);
        if (item.getDistance() >= 0) {
            // A distance of 0.4 rounds to 0 and is shown as "1 km"; 2.6 is shown as "3 km".
            int distance = (int) Math.round(item.getDistance());
            if (distance == 0) {
                distance = 1;
            }
            distanceView.setText(distance + " km");
        } else {
            distanceView.setVisibility(View.GONE);
        }

        // The server's tag list, else the tags stored joined by "~~".
        List<String> tags = new ArrayList<>();
        if (item.tagList != null) {
            tags.addAll(item.tagList);
        } else if (item.tags != null && item.tags.length() > 0) {
            // Stored tags "a~~b" give two chips, "# a" and "# b".
            tags.addAll(Arrays.asList(item.tags.split("~~")));
        }
        ChipGroup chipGroup = rootView.findViewById(R.id.detail_tags);
        for (String tag : tags) {
            Chip chip = new Chip(context);
            chip.setText(MessageFormat.format("# {0}", tag));
            // The raw tag, without the "# " prefix, is kept on the chip for onClick.
            chip.setTag(tag);
            chip.setOnClickListener(this);
            chipGroup.addView(chip);
        }
        // With no tags the group is hidden instead of leaving an empty gap.
        if (tags.isEmpty()) {
            chipGroup.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * A tag chip: the search screen opens and submits that tag at once.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(requireContext(), SearchActivity.class);
        // The view tag must be the String set on the chip in onCreateView; this listener is
        // registered only on those chips.
        intent.putExtra("tagss", (String) view.getTag());
        startActivity(intent);
    }
}
