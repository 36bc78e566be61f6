/*
 * Base for delete handlers: deleteElements asks the user to confirm, with wording for one or many
 * objects, and on yes schedules a subclass-built Job that performs the deletion. Subclasses supply
 * the label of a single object and the job; the menu element is always labelled Delete.
 */
package de.vw.exam.client.common.ui.commands;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

public abstract class AbstractDeleteCommand<T> extends AbstractHandler implements IElementUpdater {

	public AbstractDeleteCommand() {
		super();
	}

	protected void deleteElements(ExecutionEvent event,
			List<T> objsToDelete,
			String cannotBeUndoneMsg) {
		
		int size = objsToDelete.size();
		// An empty list does nothing: no dialog and no job.
		if (size > 0) {
			String template;
			String objectName;
			if (size == 1) {

				// cannotBeUndoneMsg becomes part of the MessageFormat template, so braces or
				// single quotes in it are read as format syntax.
				template = "Are you sure to delete {0} (with its content)?"
						+ cannotBeUndoneMsg
						;

				String name = getLabel(objsToDelete.get(0));
				objectName = "'" + name + "'";

			} else {

				template = "Are you sure to delete these {0} (with their content)?"
						+ cannotBeUndoneMsg
						;

				// Example: three objects give "3 objects", so the prompt reads "Are you sure to
				// delete these 3 objects (with their content)?" followed by cannotBeUndoneMsg.
				objectName = MessageFormat.format(
						"{0} objects",
						size
						);
			}

			String msg = MessageFormat.format(
					template,
					objectName
					);

			boolean confirmed = MessageDialog.openQuestion(null, "Confirm deletion", msg);
			if (!confirmed) {
				return;
			}

			String jobName = MessageFormat.format(
					"Deleting {0}",
					objectName);

			Job job = createDeleteJob(
					jobName,
					objsToDelete
					);

			// Marks the job as started by the user, so the platform shows its progress to the
			// user.
			job.setUser(true);
			job.schedule();
		}
	}

	protected abstract String getLabel(T object);

	protected abstract Job createDeleteJob(String jobName, List<T> objsToDelete);

	@Override
	public void updateElement(UIElement element, Map parameters) {
		element.setText("Delete");
		element.setTooltip("Delete");
	}
}
