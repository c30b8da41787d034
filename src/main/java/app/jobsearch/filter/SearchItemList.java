/*
 * Serializable holder for a list of text items; the list is stored and returned as the same
 * reference, and the no-argument constructor leaves it null.
 */
package app.jobsearch.filter;

import app.menu.item.TextContent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * List container for search items.
 */
public class SearchItemList implements Serializable {

    private ArrayList<TextContent> items;

    public SearchItemList() {
        this(null);
    }

    /**
     * Constructor.
     */
    public SearchItemList(ArrayList<TextContent> items) {
        this.items = items;
    }

    public ArrayList<TextContent> getItems() {
        return items;
    }

}
