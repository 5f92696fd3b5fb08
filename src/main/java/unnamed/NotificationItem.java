package unnamed;

/**
 * Plain holder for one notification. Every field is null until set, and getIcon returns the stored
 * array itself.
 */
public class NotificationItem {
    byte[] icon;
    String packageName;

    public void setPackageName(String pn) {
        packageName = pn;
    }

    public void setIcon(byte[] i) {
        icon = i;
    }

    public byte[] getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    String title;

    public void setTitle(String t) {
        title = t;
    }

    public String getTitle() {
        return title;
    }

    String description;

    public void setDescription(String t) {
        description = t;
    }

    public String getDescription() {
        return description;
    }
}
