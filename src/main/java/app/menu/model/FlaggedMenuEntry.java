package app.menu.model;

/**
 * Represents an extension to MenuEntry to introduce the flagged concept to a menu entry
 */
public class FlaggedMenuEntry extends MenuEntry {

    private boolean flag;

    /**
     * Create a flagged menu entry from a source text
     * @param srcText      source text of menu entry
     */
    public FlaggedMenuEntry(String srcText) {
        this(srcText, false, false);
    }

    /**
     * Create an instance of a flagged menu entry from source text, flag and selection state
     * @param srcText      source text of menu entry
     * @param flagged      flagged state
     * @param selected     selection state
     */
    public FlaggedMenuEntry(String srcText, boolean flagged, boolean selected){
        // The same text serves as both key and data. The type stays -1.
        super(srcText, srcText);
        this.flag = flagged;
        // Set after super because that constructor always leaves the entry unselected.
        this.bSelected = selected;
    }

    /**
     * Returns true if flagged, otherwise false
     * @return         true if flagged, otherwise false
     */
    public boolean isFlagged(){
        return flag;
    }
}
