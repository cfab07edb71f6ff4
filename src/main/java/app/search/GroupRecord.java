package app.search;

/**
 * A search-result row. Setters replace null or empty text with a placeholder.
 */
public class GroupRecord extends c.c.a.a.a.e.a_2 {
    public String title;
    public String desc;
    public String location;
    public Long time;
    public String link;
    public String image;
    public int accepted;

    public int uid;

    @Override
    public boolean a() {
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
