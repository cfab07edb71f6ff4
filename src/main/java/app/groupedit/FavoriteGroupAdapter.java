package app.groupedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.search.GroupRecord;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrevio.groupsforwhatsapp.R;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Binds GroupRecord rows for the favourites list. Rows have no tags or status badge, and a delete
 * button replaces the popup menu.
 */
public class FavoriteGroupAdapter extends c.c.a.a.a.c_2 {

    public Context context;
    public h.a.a.b_2 dateFormatter = new h.a.a.b_2();

    public FavoriteGroupAdapter(int layoutResId, List<GroupRecord> data, Context context) {
        super(layoutResId, R.layout.adapterforshared2, data);
        this.context=context;
    }
    @Override
    @SuppressLint("SetTextI18n")
    public void q(BaseViewHolder helper, Object item) {
        // Every element of the data list must be a GroupRecord; anything else throws
        // ClassCastException here.
        GroupRecord groupItem = (GroupRecord) item;
        helper.setText(R.id.namefor,groupItem.title);
        helper.setText(R.id.describe,groupItem.desc !=null ? groupItem.desc:"");
        // time is nullable, so it is turned into a Date only when present.
        if(groupItem.time!=null)
            helper.setText(R.id.timetext,dateFormatter.b(new Date(groupItem.time)));

        c.b.a.h_2<Drawable> imageRequest = (c.b.a.h_2) c.b.a.b_2.d(context).l(groupItem.image).b();
        View imageView = helper.findView(R.id.imagefor);
        // The layout must contain imagefor; a missing view fails here rather than in the cast
        // below.
        Objects.requireNonNull(imageView);
        imageRequest.y((ImageView) imageView);

        // One listener serves five views, but only sendmassege, openchat and deleteit act on a
        // click.
        GroupActionListener listener = new GroupActionListener(this, groupItem);
        helper.getView(R.id.sendmassege).setOnClickListener(listener);
        helper.getView(R.id.openchat).setOnClickListener(listener);
        helper.getView(R.id.imagefor).setOnClickListener(listener);
        helper.getView(R.id.namefor).setOnClickListener(listener);
        helper.getView(R.id.deleteit).setOnClickListener(listener);

    }

    /**
     * Does nothing beyond the cast.
     */
    @Override
    public void A(BaseViewHolder helper, c.c.a.a.a.e.c_2 node) {
        GroupRecord groupItem = (GroupRecord) node;
    }
}
