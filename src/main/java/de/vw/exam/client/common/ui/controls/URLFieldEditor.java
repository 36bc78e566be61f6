/*
 * Validates a JFace string field editor's text as an absolute http or https URL that has a host
 * and no fragment, and can optionally accept empty text. doCheckState parses the text with
 * java.net.URI and reports the first rule that fails as the editor's error message.
 */
package de.vw.exam.client.common.ui.controls;

import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.widgets.Composite;

public class URLFieldEditor extends StringFieldEditor {

    private final boolean allowEmpty;

    public URLFieldEditor(final String preference, final String labelText, final Composite parent) {
        this(preference, labelText, parent, false);
    }

    public URLFieldEditor(final String preference, final String labelText, final Composite parent, final boolean allowEmpty) {
        super(preference, labelText, parent);
        this.allowEmpty = allowEmpty;
    }

    @Override
    protected boolean doCheckState() {
        // Empty text passes only when allowEmpty was set; otherwise it goes on to parsing, where
        // it has no scheme and is rejected.
        if (this.allowEmpty && this.getStringValue().isEmpty()) {
            this.setErrorMessage(null);
            return true;
        }

        try {
            final URI uri = new URI(this.getStringValue());

            if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
                this.setErrorMessage("URL must have scheme \"http\" or \"https\".");
                return false;
            }

            // A URI such as "http:/path" has no authority and stops here.
            if (uri.getAuthority() == null) {
                this.setErrorMessage("URL must contain a host.");
                return false;
            }

            if (uri.getFragment() != null) {
                this.setErrorMessage("URL must not contain a fragment.");
                return false;
            }

            // Clearing the message matters because an earlier failed check left its text set.
            this.setErrorMessage(null);
            return true;
        } catch (final URISyntaxException ex) {
            this.setErrorMessage("URL is no a valid URL:\n" + ex.getMessage());
            return false;
        }
    }
}
