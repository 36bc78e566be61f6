package de.vw.exam.client.utilities.util.color;

import java.lang.reflect.Field;
import java.util.Locale;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Shared colours by name. The colours belong to the display or to the JFace colour registry and
 * must not be disposed by callers.
 */
public final class ColorHelper {

	/** The brown of the client ("brown"). */
	public static final RGB COLOR_BROWN_RGB = new RGB(165, 42, 42);

	private static final String PREFIX = ColorHelper.class.getName() + ".";

	private ColorHelper() {
	}

	/**
	 * Returns the colour of the given name: an SWT system colour named in camel case without its
	 * "COLOR_" prefix ("red", "white", "widgetNormalShadow" for SWT.COLOR_WIDGET_NORMAL_SHADOW), or
	 * one of the client's own colours ("brown").
	 *
	 * @return the colour, or null if the name is unknown
	 */
	public static Color get(String name) {
		ColorRegistry registry = JFaceResources.getColorRegistry();
		// Registered on the first call only; afterwards hasValueFor skips the put.
		if (!registry.hasValueFor(PREFIX + "brown")) {
			registry.put(PREFIX + "brown", COLOR_BROWN_RGB);
		}
		// A registered name wins over an SWT constant of the same name.
		if (registry.hasValueFor(PREFIX + name)) {
			return registry.get(PREFIX + name);
		}
		try {
			// "widgetNormalShadow" looks up SWT.COLOR_WIDGET_NORMAL_SHADOW; an unknown name throws
			// NoSuchFieldException and gives null below.
			Field f = SWT.class.getField("COLOR_" + toConstantName(name));
			// System colours belong to the display and are never disposed by callers.
			return Display.getDefault().getSystemColor(f.getInt(null));
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	/** "widgetNormalShadow" becomes "WIDGET_NORMAL_SHADOW". */
	private static String toConstantName(String name) {
		// An underscore goes between a lowercase letter or digit and the capital after it; "red"
		// becomes "RED". Locale.ROOT keeps the result independent of the default locale.
		return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase(Locale.ROOT);
	}

}
