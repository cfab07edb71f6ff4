/*
 * Data holder mapped to MyRoom rows and reused for server results. It has three setters that
 * substitute defaults and a distance computed from two geo points.
 */
package app.groupedit;

import com.chad.library.adapter.base.entity.JSectionEntity;
import com.parse.ParseGeoPoint;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group row of the MyRoom table, also used for the server's groups in the lists. It travels as
 * the "room" extra, so it is Serializable. Setters replace null or empty text with a placeholder,
 * as GroupRecord's do.
 */
public class GroupItem extends JSectionEntity implements Serializable {
    public int uid;
    public String title;
    public String desc;
    // image URL or local image path
    public String image;
    // column idofgoogle: the owner's Google account id
    public String googleId;
    // "lat>>lon"
    public String location;
    // column uploadid: the server id of the group (the public Accpet row, or the own upload)
    public String uploadId;
    // column idforaccept: the id of the accepted group in the user's "accept" relation
    public String acceptId;
    public Long time;
    // tags joined by "~~"
    public String tags;
    public String link;
    public boolean accepted;
    // the server's tag list, not stored
    public ArrayList<String> tagList;
    public boolean favorite;
    // kilometres to the current location, -1 when unknown
    public double distance = -1;

    @Override
    public boolean isHeader() {
        // Always false: no GroupItem is a section header, so list adapters treat each one as an
        // ordinary row.
        return false;
    }

    public void setDesc(String desc) {
        // Both null and "" become "", so desc set through here is never null. Writing the field
        // directly bypasses this.
        if (desc == null || desc.length() == 0) {
            desc = "";
        }
        this.desc = desc;
    }

    public void setLink(String link) {
        if (link == null || link.length() == 0) {
            // An empty link becomes the text "link", a placeholder rather than an address.
            link = "link";
        }
        this.link = link;
    }

    public void setTitle(String title) {
        if (title == null || title.length() == 0) {
            // setTitle(null) or setTitle("") stores "Title".
            title = "Title";
        }
        this.title = title;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(ParseGeoPoint row, ParseGeoPoint here) {
        // Replaces the -1 default with the distance in kilometres as ParseGeoPoint computes it.
        // row must not be null.
        this.distance = row.distanceInKilometersTo(here);
    }
}
