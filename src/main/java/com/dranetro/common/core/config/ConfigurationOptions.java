package com.dranetro.common.core.config;

/**
 * Options for one configuration load: a prefix put before the client version and whether the
 * version code is left out.
 */
public class ConfigurationOptions {
	private final String prefix;
	private final boolean nameOnly;

	public ConfigurationOptions(String prefix, boolean nameOnly) {
		this.prefix = prefix;
		this.nameOnly = nameOnly;
	}

	public String getPrefix() {
		return prefix;
	}

	public boolean isNameOnly() {
		return nameOnly;
	}
}
