/*
 * Replaces the text of service-center items with a readable title looked up from bundled asset
 * files. applyTitles first asks hasUsableTitle whether any item's search request holds a single
 * SOC group or a single ONET code, meaning non-blank and without a comma. Only then does it read
 * the matching asset through loadTitles. Each qualifying item then gets its text from the first
 * entry whose data equals its trimmed code. The SOC pass runs before the ONET pass, so for an item
 * that qualifies for both, the ONET pass makes the last setText call.
 */
package app.core.ext;

import android.content.Context;

import app.http.request.SearchRequest;
import app.menu.item.ServiceCenterContent;
import app.menu.item.TextContent;
import app.menu.model.MenuEntry;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class TitleLoader {

	private ArrayList<TextContent> items;

	public TitleLoader() {
		this(null);
	}

	public TitleLoader(ArrayList<TextContent> items) {
		super();
		this.items = items;
	}

	/**
	 * True selects the SOC group list and false the ONET code list; returns true at the first item
	 * whose chosen list is one non-blank code, for example "A" but not "A,B" or " ".
	 */
	private boolean hasUsableTitle(boolean onetOrSoc) {
		boolean hasUsableTitle = false;
		if (items == null || items.size() == 0) return hasUsableTitle;
		for (TextContent item : items) {
			if (item == null || !(item instanceof ServiceCenterContent)) continue;
			ServiceCenterContent scc = (ServiceCenterContent) item;
			if (scc.getCenter() == null) continue;
			SearchRequest request = scc.getCenter();
			if (onetOrSoc) {
				if (request.getSocGroupList() == null 
						|| "".equals(scc.getCenter().getSocGroupList().trim())
						|| scc.getCenter().getSocGroupList().contains(",")) continue;
				hasUsableTitle = true;
				break;
			} else {
				if (request.getOnetCodeList() == null 
						|| "".equals(scc.getCenter().getOnetCodeList().trim())
						|| scc.getCenter().getOnetCodeList().contains(",")) continue;
				hasUsableTitle = true;
				break;
			}
		}
		return hasUsableTitle;
	}

	private ArrayList<MenuEntry> loadTitles(Context context, boolean onetOrSoc) {
		ArrayList<MenuEntry> menuEntries = new ArrayList<>();
		InputStream inputStream = null;
		BufferedReader bufferedReader = null;
		try {
			// True reads onet_titles.txt and false reads onets_compiled.txt.
			inputStream = context.getAssets().open(onetOrSoc ? "onet/onet_titles.txt" : "onet/onets_compiled.txt");
			if (inputStream != null) {
				bufferedReader = new BufferedReader(new InputStreamReader(inputStream));			
				String line = null;
				while((line = bufferedReader.readLine()) != null) {
					if ("".equals(line.trim())) continue;
					if (line.contains("|")) {
						// Lines are split on "|" and need two fields: "A|B" gives an entry built
						// from B and then A, while "A|" splits to a single field and is skipped.
						String[] keyData = line.split("\\|");				
						if (keyData.length < 2) continue;					
						menuEntries.add(new MenuEntry(keyData[1] != null ? keyData[1] : "", keyData[0] != null ? keyData[0] : ""));
					}				
				}
			}
		} catch(Exception e) {
			// A read error is printed and the entries read so far are returned, so a missing asset
			// yields an empty list.
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return menuEntries;
	}

	public ArrayList<TextContent> getItems() {
		return items;
	}

	public void applyTitles(Context context) {
		if (items == null || items.size() == 0) return;
		boolean hasUsableSoc = hasUsableTitle(true);
		boolean hasUsableOnet = hasUsableTitle(false);
		// No asset is opened unless at least one item can use a title.
		if (!hasUsableSoc && !hasUsableOnet) return;
		ArrayList<MenuEntry> menuEntries = null;
		if (hasUsableSoc) {
			menuEntries = loadTitles(context, true);
			if (menuEntries != null && menuEntries.size() > 0) {
				for (TextContent item : items) {
					if (item == null || !(item instanceof ServiceCenterContent)) continue;
					ServiceCenterContent scc = (ServiceCenterContent) item;
					if (scc.getCenter() == null || scc.getCenter().getSocGroupList() == null
							|| "".equals(scc.getCenter().getSocGroupList().trim())
							|| scc.getCenter().getSocGroupList().contains(",")) continue;
					for (MenuEntry menuEntry : menuEntries) {
						if (menuEntry == null || menuEntry.isIncomplete()) continue;
						// The trimmed code must equal the entry data exactly, and the first match
						// wins.
						if (menuEntry.getData().equals(scc.getCenter().getSocGroupList().trim())) {
							scc.setText(menuEntry.getKey());
							break;
						}
					}					
				}				
			}
		}		
		// This pass runs after the SOC pass and reuses the same variable for its own list.
		if (hasUsableOnet) {
			menuEntries = loadTitles(context, false);
			if (menuEntries != null && menuEntries.size() > 0) {
				for (TextContent item : items) {
					if (item == null || !(item instanceof ServiceCenterContent)) continue;
					ServiceCenterContent scc = (ServiceCenterContent) item;
					if (scc.getCenter() == null || scc.getCenter().getOnetCodeList() == null
							|| "".equals(scc.getCenter().getOnetCodeList().trim())
							|| scc.getCenter().getOnetCodeList().contains(",")) continue;
					for (MenuEntry menuEntry : menuEntries) {
						if (menuEntry == null || menuEntry.isIncomplete()) continue;				
						if (menuEntry.getData().equals(scc.getCenter().getOnetCodeList().trim())) {
							scc.setText(menuEntry.getKey());
							break;
						}
					}					
				}				
			}
		}
	}

	public void setItems(ArrayList<TextContent> items) {
		this.items = items;
	}

	@Override
	public String toString() {
		return TitleLoader.class.getName() + "[items=" + items + "]";
	}
}
