/*
 * Checks five column label providers against three users, a group, a circle and a user right,
 * rendered in a real table. Each provider gets its own column. Rows are admin objects of the user,
 * group and circle kinds read from the server and picked by id, plus a right whose subject is the
 * developers group. Each row's five texts are joined with "|" and compared. The images are
 * collected five per row into one flat list and compared as an array.
 */
package de.vw.exam.client.common.ui.authorization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import de.vw.exam.client.common.ui.testsupport.TestModel;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.authorization.AUUserRightTO;
import de.vw.exam.shared.ws1.base.AdminObjectTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.AdminBrowserTO;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;

/** Name, user id, first name, last name and description columns of users, groups, circles and rights. */
public class NameLabelProviderTest {

	private static Image image(ExamImageDescriptor descriptor) {
		return ImageHelper.getImage(descriptor);
	}

	@Test
	public void labelsSubjectsAndRights() throws Exception {
		Shell shell = new Shell(TestModel.shell());
		shell.setLayout(new FillLayout());
		TableViewer viewer = new TableViewer(shell);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		// Column order fixes the meaning of each "|" slot and of each run of five images: name,
		// user id, first name, last name, description.
		for (CellLabelProvider provider : new CellLabelProvider[] { new NameLabelProvider(), new UserIdLabelProvider(),
				new FirstNameLabelProvider(), new LastNameLabelProvider(true), new DescriptionLabelProvider() }) {
			new TableViewerColumn(viewer, SWT.NONE).setLabelProvider(provider);
		}
		TestModel.connect();
		Map<String, AdminBrowserTO> subjects = new HashMap<>();
		for (AdminObjectTO subject : ExamServerRepo.INSTANCE.get().auth().getAUObjects(
				EnumSet.of(ElementKind.USER, ElementKind.USER_GROUP, ElementKind.USER_CIRCLE))) {
			// Each returned object is cast to AdminBrowserTO, so an object of another type fails
			// the test with a ClassCastException.
			subjects.put(subject.getId(), (AdminBrowserTO) subject);
		}
		AUUserRightTO right = new AUUserRightTO();
		// The right carries only a subject, so its row shows the group's name and description and
		// leaves the three person columns empty.
		right.setSubject(subjects.get("g-devs"));
		List<Object> rows = List.of(subjects.get("u-anna"), subjects.get("u-emergency"), subjects.get("g-testers"),
				subjects.get("c-door"), right);
		viewer.setInput(rows);
		Table table = viewer.getTable();
		List<String> texts = new ArrayList<>();
		List<Image> images = new ArrayList<>();
		for (int row = 0; row < table.getItemCount(); row++) {
			List<String> cells = new ArrayList<>();
			for (int column = 0; column < 5; column++) {
				cells.add(table.getItem(row).getText(column));
				images.add(table.getItem(row).getImage(column));
			}
			texts.add(String.join("|", cells));
		}
		// Groups and circles repeat their name in the user id column and leave first and last name
		// empty. The right's row leaves the user id empty too, which gives "Developers||||All
		// developers".
		assertEquals(List.of("Anna Berg|EU\\anna|Anna|Berg|Test engineer",
				"Emergency Account|LOCAL\\emergency|Emergency|Account|Emergency access",
				"Testers|Testers|||All test engineers", "Door Team|Door Team|||Works on the door logic",
				"Developers||||All developers"), texts);
		Image user = image(ImageConstants.USER);
		Image group = image(ImageConstants.USER_GROUP);
		Image emergency = image(ImageConstants.EMERGENCY_USER);
		// Read in runs of five, one per row. For both user rows the name column has the plain user
		// icon, while the user id and last-name columns show the emergency icon only for the
		// emergency account. The group and circle rows have icons in the name and user id columns
		// only. The right's row has the group icon in the name column alone.
		assertArrayEquals(new Image[] { user, user, null, user, null, user, emergency, null, emergency, null, group,
				group, null, null, null, image(ImageConstants.USER_CIRCLE), image(ImageConstants.USER_CIRCLE), null,
				null, null, group, null, null, null, null }, images.toArray());
		shell.dispose();
	}
}
