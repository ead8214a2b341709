/*
 * Contract for searching merchants by filters. Every parameter is a string, and the result comes
 * back through State.callBack with the parsed object and its envelope.
 */
package com.pelvania.bus.event;

public interface IMerchantManager {

	public void QuerySubMerByParams(String areaId, String merSortId, String radius, String order, String brandCode,
			String lat, String lng, String keyWords, String curPageNo, String pageSize, String phoneType, String imei,
			IMerchantManager.State state) throws Exception;

	abstract interface State{
		public void callBack(Object obj,BYinfo byinfo);
	}
}
