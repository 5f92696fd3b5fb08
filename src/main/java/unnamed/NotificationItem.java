/*
 * Holds one notification's package name, icon bytes, title and description. ClockFragment and
 * NotificationAdapter read these values. The setters store the given references as they are,
 * including the icon array.
 */
package unnamed;

public class NotificationItem {
    byte[] icon;
    String packageName;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setIcon(byte[] icon) {
        this.icon = icon;
    }

    public byte[] getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    String description;

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
