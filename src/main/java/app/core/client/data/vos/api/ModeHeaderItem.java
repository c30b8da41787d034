package app.core.client.data.vos.api;

/**
 * A heading row of the scan-mode list; it opens nothing.
 */
public class ModeHeaderItem extends ModeItem {

    public ModeHeaderItem(String title) {
        super(title, "", -1);
    }
}
