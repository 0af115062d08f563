/*
 * Lazily created single instance that holds selected dish data in a map keyed by name. getManager
 * is synchronized, so concurrent first calls still create only one instance. Every caller then
 * reads and writes the same map until cleanCookData empties it.
 */
package com.melvelix.customer.dto.dinner;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SelectedCook implements Serializable {
	private static final long serialVersionUID = 1L;
	private Map<String, Object> mapData = new HashMap<String, Object>();
	private static SelectedCook instance = null;
	
	public Map<String, Object> getMapData() {
		return mapData;
	}

	/**
	 * Replaces the map that every caller of getManager sees.
	 */
	public void setMapData(Map<String, Object> mapData) {
		this.mapData = mapData;
	}
	
	public static synchronized SelectedCook getManager() {
         if (SelectedCook.instance == null) {
        	 SelectedCook.instance = new SelectedCook();
         }
         return SelectedCook.instance ;
 	}
	
	/**
	 * Returns null for a name that was never stored or was removed.
	 */
	public Object getSelectedCookData(String name) {
		return mapData.get(name);
	}
	
	public void addSelectedCookData(String name, Object data) {
		mapData.put(name, data);
	}
	
	public void removeSelectedCookData(String key) {
		mapData.remove(key);
	}

	private SelectedCook () {
		
	}

	public void cleanCookData() {
		mapData.clear();
	}
}
