/*
 * Labels the selection dialog's tree: groups get the group image and their name, and model domains
 * have their baseline appended, which is the value the validator checks when versioning is
 * unavailable.
 */
package de.vw.exam.client.common.ui.dialog.configuration;

import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.MCModelConfigGroupTO;

import org.eclipse.swt.graphics.Image;

public class ModelConfigSelectionDialogLabelProvider extends BrowserWorkbenchAdapterLabelProvider {

	@Override
	public Image getImage(final Object element) {
		if (element instanceof MCModelConfigGroupTO) {
			return ImageHelper.getImage(ImageConstants.MODEL_CONFIG_GROUP);

		}
		return super.getImage(element);
	}

	@Override
	public String getText(final Object element) {
		String text;

		// The inherited text is computed for every element; for a group it is then replaced by the
		// group name.
		text = super.getText(element);

		if (element instanceof ModelDomainBrowserTO) {
			// For example, a domain labelled D on baseline Latest [Main] reads "D [Latest
			// [Main]]".
			text += " [" + ((ModelDomainBrowserTO) element).getBaseline() + "]";

		} else if (element instanceof MCModelConfigGroupTO) {
			text = ((MCModelConfigGroupTO) element).getName();
		}
		return text;
	}
}
