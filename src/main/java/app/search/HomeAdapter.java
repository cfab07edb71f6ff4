/*
 * Binds each nearby-group row of the home list and drives paging from binding. When the row at
 * loadThreshold is bound and the view model hasn't reported the end, it shows that row's progress
 * bar, asks HomeViewModel for the next 20 rows and moves the threshold on. HomeFragment later
 * hides progressView and resets loadThreshold and pageOffset when a fresh list arrives, so those
 * fields are state shared between the two classes. Each bind also wires one RoomItemClickListener
 * to all of the row's tappable views.
 */
package app.search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrevio.groupsforwhatsapp.R;

import org.ocpsoft.prettytime.PrettyTime;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import app.groupedit.GroupItem;

/**
 * Binds the home tab's GroupItem rows, the twin of GroupAdapter, and asks the view model for the
 * next page when the bound row position reaches loadThreshold.
 */
public class HomeAdapter extends BaseSectionQuickAdapter<GroupItem, BaseViewHolder> {
    public final Context context;
    public int loadThreshold;
    /**
     * Skip of the last page asked for: 0 is the first page, then 20, 40 and so on.
     */
    public int pageOffset;
    public final HomeViewModel viewModel;
    public final List<String> favoriteIds;
    public PrettyTime timeFormatter;
    /**
     * The progress bar of the row that started the last load; HomeFragment hides it when the page
     * arrives. It is null until the first load.
     */
    public View progressView;

    public HomeAdapter(int sectionHeadResId, List<GroupItem> groupItems, Context context,
                       HomeViewModel viewModel, List<String> favoriteIds) {
        super(sectionHeadResId, R.layout.adapterforhome, groupItems);
        this.timeFormatter = new PrettyTime();
        this.context = context;
        // Row 19 is the last row of a 20-row page; the threshold and the offset then advance by 20.
        this.loadThreshold = 19;
        this.pageOffset = 0;
        this.viewModel = viewModel;
        this.favoriteIds = favoriteIds;
    }

    @Override
    protected void convert(BaseViewHolder holder, GroupItem group) {
        int position = holder.getAdapterPosition();
        // noMorePages set means the last page came back short: there are no more pages.
        if (position == loadThreshold && !viewModel.noMorePages) {
            progressView = holder.getView(R.id.progress_hor);
            progressView.setVisibility(View.VISIBLE);
            pageOffset += 20;
            viewModel.loadMore(pageOffset);
            loadThreshold += 20;
        } else {
            // Holders are recycled, so a bar left visible by an earlier row is hidden again here.
            holder.setGone(R.id.progress_hor, true);
        }

        holder.setText(R.id.namefor, group.title);

        String desc = group.desc;
        if (desc != null) {
            holder.setText(R.id.describe, desc);
        } else {
            holder.setText(R.id.describe, "");
        }

        ImageView imageView = holder.findView(R.id.imagefor);
        Objects.requireNonNull(imageView);
        Glide.with(context).load(group.image).centerCrop().into(imageView);

        if (group.time != null) {
            // time holds epoch milliseconds, which PrettyTime turns into a phrase relative to now.
            holder.setText(R.id.timetext, timeFormatter.format(new Date(group.time)));
        } else {
            holder.setText(R.id.timetext, "");
        }

        // -1 means the distance is unknown; a distance under 0.5 is shown as 1.
        double distance = group.getDistance();
        if (distance >= 0) {
            // Example: 2.4 rounds to 2, while 0.3 rounds to 0 and is then shown as 1.
            int distanceInt = (int) Math.round(distance);
            if (distanceInt == 0) {
                distanceInt += 1;
            }
            holder.setVisible(R.id.linerlocation, true);
            holder.setText(R.id.location, distanceInt + "");
        } else {
            holder.setGone(R.id.linerlocation, true);
        }

        // A null favourites list counts as no favourites, so every star is the empty one.
        boolean isFavorite = favoriteIds != null && favoriteIds.contains(group.uploadId);
        holder.setImageResource(R.id.favoritnumber, isFavorite ? R.drawable.ic_star22 : R.drawable.ic_star2);

        // One listener per bind carries this row's group and holder and serves all seven views
        // below.
        RoomItemClickListener clickListener = new RoomItemClickListener(this, group, holder);
        holder.getView(R.id.openchat).setOnClickListener(clickListener);
        holder.getView(R.id.whatsbuisness).setOnClickListener(clickListener);
        holder.getView(R.id.sendmassege).setOnClickListener(clickListener);
        holder.getView(R.id.favoritnumber).setOnClickListener(clickListener);
        holder.getView(R.id.linearLayout2).setOnClickListener(clickListener);
        holder.getView(R.id.imagefor).setOnClickListener(clickListener);
        holder.getView(R.id.menubtn).setOnClickListener(clickListener);
    }

    /**
     * The list has no header rows.
     */
    @Override
    protected void convertHeader(BaseViewHolder holder, GroupItem group) {
    }
}
