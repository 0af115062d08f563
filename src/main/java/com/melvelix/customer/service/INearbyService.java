package com.melvelix.customer.service;

/**
 * 附近门店。
 * 结果经回调接口的 onSuccess / onFailure 返回，以方法名作标记。
 */
public interface INearbyService extends IAppService {
	public void getNearStoreList(String category_id, String positionlat, String positionlng, String radius);
}
