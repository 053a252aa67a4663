package franchisee.fc.fcfranchisee.Models;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * The texts and image of a permission dialog. Serializable for the dialog's argument Bundle; the
 * Drawable is transient, so it is not part of the serialized form.
 */
public class PermissionsDialogModel implements Serializable {

    private final String title;
    private final String description;
    private final String action;
    private final transient Drawable imageDrawable;

    public PermissionsDialogModel(String title, String description, String action, Drawable imageDrawable) {
        this.title = title;
        this.description = description;
        this.action = action;
        this.imageDrawable = imageDrawable;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAction() {
        return action;
    }

    public Drawable getImageDrawable() {
        return imageDrawable;
    }

    @Override
    public String toString() {
        return "PermissionsDialogModel{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", action='" + action + '\'' +
                ", imageDrawable=" + imageDrawable +
                '}';
    }
}
