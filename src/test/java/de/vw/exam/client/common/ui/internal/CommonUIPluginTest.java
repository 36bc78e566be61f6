/*
 * Checks in the running platform that the common UI activator belongs to its active bundle and
 * that its dialog settings keep a value, read back through getDefault().
 */
package de.vw.exam.client.common.ui.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.junit.Test;
import org.osgi.framework.Bundle;

/** The activator is started by the framework and serves the bundle's settings. */
public class CommonUIPluginTest {

	@Test
	public void activatorStartsAndKeepsSettings() {
		CommonUIPlugin plugin = CommonUIPlugin.getDefault();
		assertNotNull(plugin);
		Bundle bundle = Platform.getBundle(CommonUIPlugin.PLUGIN_ID);
		// ACTIVE means the framework has started the bundle, not just resolved it.
		assertEquals(Bundle.ACTIVE, bundle.getState());
		assertSame(bundle, plugin.getBundle());
		assertEquals(CommonUIPlugin.PLUGIN_ID, plugin.getSymbolicName());
		IDialogSettings settings = plugin.getDialogSettings();
		settings.put("test.key", "kept");
		assertEquals("kept", CommonUIPlugin.getDefault().getDialogSettings().get("test.key"));
	}

}
