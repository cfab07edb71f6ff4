/*
 * Handles every button of a search result row by switching on the clicked view's id. Depending on
 * the button, it opens the group link in a fixed package or in any app, or shares the group with a
 * download link. Other buttons toggle a favorite record in the local database on
 * MyDatabase.executor, open a detail fragment in the activity, or show a popup menu whose items go
 * to ReportMenuListener2. The group and holder fixed at bind time decide which row is acted on.
 */
package app.search;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentTransaction;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrevio.groupsforwhatsapp.R;
import com.velrevio.groupsforwhatsapp.home.SearchActivity;
import com.velrevio.groupsforwhatsapp.notifications.MyDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import app.listeners.GroupDetailFragment;
import app.groupedit.ClearSearchTask;
import app.groupedit.GroupItem;
import app.groupedit.GroupRepository;
import app.groupedit.SaveSearchGroupTask;

public final class GroupItemClickListener implements View.OnClickListener {
    public final GroupAdapter adapter;
    public final GroupItem group;
    public final BaseViewHolder holder;

    public GroupItemClickListener(GroupAdapter adapter, GroupItem group, BaseViewHolder holder) {
        this.adapter = adapter;
        this.group = group;
        this.holder = holder;
    }

    @Override
    public final void onClick(View clickedView) {
        Intent intent;

        switch (clickedView.getId()) {
            case R.id.openchat:
                // The package is fixed below, so if that app is missing, startActivity throws and
                // the catch shows the canthandle toast instead of crashing.
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(group.link));
                try {
                    intent.setPackage("com.whatsapp");
                    adapter.context.startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(adapter.context, R.string.canthandle, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.sendmassege:
                intent = new Intent("android.intent.action.SEND");
                // Retrieve download link from shared preferences
                SharedPreferences prefs = adapter.context.getSharedPreferences(adapter.context.getString(R.string.saveprefer), Context.MODE_PRIVATE);
                String fallbackUrl = "https://play.google.com/store/apps/details?id=com.velrevio.groupsforwhatsapp";
                // A link stored under defaultfordownload wins, and without one the store page
                // constant is used.
                String downloadUrl = prefs.getString("defaultfordownload", fallbackUrl);

                // Compose message content
                String messageContent = group.title
                        + "\n" + group.link
                        + "\n" + adapter.context.getString(R.string.moregroup)
                        + "\n " + downloadUrl;

                // The text has four lines: the title, the link, the moregroup string, and the
                // download link led by a space.
                intent.putExtra("android.intent.extra.TEXT", messageContent);
                intent.setType("text/plain");
                // The chooser lets the user pick any app that accepts plain text. Unlike the two
                // view intents, this call has no catch.
                adapter.context.startActivity(Intent.createChooser(intent, adapter.context.getString(R.string.sharegrop)));
                break;

            case R.id.whatsbuisness:
                // This is the same view intent as openchat but with no package set, so the system
                // picks any app that can open the link.
                try {
                    intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(group.link));
                    adapter.context.startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(adapter.context, R.string.canthandle, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.favoritnumber:
                int iconRes;
                // Toggle favorite status
                List<String> favorites = adapter.favoriteIds;
                // This is the same favorite test the adapter uses when binding. favoriteIds is
                // only read here, never changed.
                boolean isFavorite = favorites != null && favorites.contains(group.uploadId);

                if (isFavorite) {
                    iconRes = R.drawable.ic_star2; // star not favorited
                    GroupRepository repo = new GroupRepository((Application) adapter.context.getApplicationContext());
                    // Unfavoriting deletes by uploadId on MyDatabase.executor, off the click
                    // thread.
                    MyDatabase.executor.execute(new ClearSearchTask(repo, group.uploadId));
                } else {
                    iconRes = R.drawable.ic_star22; // star favorited
                    // Favoriting copies the row into a new GroupRecord stamped with the current
                    // time, then saves it on the executor.
                    GroupRecord record = new GroupRecord();
                    record.setTitle(group.title);
                    record.setDesc(group.desc);
                    record.image = group.image;

                    // The rounded distance is stored in distance only when it is known. With -1
                    // the field keeps its default.
                    if (group.getDistance() != -1.0) {
                        record.distance = (int) Math.round(group.getDistance());
                    }

                    record.setLink(group.link);
                    // The group's uploadId is stored as the record's uploadId. ClearSearchTask is later
                    // given that same id.
                    record.uploadId = group.uploadId;
                    record.time = System.currentTimeMillis();

                    GroupRepository repo = new GroupRepository((Application) adapter.context.getApplicationContext());
                    MyDatabase.executor.execute(new SaveSearchGroupTask(repo, record));
                }
                // The star is switched at once, without waiting for the database task to finish.
                holder.setImageResource(R.id.favoritnumber, iconRes);
                break;

            case R.id.linearLayout2:
            case R.id.imagefor:
                GroupDetailFragment detailFragment = new GroupDetailFragment(group);
                // The cast requires the adapter's context to be a SearchActivity, and any other
                // context throws ClassCastException here.
                FragmentTransaction transaction = ((SearchActivity) adapter.context).getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.popup, R.anim.popdown, R.anim.popup, R.anim.popdown);
                transaction.replace(R.id.mainview, detailFragment);
                // Adding to the back stack lets Back remove the detail fragment and return to the
                // list.
                transaction.addToBackStack(null);
                transaction.commit();
                break;

            case R.id.menubtn:
                // Show popup menu with report option
                PopupMenu menu = new PopupMenu(adapter.context, clickedView);
                menu.getMenuInflater().inflate(R.menu.pop_up_menu3, menu.getMenu());

                try {
                    // Use reflection to show icons in the popup menu
                    Field popupField = PopupMenu.class.getDeclaredField("mPopup");
                    popupField.setAccessible(true);
                    Object popupObj = popupField.get(menu);
                    if (popupObj != null) {
                        Class<?> popupClass = popupObj.getClass();
                        Method method = popupClass.getDeclaredMethod("setForceShowIcon", Boolean.TYPE);
                        method.invoke(popupObj, Boolean.TRUE);
                    }
                } catch (Exception ignored) {
                    // Reflection failed, ignore
                }

                menu.show();
                // Setting the listener after show() still works, since item clicks only arrive
                // later.
                menu.setOnMenuItemClickListener(new ReportMenuListener2(this.adapter, this.group));
                break;
        }
    }
}
