/*
 * Tests that a dynamic compound item builds its menu entries anew each time the menu is shown. The
 * menu holds one fixed action followed by the dynamic item, whose entries are the children of the
 * element named by parentUuid. show fires Show, reads the item texts and fires Hide, and the test
 * changes parentUuid between calls to get a different child list each time.
 */
package de.vw.exam.client.common.ui.commands;

import static org.junit.Assert.assertEquals;

import de.vw.exam.client.common.ui.locator.ModelHelper;
import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.junit.Test;

/** Dynamic menu items. */
public class DynamicCompoundContributionItemTest {

	/**
	 * Makes one action per child of the element with parentUuid, labelled with the child's display
	 * text.
	 */
	static class ChildItems extends DynamicCompoundContributionItem {
		String parentUuid;

		ChildItems() {
			super("test.children");
		}

		@Override
		protected IContributionItem[] getContributionItems() {
			List<IContributionItem> items = new ArrayList<>();
			for (BrowserElementTO child : ModelHelper.getChildrenOfElement(ModelHelper.getElementByUUID(parentUuid), null)) {
				items.add(new ActionContributionItem(new Action(child.getName().getDisplayText()) {
				}));
			}
			// With no children NO_ITEM is returned, so only the fixed entry remains, as with
			// "u-speed".
			return items.isEmpty() ? NO_ITEM : items.toArray(new IContributionItem[0]);
		}
	}

	/**
	 * Firing Show makes the menu manager fill the menu, so the texts read afterwards are the ones
	 * built for this showing.
	 */
	private static List<String> show(Menu menu) {
		menu.notifyListeners(SWT.Show, new Event());
		List<String> texts = new ArrayList<>();
		for (MenuItem item : menu.getItems()) {
			texts.add(item.getText());
		}
		menu.notifyListeners(SWT.Hide, new Event());
		return texts;
	}

	@Test
	public void menuAsksForItsItemsEachTimeItIsShown() throws Exception {
		TestModel.connect();
		ChildItems items = new ChildItems();
		MenuManager manager = new MenuManager();
		manager.add(new ActionContributionItem(new Action("Fixed") {
		}));
		manager.add(items);
		Menu menu = manager.createContextMenu(TestModel.shell());
		items.parentUuid = "u-class";
		// The dynamic entries follow the fixed one in the order the model returns the children.
		assertEquals(List.of("Fixed", "openDoor", "closeDoor"), show(menu));
		items.parentUuid = "u-test";
		assertEquals(List.of("Fixed", "OpenDoorSequence", "OpenDoorActivity"), show(menu));
		items.parentUuid = "u-speed";
		assertEquals(List.of("Fixed"), show(menu));
		manager.dispose();
	}
}
