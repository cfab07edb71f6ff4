/*
 * A search result entry for a sectioned list adapter; isHeader always returns false, so every
 * entry is a plain row.
 */
package app.search;

import com.chad.library.adapter.base.entity.JSectionEntity;

public class GroupRecord extends JSectionEntity {
    public String title;
    public String desc;
    public String uploadId;
    public Long time;
    public String link;
    public String image;
    public int distance;

    public int uid;

    @Override
    public boolean isHeader() {
        return false;
    }

    /**
     * The three setters swap a null or empty value for a default: "" for desc, "link" for link,
     * "Title" for title. Assigning the public fields directly skips these defaults.
     */
    public void setDesc(String desc) {
        if (desc == null || desc.length() == 0) {
            desc = "";
        }
        this.desc = desc;
    }

    public void setLink(String link) {
        if (link == null || link.length() == 0) {
            link = "link";
        }
        this.link = link;
    }

    public void setTitle(String title) {
        if (title == null || title.length() == 0) {
            title = "Title";
        }
        this.title = title;
    }
}
