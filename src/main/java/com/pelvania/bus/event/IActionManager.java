/*
 * Declares a paged activity query that hands its result back through a State callback instead of
 * returning it.
 */
package com.pelvania.bus.event;

public interface IActionManager {
	
	/**
	 * The pelvania.front system property, when set, replaces this default base URL.
	 */
	String HTTPS_URL = System.getProperty("pelvania.front", "https://front.example");
	String queryactivity_path = HTTPS_URL + "/queryActivityPage.action";

	public void QueryActivity(String curPageNo, String pageSize, String phoneType, String imei, IActionManager.State state) throws Exception;
	
	abstract interface State{
		public void callBack(Object obj,BYinfo byinfo);
	}
}
