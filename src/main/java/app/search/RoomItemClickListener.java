/*
 * Single click handler for the controls of one group row, routing on the clicked view's id. The
 * two open buttons build a view intent for the group's link and share the final startActivity
 * call; sharing, toggling the favourite star, the overflow menu and opening the detail screen each
 * finish within their own branch. Favourite changes are handed to the database executor as tasks
 * on the view model's repository, and the star icon switches at once. Ids matching no branch do
 * nothing.
 */
package app.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrevio.groupsforwhatsapp.MainActivity;
import com.velrevio.groupsforwhatsapp.R;
import com.velrevio.groupsforwhatsapp.notifications.MyDatabase;

import app.groupedit.ClearSearchTask;
import app.groupedit.GroupItem;
import app.groupedit.GroupRepository;
import app.groupedit.SaveSearchGroupTask;
import app.listeners.GroupDetailFragment;

import java.lang.reflect.Field;
import java.util.List;

public final class RoomItemClickListener implements View.OnClickListener {
    public final HomeAdapter adapter;
    /**
     * Row holder whose star icon is updated after a favourite toggle.
     */
    public final BaseViewHolder holder;
    /**
     * The group shown in this row; its link, title and uploadId feed the branches below.
     */
    public final GroupItem item;

    public RoomItemClickListener(HomeAdapter homeAdapter, GroupItem groupItem, BaseViewHolder baseViewHolder) {
        this.adapter = homeAdapter;
        this.item = groupItem;
        this.holder = baseViewHolder;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        Intent intent;
        // openchat limits the intent to one app package so only that app can receive the link;
        // whatsbuisness leaves the package open and lets the system choose.
        if (id == R.id.openchat) {
            intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(item.link));
            try {
                intent.setPackage("com.whatsapp");
            } catch (Exception exception) {
                Toast.makeText(adapter.context, R.string.canthandle, Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (id == R.id.whatsbuisness) {
            try {
                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(item.link));
            } catch (Exception exception) {
                Toast.makeText(adapter.context, R.string.canthandle, Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            if (id == R.id.sendmassege) {
                Intent shareIntent = new Intent("android.intent.action.SEND");
                Context context = adapter.context;
                // The download link is read from the app's private preferences under
                // defaultfordownload, with a fixed store address as the fallback when unset.
                String downloadLink = context.getSharedPreferences(context.getString(R.string.saveprefer), Context.MODE_PRIVATE)
                        .getString("defaultfordownload",
                        "https://play.google.com/store/apps/details?id=com.velrevio.groupsforwhatsapp");
                // The shared text puts title, link, the moregroup string and the download link on
                // separate lines; title T and link L give T, then L, then the moregroup text, then
                // the link.
                shareIntent.putExtra("android.intent.extra.TEXT",
                        item.title + "\n" + item.link + "\n" + adapter.context.getString(R.string.moregroup) + "\n " + downloadLink);
                shareIntent.setType("text/plain");
                // createChooser shows the app picker with the sharegrop title each time instead of
                // reusing a default app.
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.sharegrop)));
                return;
            }
            if (id == R.id.favoritnumber) {
                List<String> favoriteIds = adapter.favoriteIds;
                int icon;
                // The star toggles on membership in adapter.favoriteIds: a listed uploadId is
                // deleted by id, otherwise a new record is saved; a null list counts as not a
                // favourite.
                if (favoriteIds != null && favoriteIds.contains(item.uploadId)) {
                    GroupRepository repository = adapter.viewModel.repository;
                    // Room by default rejects database access on the main thread, so both writes
                    // run as tasks on MyDatabase.executor.
                    MyDatabase.executor.execute(new ClearSearchTask(repository, item.uploadId));
                    // The icon changes at once, before the background write has finished.
                    icon = R.drawable.ic_star2;
                } else {
                    GroupRecord groupRecord = new GroupRecord();
                    groupRecord.setTitle(item.title);
                    groupRecord.setDesc(item.desc);
                    groupRecord.image = item.image;
                    // -1 means the distance is unknown
                    if (item.getDistance() != -1.0) {
                        // Distance is rounded to the nearest whole number, so 2.5 becomes 3 and
                        // 2.4 becomes 2; with -1 the record keeps its default distance.
                        groupRecord.distance = (int) Math.round(item.getDistance());
                    }
                    groupRecord.setLink(item.link);
                    groupRecord.uploadId = item.uploadId;
                    // Current time in epoch milliseconds.
                    groupRecord.time = System.currentTimeMillis();
                    GroupRepository repository = adapter.viewModel.repository;
                    MyDatabase.executor.execute(new SaveSearchGroupTask(repository, groupRecord));
                    icon = R.drawable.ic_star22;
                }
                holder.setImageResource(R.id.favoritnumber, icon);
                return;
            }
            // The row body and its image both open the detail screen; of all other ids, only the
            // menu button does anything.
            if (id != R.id.linearLayout2 && id != R.id.imagefor) {
                if (id == R.id.menubtn) {
                    PopupMenu popupMenu = new PopupMenu(adapter.context, view);
                    popupMenu.getMenuInflater().inflate(R.menu.pop_up_menu3, popupMenu.getMenu());
                    // force the popup to show item icons through the hidden helper
                    try {
                        // Reflection reaches PopupMenu's private mPopup helper to turn on item
                        // icons; any failure is ignored and the menu shows without icons.
                        Field declaredField = PopupMenu.class.getDeclaredField("mPopup");
                        declaredField.setAccessible(true);
                        Object popup = declaredField.get(popupMenu);
                        Class[] parameterTypes = {boolean.class};
                        if (popup != null) {
                            popup.getClass().getDeclaredMethod("setForceShowIcon", parameterTypes).invoke(popup, Boolean.TRUE);
                        }
                    } catch (Exception exception) {
                    }
                    popupMenu.show();
                    // The listener is attached after show(); it only has to be in place before an
                    // item is tapped.
                    popupMenu.setOnMenuItemClickListener(new ReportMenuListener(adapter, item));
                }
                return;
            }
            GroupDetailFragment fragment = new GroupDetailFragment(item);
            // The adapter's context is cast to MainActivity, so this branch throws
            // ClassCastException when the list is hosted by any other context.
            FragmentManager supportFragmentManager = ((MainActivity) adapter.context).getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // The same popup/popdown pair is used for entering and returning, and addToBackStack(null) lets
            // back navigation return to the list.
            transaction.setCustomAnimations(R.anim.popup, R.anim.popdown, R.anim.popup, R.anim.popdown);
            // replace swaps whatever fragment is in the maincontent container for the detail view.
            transaction.replace(R.id.maincontent, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
            return;
        }
        try {
            // Shared exit for the two open buttons; a missing handler app is reported with the
            // canthandle toast instead of crashing.
            adapter.context.startActivity(intent);
        } catch (Exception exception) {
            Toast.makeText(adapter.context, R.string.canthandle, Toast.LENGTH_SHORT).show();
        }
    }
}
