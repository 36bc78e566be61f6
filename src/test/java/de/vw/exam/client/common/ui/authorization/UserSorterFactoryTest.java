/*
 * Checks every column sorter from UserSorterFactory, plus the rights columns of UserCirclesViewer.
 * Each column is clicked once for ascending order and once more for the reverse. Subjects come
 * from the test model through the server's authorization API. The table helper adds one column per
 * sorter, in argument order, so a column index equals the sorter's position. The click helper
 * reads the row ids in display order after each header click.
 */
package de.vw.exam.client.common.ui.authorization;

import static org.junit.Assert.assertEquals;

import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.client.common.ui.viewer.TableColumnSorter;
import de.vw.exam.client.rpc.api.Authorization;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.shared.ws1.authorization.AUEffectiveUserRightTO;
import de.vw.exam.shared.ws1.authorization.AUUserRightTO;
import de.vw.exam.shared.ws1.base.AdminObjectTO;
import de.vw.exam.shared.ws1.basetypes.AuthRight;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.AdminBrowserTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Each user and rights column sorter orders the rows as its name says, both ways. */
public class UserSorterFactoryTest {

	/**
	 * Has the shape of the factory methods, so each can be passed as a method reference.
	 */
	private interface Sorter {
		TableColumnSorter create(TableViewer viewer, TableColumn column);
	}

	private Shell shell;
	private Authorization auth;

	@Before
	public void open() throws Exception {
		TestModel.connect();
		auth = ExamServerRepo.INSTANCE.get().auth();
		shell = new Shell(TestModel.shell());
		shell.setLayout(new GridLayout(2, false));
	}

	@After
	public void close() {
		shell.dispose();
	}

	/**
	 * Rows are either rights rows, identified by their subject's id, or plain admin objects with
	 * their own id.
	 */
	private static String id(Object row) {
		return row instanceof AUUserRightTO ? ((AUUserRightTO) row).getSubject().getId() : ((AdminObjectTO) row).getId();
	}

	private static String click(Table table, int column) {
		table.getColumn(column).notifyListeners(SWT.Selection, new Event());
		List<String> ids = new ArrayList<>();
		for (TableItem item : table.getItems()) {
			ids.add(id(item.getData()));
		}
		return String.join(" ", ids);
	}

	/**
	 * The first click must give the ascending order and the second the same ids reversed, for
	 * example "a b c" then "c b a". This only holds for a column that has not been clicked before.
	 */
	private static void assertBothWays(Table table, int column, String ascending) {
		assertEquals(ascending, click(table, column));
		List<String> descending = new ArrayList<>(List.of(ascending.split(" ")));
		Collections.reverse(descending);
		assertEquals(String.join(" ", descending), click(table, column));
	}

	/**
	 * Uses a plain LabelProvider because only row order is checked, not the cell text.
	 */
	private Table table(List<?> input, Sorter... sorters) {
		TableViewer viewer = new TableViewer(shell);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new LabelProvider());
		for (Sorter sorter : sorters) {
			sorter.create(viewer, new TableColumn(viewer.getTable(), SWT.NONE));
		}
		viewer.setInput(input);
		return viewer.getTable();
	}

	@Test
	public void userSortersOrderBothWays() throws Exception {
		Table all = table(auth.getAUObjects(EnumSet.of(ElementKind.USER, ElementKind.USER_GROUP, ElementKind.USER_CIRCLE)),
				UserSorterFactory::createUserIdSorter, UserSorterFactory::createLastnameOrUserIdSorter,
				UserSorterFactory::createDescriptionSorter);
		// Column 0 matches the case-insensitive name order Developers, Door Team, EU\anna, EU\ben,
		// Library Team, LOCAL\emergency, Testers.
		assertBothWays(all, 0, "g-devs c-door u-anna u-ben c-lib u-emergency g-testers");
		assertBothWays(all, 1, "u-emergency u-anna u-ben g-devs c-door c-lib g-testers");
		assertBothWays(all, 2, "g-devs g-testers u-ben u-emergency c-lib u-anna c-door");
		Table users = table(auth.getAllUsers(), UserSorterFactory::createFirstnameSorter,
				UserSorterFactory::createLastnameSorter, UserSorterFactory::createMailSorter,
				UserSorterFactory::createDepartmentSorter, UserSorterFactory::createNameSorter,
				UserSorterFactory::createPersonalNameSorter);
		assertBothWays(users, 0, "u-anna u-ben u-emergency");
		assertBothWays(users, 1, "u-emergency u-anna u-ben");
		assertBothWays(users, 2, "u-emergency u-anna u-ben");
		assertBothWays(users, 3, "u-ben u-emergency u-anna");
		assertBothWays(users, 4, "u-anna u-ben u-emergency");
		assertBothWays(users, 5, "u-anna u-ben u-emergency");
		assertBothWays(table(auth.getAUObjects(ElementKind.USER_CIRCLE.getSingleton()),
				UserSorterFactory::createCircleNameSorter), 0, "c-door c-lib");
	}

	/**
	 * Looks the subject up among users and groups by id. If the id is unknown, the row keeps no
	 * subject.
	 */
	private AUEffectiveUserRightTO row(String id) throws Exception {
		AUEffectiveUserRightTO row = new AUEffectiveUserRightTO();
		for (AdminObjectTO subject : auth.getAUObjects(EnumSet.of(ElementKind.USER, ElementKind.USER_GROUP))) {
			if (subject.getId().equals(id)) {
				row.setSubject((AdminBrowserTO) subject);
			}
		}
		return row;
	}

	@Test
	public void rightsSortersOrderBothWays() throws Exception {
		// NoRightsAccess is enough because only sorting is checked and no checkbox is clicked.
		UserCirclesViewer viewer = new UserCirclesViewer(shell, new DialogSettings("rights"), new NoRightsAccess());
		AUEffectiveUserRightTO anna = row("u-anna");
		AUEffectiveUserRightTO ben = row("u-ben");
		AUEffectiveUserRightTO devs = row("g-devs");
		AUEffectiveUserRightTO testers = row("g-testers");
		// Setup for column 1 (VISIBLE): testers has it assigned and inherited, devs assigned, ben
		// inherited and anna none. Ascending gives testers, devs, ben, anna.
		ben.setRightInherited(AuthRight.VISIBLE, true);
		ben.setRightInherited(AuthRight.ADMIN, true);
		devs.setRightAssigned(AuthRight.VISIBLE, true);
		testers.setRightInherited(AuthRight.VISIBLE, true);
		testers.setRightAssigned(AuthRight.VISIBLE, true);
		viewer.setInput(List.of(testers, ben, anna, devs));
		Table table = viewer.getViewer().getTable();
		assertBothWays(table, 1, "g-testers g-devs u-ben u-anna");
		assertBothWays(table, 4, "u-ben u-anna g-devs g-testers");
		assertBothWays(table, 5, "g-devs g-testers u-ben u-anna");
		assertBothWays(table, 0, "u-anna u-ben g-devs g-testers");

		// Plain rights rows with READABLE set on anna only. Ascending on column 2 puts ben, who
		// lacks it, first.
		AUUserRightTO reader = new AUUserRightTO();
		reader.setSubject(anna.getSubject());
		reader.setRightAssigned(AuthRight.READABLE, true);
		AUUserRightTO other = new AUUserRightTO();
		other.setSubject(ben.getSubject());
		viewer.setInput(List.of(reader, other));
		assertBothWays(table, 2, "u-ben u-anna");
	}
}
