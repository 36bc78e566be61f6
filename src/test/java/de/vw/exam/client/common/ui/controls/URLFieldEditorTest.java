/*
 * Feeds URLFieldEditor sample texts. Plain http and https URLs with a port or a query pass.
 * Another scheme, a missing scheme, missing slashes, a fragment, a space and the empty string all
 * fail. The variant built with the extra true argument accepts an empty value.
 */
package de.vw.exam.client.common.ui.controls;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.ui.testsupport.TestModel;

import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** The URL editor accepts http and https URLs and refuses other text. */
public class URLFieldEditorTest {

	@Test
	public void acceptsOnlyHttpAndHttpsUrls() {
		Shell shell = new Shell(TestModel.shell());
		try {
			URLFieldEditor editor = new URLFieldEditor("url", "URL", shell);
			for (String good : new String[] { "http://server:8080/exam", "https://server/exam?x=1" }) {
				editor.setStringValue(good);
				// The sample is passed as the assertion message, so a failure names the offending
				// text.
				assertTrue(good, editor.isValid());
			}
			for (String bad : new String[] { "ftp://server/exam", "server/exam", "http:server", "http://server/#top", "http://ser ver", "" }) {
				editor.setStringValue(bad);
				assertFalse(bad, editor.isValid());
			}
			URLFieldEditor optional = new URLFieldEditor("url2", "URL", shell, true);
			// x is set first, so the empty value replaces earlier text instead of being the
			// starting state.
			optional.setStringValue("x");
			optional.setStringValue("");
			assertTrue(optional.isValid());
		} finally {
			shell.dispose();
		}
	}
}
