/*
 * Binds the user's shared GroupItem rows into the adapterforshared layout: title, description,
 * relative time, tag chips, a status badge and a Glide image. Tags arrive as one string joined by
 * "~~" and become chips labelled "# tag". The badge and its label follow the item's ids, and one
 * SharedGroupClickListener per row handles the share, open and menu buttons.
 */
package app.groupedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.velrevio.groupsforwhatsapp.R;

import org.ocpsoft.prettytime.PrettyTime;

import java.text.MessageFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class SharedGroupAdapter extends BaseSectionQuickAdapter<GroupItem, BaseViewHolder> {

    public Context context;
    public PrettyTime dateFormatter = new PrettyTime();

    public SharedGroupAdapter(int sectionHeadResId, List<GroupItem> data, Context context) {
        super(sectionHeadResId, R.layout.adapterforshared, data);
        this.context=context;
    }
    @Override
    @SuppressLint("SetTextI18n")
    public void convert(BaseViewHolder helper, GroupItem groupItem) {
        helper.setText(R.id.namefor,groupItem.title);
        helper.setText(R.id.describe,groupItem.desc !=null ? groupItem.desc:"");
        if(groupItem.time!=null)
        helper.setText(R.id.timetext,dateFormatter.format(new Date(groupItem.time)));
        else
        helper.setText(R.id.timetext,"");
        // accept is 1 when the item has an accept id and -1 otherwise; only the value 1 is tested
        // below.
        int accept=-1;
        if(groupItem.acceptId!=null) {
            accept=1;
        }
        if(groupItem.tags!=null && groupItem.tags.length()>0) {
            // split takes "~~" as a regex and drops trailing empty parts, so "news~~sport" gives
            // two blocks and "news~~" gives one.
            String[] blocks = groupItem.tags.split("~~");
            // An accepted item with a single tag would get no chips, so this whole block is
            // skipped for it and the chip group is hidden.
            if(accept!=1 || blocks.length!=1) {
                // Removing old chips first matters because rows are recycled; without it, chips
                // from an earlier item would stay.
                ChipGroup chipGroup = helper.findView(R.id.my_chip_group);
                if (chipGroup != null) {
                    chipGroup.setVisibility(View.VISIBLE);
                    chipGroup.removeAllViews();
                }
                // Before API 23 only the setTextAppearance that takes a Context exists, so the
                // call is chosen by SDK level.
                boolean pre23 = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;

                final int[][] states = new int[][]{
                        new int[]{android.R.attr.state_enabled} // enabled
                };
                final int[] colors = new int[]{
                        Color.WHITE
                };
                final ColorStateList chipBackground = new ColorStateList(states, colors);

                // Example: an accepted item with tags "x~~y~~z" skips index 0 and shows "# y" and
                // "# z"; the same tags on an item without an accept id show three chips.
                for (int i = 0; i < blocks.length; i++) {
                    // for accepted groups the first tag is not shown as a chip
                    if (accept == 1 && i == 0)
                        continue;
                    final String entry = blocks[i];
                    final Chip chip = new Chip(context, null);
                    // getDimension returns pixels as a float, and the cast drops the fraction.
                    int chipHeight = (int) context.getResources().getDimension(R.dimen.test2);
                    chip.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, chipHeight));
                    if (pre23)
                        chip.setTextAppearance(context, R.style.TextAppearance_Large);
                    else
                        chip.setTextAppearance(R.style.TextAppearance_Large);
                    chip.setChipBackgroundColor(chipBackground);
                    // The entry is a format argument, not the pattern, so quotes or braces in a
                    // tag show as typed.
                    String markup = MessageFormat.format("# {0}", entry);
                    chip.setText(markup);
                    // With no chip group in the layout, the chips are built but never shown.
                    if (chipGroup != null)
                        chipGroup.addView(chip);
                }
            }
            else
                helper.setGone(R.id.my_chip_group, true);
        }
        else {
            // A null or empty tags string hides the chips, so a recycled row does not show an
            // earlier item's chips.
            helper.setGone(R.id.my_chip_group, true);
        }
        int badge;
        // uploadId is checked first, so an item with both ids shows "Under Review".
        if(groupItem.uploadId!=null) {
            badge = R.drawable.end_connect4;
            helper.setText(R.id.location, "Under Review");
        }

        else if(groupItem.acceptId!=null) {
            badge = R.drawable.end_connect3;
            helper.setText(R.id.location,"Accepted");
        }
        else {
            badge= R.drawable.end_connect2;
            helper.setText(R.id.location,"Uploading...");
        }
        // The background is set after whichever branch ran, so each status pairs one drawable with
        // its label; with neither id the item shows as still uploading.
        helper.setBackgroundResource(R.id.location, badge);
        ImageView imageView = helper.findView(R.id.imagefor);
        // The layout must contain imagefor; a missing view fails here rather than in Glide.
        Objects.requireNonNull(imageView);
        Glide.with(context).load(groupItem.image).centerCrop().into(imageView);
        // A fresh listener per bind ties the buttons to this row's item; image and name clicks
        // reach it but match none of its branches.
        SharedGroupClickListener listener = new SharedGroupClickListener(this, groupItem);
        helper.getView(R.id.sendmassege).setOnClickListener(listener);
        helper.getView(R.id.openchat).setOnClickListener(listener);
        helper.getView(R.id.imagefor).setOnClickListener(listener);
        helper.getView(R.id.namefor).setOnClickListener(listener);
        helper.getView(R.id.menubtn).setOnClickListener(listener);
    }

    /**
     * The list has no header rows.
     */
    @Override
    public void convertHeader(BaseViewHolder helper, GroupItem groupItem) {
    }
}
