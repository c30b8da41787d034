/*
 * Pairs menu response data with its source request and its entry list; both start null and change
 * only through the setters.
 */
package app.menu.model;

import app.net.request.HttpRequestBase;
import app.net.response.BaseResponse;

import java.util.ArrayList;

/**
 * Menu data with its source request and entries
 */
public class MenuData extends BaseResponse {
	/**
	 * Transient, so Java serialization skips the request, and a deserialized copy returns null
	 * here.
	 */
	private transient HttpRequestBase dataSource = null;
	private ArrayList<MenuEntry> entries = null;
	
	public HttpRequestBase getDataSource() {
		return dataSource;
	}
	
	public ArrayList<MenuEntry> getEntries() {
		return entries;
	}
	
	public void setDataSource(HttpRequestBase dataSource) {
		this.dataSource = dataSource;
	}
	
	public void setEntries(ArrayList<MenuEntry> entries) {
		this.entries = entries;
	}
}
