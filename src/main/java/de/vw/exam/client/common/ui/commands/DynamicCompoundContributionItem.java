package de.vw.exam.client.common.ui.commands;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.ui.actions.CompoundContributionItem;

/**
 * Implementiert eine Basis für dynamische Items.
 */
public abstract class DynamicCompoundContributionItem extends CompoundContributionItem {

	/** Leeres Ergebnis für dynamische Items. */
	public static final IContributionItem[] NO_ITEM = new IContributionItem[0];
	
	public DynamicCompoundContributionItem() {}

	public DynamicCompoundContributionItem(String id) {
		super(id);
	}

	/**
	 * Dynamic, so the menu asks for its items again each time it is shown.
	 */
	public boolean isDynamic() {
		return true;
	}
}
