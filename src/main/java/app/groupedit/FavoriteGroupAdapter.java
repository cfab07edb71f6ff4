/*
 * Binds favourite GroupRecord rows into the adapterforshared2 layout of a sectioned quick adapter:
 * title, description, relative time and a Glide image. It then wires one GroupActionListener per
 * row to five clickable views. That listener reads the context back from this adapter, so the
 * context passed in must be the FavoriteActivity for the delete confirm to work.
 */
package app.groupedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import app.search.GroupRecord;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrevio.groupsforwhatsapp.R;

import org.ocpsoft.prettytime.PrettyTime;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public class FavoriteGroupAdapter extends BaseSectionQuickAdapter<GroupRecord, BaseViewHolder> {

    public Context context;
    /**
     * One PrettyTime is shared by all rows; it formats times relative to now, such as "3 days
     * ago".
     */
    public PrettyTime dateFormatter = new PrettyTime();

    public FavoriteGroupAdapter(int sectionHeadResId, List<GroupRecord> data, Context context) {
        super(sectionHeadResId, R.layout.adapterforshared2, data);
        this.context=context;
    }
    @Override
    @SuppressLint("SetTextI18n")
    public void convert(BaseViewHolder helper, GroupRecord groupItem) {
        helper.setText(R.id.namefor,groupItem.title);
        helper.setText(R.id.describe,groupItem.desc !=null ? groupItem.desc:"");
        // Date takes time as epoch milliseconds; a null time sets an empty label, so a reused row
        // does not keep the old text.
        if(groupItem.time!=null)
            helper.setText(R.id.timetext,dateFormatter.format(new Date(groupItem.time)));
        else
            helper.setText(R.id.timetext,"");

        ImageView imageView = helper.findView(R.id.imagefor);
        // The layout must contain imagefor; a missing view fails here rather than in Glide.
        Objects.requireNonNull(imageView);
        Glide.with(context).load(groupItem.image).centerCrop().into(imageView);

        // A new listener per bind ties these views to this row's record, and the listener tells
        // the buttons apart by view id.
        GroupActionListener listener = new GroupActionListener(this, groupItem);
        helper.getView(R.id.sendmassege).setOnClickListener(listener);
        helper.getView(R.id.openchat).setOnClickListener(listener);
        helper.getView(R.id.imagefor).setOnClickListener(listener);
        helper.getView(R.id.namefor).setOnClickListener(listener);
        helper.getView(R.id.deleteit).setOnClickListener(listener);

    }

    /**
     * The list has no header rows.
     */
    @Override
    public void convertHeader(BaseViewHolder helper, GroupRecord groupItem) {
    }
}
