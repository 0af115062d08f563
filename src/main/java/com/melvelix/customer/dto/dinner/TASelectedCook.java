/*
 * Same structure as SelectedCook but a separate class with its own instance and map, so entries
 * stored here never mix with SelectedCook's. getManager creates the instance on the first call,
 * under a lock. The add, get, remove and clean methods all act on that one shared map, and get
 * returns null for a name not stored.
 */
package com.melvelix.customer.dto.dinner;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TASelectedCook implements Serializable {
	private static final long serialVersionUID = 1L;
	private Map<String, Object> mapData = new HashMap<String, Object>();
	private static TASelectedCook instance = null;
	
	public Map<String, Object> getMapData() {
		return mapData;
	}

	public void setMapData(Map<String, Object> mapData) {
		this.mapData = mapData;
	}
	
	public static synchronized TASelectedCook getManager() {
         if (TASelectedCook.instance == null) {
        	 TASelectedCook.instance = new TASelectedCook();
         }
         return TASelectedCook.instance ;
 	}
	
	public Object getSelectedCookData(String name) {
		return mapData.get(name);
	}
	
	public void addSelectedCookData(String name, Object data) {
		mapData.put(name, data);
	}
	
	public void removeSelectedCookData(String key) {
		mapData.remove(key);
	}

	private TASelectedCook () {
		
	}

	public void cleanCookData() {
		mapData.clear();
	}
}
