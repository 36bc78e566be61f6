/*
 * Labels configuration groups with the group image and their name; every other element gets the
 * label from the browser label provider.
 */
package de.vw.exam.client.common.ui.dialog.configuration;

import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.vcontrol.MCModelConfigGroupTO;

import org.eclipse.swt.graphics.Image;

public class ModelConfigLabelProvider extends BrowserWorkbenchAdapterLabelProvider {

    @Override
    public Image getImage(final Object element) {
        if (element instanceof MCModelConfigGroupTO) {
            return ImageHelper.getImage(ImageConstants.MODEL_CONFIG_GROUP);

        }
        return super.getImage(element);
    }

    @Override
    public String getText(final Object element) {
        if (element instanceof MCModelConfigGroupTO) {
            return ((MCModelConfigGroupTO) element).getName();
        }

        return super.getText(element);
    }
}
