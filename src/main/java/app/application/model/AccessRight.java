/*
 * Holds one access right as read from JSON by Gson through the SerializedName keys, plus a
 * transient stub flag that Gson neither writes nor reads. Both constructors reset every serialized
 * field to a placeholder (id -1, null strings, false flags, zero views). A freshly built instance
 * therefore fails isValid until setters or Gson supply a positive id and a non-blank name. Gson
 * builds instances through the no-argument constructor when one exists, so objects it creates keep
 * stub set to true.
 */
package app.application.model;

import com.google.gson.annotations.SerializedName;

public class AccessRight {

    @SerializedName(value = "Access")
    private String access;
    @SerializedName(value = "AccessText")
    private String accessText;
    @SerializedName(value = "CanEdit")
    private boolean canEdit;
    @SerializedName(value = "CanNotUseReason")
    private String canNotUseReason;
    @SerializedName(value = "CanUse")
    private boolean canUse;
    @SerializedName(value = "ID")
    private int id;
    @SerializedName(value = "Name")
    private String name;
    @SerializedName(value = "Views")
    private int views;

    /**
     * Transient, so it never reaches or comes from JSON; its value depends only on which
     * constructor built the object.
     */
    private transient boolean stub;

    /**
     * Instantiates a new instance as stub.
     */
    public AccessRight() {
        // No-argument construction marks the object as a stub; deserialized instances come through
        // here too.
        this(true);
    }

    /**
     * Instantiates a new instance with default values.
     *
     * @param stub Stub flag value.
     */
    public AccessRight(final boolean stub) {
        this.stub = stub;
        id = -1;
        name = null;
        access = null;
        accessText = null;
        canUse = false;
        canNotUseReason = null;
        canEdit = false;
        views = 0;
    }

    public String getAccess() {
        return access;
    }

    public String getAccessText() {
        return accessText;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getViews() {
        return views;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public boolean isStub() {
        return stub;
    }

    /**
     * Indicates validity with ID > 0 and a non-blank name.
     *
     * @return valid (true) or not (false).
     */
    public boolean isValid() {
        // The name is trimmed before the empty check, so a name of only spaces counts as blank;
        // e.g. id 3 with name "  " is invalid, and id 0 with name "A" is invalid because the id
        // must be above zero.
        if (id > 0 && name != null && !"".equals(name.trim())) {
            return true;
        }

        return false;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public void setAccessText(String accessText) {
        this.accessText = accessText;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setCanNotUseReason(String canNotUseReason) {
        this.canNotUseReason = canNotUseReason;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setViews(int views) {
        this.views = views;
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();

        // access and accessText are left out of the text form; the other six serialized fields
        // appear, with null strings printed as "null".
        strBuilder
                .append(AccessRight.class.getName()).append("[")
                .append("id=").append(id)
                .append(", name=").append(name)
                .append(", views=").append(views)
                .append(", bCanEdit=").append(canEdit)
                .append(", canUse=").append(canUse)
                .append(", canNotUseReason=").append(canNotUseReason)
                .append("]");

        return strBuilder.toString();
    }
}
