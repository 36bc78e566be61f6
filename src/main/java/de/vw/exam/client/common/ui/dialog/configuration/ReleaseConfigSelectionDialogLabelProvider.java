package de.vw.exam.client.common.ui.dialog.configuration;

import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.browser.ReleaseConfigBrowserTO;

import org.eclipse.swt.graphics.Image;

/**
 * Labels of the release configuration page: as in the browser, with the release configuration
 * icon for the release configurations.
 */
public class ReleaseConfigSelectionDialogLabelProvider extends BrowserWorkbenchAdapterLabelProvider {

	@Override
	public Image getImage(final Object element) {
		// Release configurations get their own icon; everything else, and every label, comes from
		// the browser's label provider.
		if (element instanceof ReleaseConfigBrowserTO) {
			return ImageHelper.getImage(ImageConstants.RELEASE_CONFIG);
		}
		return super.getImage(element);
	}
}
