/*
 * Reports, each with an id, a clicked item with its SOC filter, a loaded group list, or a loaded
 * selection.
 */
package app.ui.listeners;

import java.util.ArrayList;

import app.onet.selection.OnetSelection;
import app.onet.selection.SocFilter;
import app.onet.selection.SocGroupItem;

public interface ListListener {
    public void onItemClicked(int id, SocFilter filter);
    public void onListLoaded(int id, ArrayList<SocGroupItem> list);
    public void onItemLoaded(int id, OnetSelection item);
}
