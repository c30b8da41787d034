package com.dranetro.common.core.config;

import android.content.Context;

import app.core.util.DeviceInfoUtils;

/**
 * Builds the client version text sent with the remote configuration request.
 */
public class ConfigurationLoader {
	private final Context context;
	private final ConfigurationOptions options;

	public ConfigurationLoader(Context context, ConfigurationOptions options) {
		this.context = context;
		this.options = options;
	}

	/**
	 * @return the prefix followed by the app version, or "" without a context.
	 */
	public String load() {
		if (context == null)
			return "";
		String version = (options != null && options.isNameOnly())
				? DeviceInfoUtils.getAppVersionInfo(context)[0]
				: DeviceInfoUtils.getAppVersion(context);
		String prefix = (options == null || options.getPrefix() == null) ? "" : options.getPrefix();
		return prefix + (version == null ? "" : version);
	}
}
