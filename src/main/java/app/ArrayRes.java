/*
 * Gives each array resource a fixed name for the code to use; each constant only copies the
 * R.array id of the same name, so renaming a resource means changing it here.
 */
package app;

/** Array resources (R.array) under the names the code uses. */
public final class ArrayRes {

    public static final int allowedHosts = R.array.allowedHosts;
    public static final int contentTitles = R.array.contentTitles;
    public static final int contentUrls = R.array.contentUrls;
    public static final int filterArrayId = R.array.filterArrayId;
    public static final int index_letters = R.array.index_letters;
    public static final int menuImages = R.array.menuImages;

    private ArrayRes() {
    }
}
