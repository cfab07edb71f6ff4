/*
 * Binds GroupItem rows of the search list and drives paging: when the row at loadThreshold is
 * bound, it shows that row's progress bar and asks a loader for the next page of 20. Each row
 * shows the title, the description, an image loaded through Glide, a relative time, a rounded
 * distance and a favorite star. Each bind gives the row one GroupItemClickListener for all its
 * buttons. pageOffset and loadThreshold are state shared across binds and only grow, and section
 * headers draw nothing.
 */
package app.search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrevio.groupsforwhatsapp.R;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.ocpsoft.prettytime.PrettyTime;

import app.groupedit.GroupItem;

public class GroupAdapter extends BaseSectionQuickAdapter<GroupItem, BaseViewHolder> {
    public final Context context;
    /**
     * Row position whose binding triggers the next page load. It starts at 19, the last row of the
     * first 20, and moves 20 further after each trigger.
     */
    public int loadThreshold;
    /**
     * Offset passed to the loader. It is 0 for the first page, so the first trigger asks for 20
     * and the next for 40.
     */
    public int pageOffset;
    public final SearchViewModel2 pageLoader;
    public final SearchViewModel tagLoader;
    public final List<String> favoriteIds;
    public PrettyTime timeFormatter;
    /**
     * Progress bar of the row that last triggered a load, kept so that code receiving the next
     * page can hide it.
     */
    public View progressView;

    public GroupAdapter(int sectionHeadResId, List<GroupItem> groupItems, Context context,
                        SearchViewModel2 primaryLoader, SearchViewModel secondaryLoader, List<String> favoriteIds) {
        super(sectionHeadResId, R.layout.adapterforhome, groupItems);
        this.timeFormatter = new PrettyTime();
        this.context = context;
        this.loadThreshold = 19;
        this.pageOffset = 0;
        this.pageLoader = primaryLoader;
        this.tagLoader = secondaryLoader;
        this.favoriteIds = favoriteIds;
    }

    @Override
    public void convert(BaseViewHolder holder, GroupItem group) {
        // Load more data when the threshold is reached
        int position = holder.getAdapterPosition();
        // Only an exact match fires, so each threshold triggers once. After position 19 fires, the
        // threshold becomes 39, and rebinding row 19 takes the else branch.
        if (position == loadThreshold) {
            progressView = holder.getView(R.id.progress_hor);
            progressView.setVisibility(View.VISIBLE);
            // Initiate paginated data load
            if (pageLoader != null) {
                // pageLoader takes precedence, and tagLoader is used only when pageLoader is null.
                // If both are null, no load happens, yet the threshold still advances.
                pageOffset += 20;
                pageLoader.search(pageOffset, null);
            } else if (tagLoader != null) {
                pageOffset += 20;
                tagLoader.search(pageOffset, null);
            }
            loadThreshold += 20;
        } else {
            // Recycled holders may still show a bar from an earlier trigger row, so every other
            // row hides it.
            holder.setGone(R.id.progress_hor, true);
        }

        // Set group name
        holder.setText(R.id.namefor, group.title);

        // Set description or empty if absent
        String desc = group.desc;
        if (desc != null) {
            holder.setText(R.id.describe, desc);
        } else {
            holder.setText(R.id.describe, "");
        }

        // Load image
        ImageView imageView = holder.findView(R.id.imagefor);
        Objects.requireNonNull(imageView);
        Glide.with(context).load(group.image).centerCrop().into(imageView);

        // Set timestamp
        if (group.time != null) {
            Date timestampDate = new Date(group.time);
            String formattedTime = timeFormatter.format(timestampDate);
            holder.setText(R.id.timetext, formattedTime);
        } else {
            holder.setText(R.id.timetext, "");
        }

        // Set location if available
        double distance = group.getDistance();
        // -1 marks an unknown distance and hides the location block. Otherwise the value is
        // rounded, so 2.6 shows 3, and anything under 0.5 rounds to 0 and is shown as 1.
        if (distance != -1) {
            int distanceInt = (int) Math.round(distance);
            if (distanceInt == 0) {
                distanceInt += 1; // Ensure at least 1
            }
            holder.setVisible(R.id.linerlocation, true);
            holder.setText(R.id.location, distanceInt + "");
        } else {
            holder.setGone(R.id.linerlocation, true);
        }

        // Handle favorite status
        boolean isFavorite = favoriteIds != null && favoriteIds.contains(group.uploadId);
        holder.setImageResource(R.id.favoritnumber, isFavorite ? R.drawable.ic_star22 : R.drawable.ic_star2);

        // Attach click listener to all interactive elements
        GroupItemClickListener clickListener = new GroupItemClickListener(this, group, holder);
        holder.getView(R.id.openchat).setOnClickListener(clickListener);
        holder.getView(R.id.linearLayout2).setOnClickListener(clickListener);
        holder.getView(R.id.favoritnumber).setOnClickListener(clickListener);
        holder.getView(R.id.whatsbuisness).setOnClickListener(clickListener);
        holder.getView(R.id.sendmassege).setOnClickListener(clickListener);
        holder.getView(R.id.imagefor).setOnClickListener(clickListener);
        holder.getView(R.id.menubtn).setOnClickListener(clickListener);
    }

    /**
     * The list has no header rows.
     */
    @Override
    public void convertHeader(BaseViewHolder holder, GroupItem group) {
    }
}
