/*
 * Holds a primary and a secondary drawable that are fixed at construction, since there are no
 * setters. The no-argument constructor leaves both null, so callers must check each getter's
 * result.
 */
package app.layout.state;

import android.graphics.drawable.Drawable;

public class DrawablePair {

    private Drawable primaryDrawable;
    private Drawable secondaryDrawable;

    public DrawablePair() {
        this(null, null);
    }

    public DrawablePair(Drawable primaryDrawable, Drawable secondaryDrawable) {
        this.primaryDrawable = primaryDrawable;
        this.secondaryDrawable = secondaryDrawable;
    }

    /**
     * @return the primaryDrawable
     */
    public Drawable getPrimaryDrawable() {
        return primaryDrawable;
    }

    /**
     * @return the secondaryDrawable
     */
    public Drawable getSecondaryDrawable() {
        return secondaryDrawable;
    }

}
