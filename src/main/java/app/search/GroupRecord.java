package app.search;

import com.chad.library.adapter.base.entity.JSectionEntity;

/**
 * A search-result row. Setters replace null or empty text with a placeholder.
 */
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
     * null or "" becomes "". Setting "link" and "Title" work the same way with those words.
     */
    public void setDesc(String str) {
        if (str == null || str.length() == 0) {
            str = "";
        }
        this.desc = str;
    }

    public void setLink(String str) {
        if (str == null || str.length() == 0) {
            str = "link";
        }
        this.link = str;
    }

    public void setTitle(String str) {
        if (str == null || str.length() == 0) {
            str = "Title";
        }
        this.title = str;
    }
}
