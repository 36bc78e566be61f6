/*
 * Records the most recently constructed instance in a static field, which getDefault hands to any
 * caller.
 */
package de.vw.exam.client.common.ui.internal;

import de.vw.exam.client.utilities.util.plugin.AbstractBasicUIPlugin;

public class CommonUIPlugin extends AbstractBasicUIPlugin {

	public static final String PLUGIN_ID = "de.vw.exam.client.common.ui";

	private static CommonUIPlugin plugin;

	public CommonUIPlugin() {
		plugin = this;
	}

	public static CommonUIPlugin getDefault() {
		// Null until the constructor has run at least once.
		return plugin;
	}

}
