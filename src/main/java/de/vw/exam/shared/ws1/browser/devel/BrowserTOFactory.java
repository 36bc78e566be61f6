package de.vw.exam.shared.ws1.browser.devel;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.BrowserMeta;
import de.vw.exam.shared.ws1.types.SimpleNameTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;
import de.vw.exam.shared.ws1.types.TypesMeta;

/**
 * Creates browser elements of a given kind, as the subtype that fits the kind (a PACKAGE is a
 * PackageBrowserTO, a LIBRARY a LibraryBrowserTO and so on).
 */
public final class BrowserTOFactory {

	private BrowserTOFactory() {
	}

	/** A new element of the kind, without id, visible. */
	public static BrowserElementTO create(ElementKind kind) {
		BrowserElementTO to;
		// A null kind throws here.
		switch (kind) {
			// The listed kinds get their own subtype, and the factory already sets their kind.
			case PACKAGE:
				to = BrowserMeta.FACTORY.createPackageBrowserTO();
				break;
			case LIBRARY:
				to = BrowserMeta.FACTORY.createLibraryBrowserTO();
				break;
			case TEST_LOGIC:
				to = BrowserMeta.FACTORY.createTestLogicBrowserTO();
				break;
			case TEST_SUITE:
				to = BrowserMeta.FACTORY.createTestSuiteBrowserTO();
				break;
			case LEGACY_TEST_CASE:
				to = BrowserMeta.FACTORY.createLegacyTestCaseBrowserTO();
				break;
			case PLACEHOLDER:
				to = BrowserMeta.FACTORY.createPlaceholderBrowserTO();
				break;
			default:
				// The plain element has no kind, so it is set here. Any kind not listed, such as
				// MODEL_CONFIGURATION, becomes a plain element.
				to = BrowserMeta.FACTORY.createBrowserElementTO();
				to.setType(kind);
		}
		return to;
	}

	/** A new element of the kind with the id and visibility. */
	public static BrowserElementTO create(ElementKind kind, String id, boolean visible) {
		BrowserElementTO to = create(kind);
		to.setId(id);
		// Set after create, so the element keeps the subtype and kind chosen for it.
		to.setVisible(visible);
		return to;
	}

	/** The element a reference points to: id, kind and visibility. */
	public static BrowserElementTO create(TextReferenceTO ref) {
		return create(ref.getType(), ref.getId(), ref.isVisible());
	}

	/** As {@link #create(TextReferenceTO)}, also with the reference's text as name. */
	public static BrowserElementTO createWithName(TextReferenceTO ref) {
		BrowserElementTO to = create(ref);
		// Replaces the default empty name with one that holds the reference's display text.
		SimpleNameTO name = TypesMeta.FACTORY.createSimpleNameTO();
		name.setDisplayText(ref.getDisplayText());
		to.setName(name);
		return to;
	}
}
