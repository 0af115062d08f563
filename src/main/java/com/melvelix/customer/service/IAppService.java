package com.melvelix.customer.service;

import com.melvelix.customer.util.PropertiesUtil;

/**
 * Base of the service interfaces. Holds the post address and the app credentials every request
 * carries, read from the settings file.
 */
public interface IAppService {
	String appPostUrl = PropertiesUtil.readProperties().getProperty("app.post.url");
	String appAppUserCode = PropertiesUtil.readProperties().getProperty("app.user.code");
	String appAppUserKey = PropertiesUtil.readProperties().getProperty("app.user.key");
}
