/*
 * A styled text widget that shows display text, which may contain typed identifier references, and
 * turns its current contents back into a list of text fragments. Every setText call is routed to
 * setDisplayText(DisplayTextTO). That method first writes the plain text into the widget. On its
 * first call it creates a document and a BindingTypedId, installs the typed ids and registers
 * listeners that forward to the two hook methods; later calls reuse the existing binding instead.
 * toExpandedReferencingStringTO walks the binding's style ranges in order, emitting plain
 * fragments for the gaps and reference fragments for the ranges, and toExamExpressionTO wraps that
 * result.
 */
package de.vw.exam.client.common.ui.id.text;

import de.vw.exam.shared.ws1.types.DisplayTextTO;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.SimpleNameTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextPlainTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;
import de.vw.exam.shared.ws1.types.TypesMeta;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Composite;

public class TypedIdStyledText extends EXAMStyledText  {

	public TypedIdStyledText(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * Sends the inherited setText through the typed-id path, so plain strings update the binding
	 * too instead of only the widget text.
	 */
	@Override
	public void setText(String text) {
		setDisplayText(text);
	}

	/**
	 * Stays true until the first setDisplayText(DisplayTextTO) call; after that the binding and
	 * listeners exist, and creating them again would register another pair of listeners on every
	 * call.
	 */
	private boolean isFirstTimeToSetText=true;

	public void setDisplayText(String text) {
		// A null string is passed on as a null DisplayTextTO, which the other overload turns into
		// an empty name.
		if(text==null) {
			setDisplayText((DisplayTextTO) null);
			return;
		}

		SimpleNameTO simpleName = TypesMeta.FACTORY.createSimpleNameTO();
		simpleName.setDisplayText(text);
		setDisplayText(simpleName);
	}


	public void setDisplayText(DisplayTextTO to) {
		DisplayTextTO displayText = to;
		// Null becomes an empty SimpleNameTO, so the widget is cleared and the typed-id calls
		// below always get a non-null object.
		if (displayText == null) {
			SimpleNameTO emptyName = TypesMeta.FACTORY.createSimpleNameTO();
			emptyName.setDisplayText("");
			displayText = emptyName;
		}

		// it is important
		// before we create typed id stuff
		// set the plain displayed text into text object;
		// so that we can operate the text directly.
		super.setText(displayText.getDisplayText());

		if (isFirstTimeToSetText) {
			// allocate a document for this widget
			final IDocument doc = new Document();

			// create binding that works for typed identifiers
			final BindingTypedId binding = new BindingTypedId(this, doc);

			// install typed identifier on the document
			TypedIdUtil.installTypedId(this, displayText, binding);

			this.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					toDoAfterModify(e);
				}
			});
			this.addVerifyListener(new VerifyListener() {
				@Override
				public void verifyText(VerifyEvent e) {
					toDoBeforeModifiy(e);
				}
			});

			isFirstTimeToSetText = false;
		} else { // binding existed

			// Later calls go through the binding returned by the inherited getBindingTypedId, the
			// one created on the first call.
			TypedIdUtil.replaceDisplayText(displayText, getBindingTypedId());
		}
	}

	/**
	 * Hook run by the verify listener before a change is applied; empty here for subclasses to
	 * override, and only called once the first setDisplayText has registered the listener.
	 */
	protected void toDoBeforeModifiy(VerifyEvent e) {
	}

	/**
	 * Hook run by the modify listener after the text has changed; empty by default.
	 */
	protected void toDoAfterModify(ModifyEvent e) {
	}

	// *********************************************************************
	//                             Extra APIs
	// *********************************************************************

	@Override
	public String getText() {
		String result = super.getText();

		// A null from the widget becomes "", so callers such as getUiText can call isEmpty and
		// substring without a null check.
		if(null==result) return "";

		return result;
	}

	/**
	 * Same as getText.
	 * @return the displayed text, never null
	 */
	public String getUiText() {
		String result = getText();

		if(null==result) return "";

		return result;
	}

	/**
	 * toExpandedReferencingStringTO cuts the gaps with substring(i, start), so it relies on these
	 * ranges being ordered by start and not overlapping.
	 */
	public List<BaseTypedIdStyleRange> getUiTypedIdRegions() {
		return (getBindingTypedId().getTypedIdStyleRanges());
	}

	// *********************************************************************
	//                       Extra API: EFFECT METHOD
	// *********************************************************************

	public ExamExpressionTO toExamExpressionTO() {
		// Returns null when the widget text is empty; otherwise a new expression that holds the
		// fragments of the referencing string.
		ExpandedReferencingStringTO refString = toExpandedReferencingStringTO();
		if (refString == null) return null;

		ExamExpressionTO expression = TypesMeta.FACTORY.createExamExpressionTO();
		expression.getFragments().addAll(refString.getFragments());

		return expression;
	}

	public ExpandedReferencingStringTO toExpandedReferencingStringTO() {
		final String uiText = getUiText();
		// Empty text gives null, not an empty fragment list.
		if (uiText.isEmpty()) return null;

		ExpandedReferencingStringTO ret = TypesMeta.FACTORY.createExpandedReferencingStringTO();
		EList<TextFragmentTO> fragments = ret.getFragments();
		TextFragmentTO f;

		{
			final List<BaseTypedIdStyleRange> ranges = getUiTypedIdRegions();
			if (! ranges.isEmpty()) {
				// i is the end offset of the last emitted range, so it marks where the next plain
				// gap begins.
				int i = 0;
				for (BaseTypedIdStyleRange range : ranges) {
					final int start = range.start;
					final int length = range.length;

					// A zero-length range is skipped completely: it adds no gap and no reference,
					// and i is not moved.
					if(range.length == 0) continue;

					{
						// Example: for the text "a REF b" with one range at start 2 and length 3,
						// the gap "a " becomes a plain fragment, the reference is added, i becomes
						// 5, and the tail " b" is emitted after the loop.
						String sub = uiText.substring(i, start);
						if (! sub.isEmpty()) {
							f = NameUtil.createTextPlainTO(sub);
							fragments.add(f);
						}
					}

					// The range's fragment is cast to TextReferenceTO, so every non-empty range
					// must carry a reference fragment. A copy made by NameUtil.copy is added
					// instead of the range's own object.
					f = NameUtil.copy((TextReferenceTO) range.getFragmentTO());
					fragments.add(f);

					i = start + length;
				}

				// Text after the last range, possibly empty, is added as a final plain fragment.
				String sub = uiText.substring(i, uiText.length());
				if (! sub.isEmpty()) {
					f = NameUtil.createTextPlainTO(sub);
					fragments.add(f);
				}

				return ret;
			} else {
				// With no ranges, the whole text becomes a single plain fragment.
				if (! uiText.isEmpty()) {
					f = NameUtil.createTextPlainTO(uiText);
					fragments.add(f);
				}
				return ret;
			}
		}
	}
}
