/*
 * Action labelled Help with the help icon that opens the workbench help for the context id given
 * at construction.
 */
package de.vw.exam.client.common.ui.commands;

import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.PlatformUI;

public class DisplayHelpAction extends Action {

	private final String contextId;

	public DisplayHelpAction(String contextId) {
		super("Help", ImageHelper.getImageDescriptor(ImageConstants.HELP));
		this.contextId = contextId;
	}

	@Override
	public void run() {
		// The context id is passed to the workbench help system unchanged each time the action
		// runs.
		PlatformUI.getWorkbench().getHelpSystem().displayHelp(contextId);
	}
}
