package de.vw.exam.client.common.ui.testsupport;

import de.vw.exam.client.common.ui.internal.CommonUIPlugin;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.internal.registry.ExtensionRegistry;
import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.registry.ViewRegistry;

/**
 * Adds extensions (views, editors) of the tests to the running registry, as a calling plug-in's plugin.xml
 * would; their classes are loaded through this bundle, to which the test classes belong.
 */
public final class Contributions {

	private Contributions() {
	}

	/**
	 * Adds an editor and waits until the editor registry, which hears of new extensions later, knows it.
	 */
	public static void addEditor(String id, Class<?> editorClass) {
		// default="false" so the editor never becomes the default for any file.
		add("<extension point=\"org.eclipse.ui.editors\"><editor id=\"" + id + "\" name=\"" + id + "\" class=\""
				+ editorClass.getName() + "\" default=\"false\"/></extension>");
		// Waits at most 5 s; if the editor is still unknown this returns anyway and opening it
		// fails later.
		long end = System.currentTimeMillis() + 5000;
		while (PlatformUI.getWorkbench().getEditorRegistry().findEditor(id) == null && System.currentTimeMillis() < end) {
			TestModel.flush();
		}
	}

	/** @param extensions the extension elements of a plugin.xml */
	public static void add(String extensions) {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		// addContribution needs the registry's user token, got here from the internal class.
		Object token = ((ExtensionRegistry) registry).getTemporaryUserToken();
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plugin>" + extensions + "</plugin>";
		// Not persisted, so the contribution is gone after a restart; the contributor bundle is
		// the one that loads the classes.
		registry.addContribution(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
				ContributorFactoryOSGi.createContributor(Platform.getBundle(CommonUIPlugin.PLUGIN_ID)), false,
				null, null, token);
		// The workbench's view registry reads the views once at start: let it read them again.
		try {
			// postConstruct is not public, hence reflection; if it is missing the call fails with
			// IllegalStateException.
			Method read = ViewRegistry.class.getDeclaredMethod("postConstruct");
			read.setAccessible(true);
			read.invoke(PlatformUI.getWorkbench().getViewRegistry());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
