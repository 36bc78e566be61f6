/*
 * Carries one copied selection from copy to paste: its text, its start offset in the source
 * widget, copies of the ranges it covers and the distance from that start to the first range.
 */
package de.vw.exam.client.common.ui.id.text;

import java.util.ArrayList;
import java.util.List;

public class SelectionWrap
{
	private String selectedText;
	private int seletedStart;
	/**
	 * Copies of the source text's ranges, so later edits of that text do not move them.
	 */
	private final List<BaseTypedIdStyleRange> typedIdStyleRanges = new ArrayList<BaseTypedIdStyleRange>();
	/**
	 * Distance from the selection start to the first captured range; 0 when none was captured.
	 */
	private int firstStyleRangeToLeftDistance;

	public String getSelectedText()
	{
		return selectedText;
	}
	public void setSelectedText(String selectedText)
	{
		this.selectedText = selectedText;
	}
	public int getSeletedStart()
	{
		return seletedStart;
	}
	public void setSeletedStart(int seletedStart)
	{
		this.seletedStart = seletedStart;
	}
	public int getFirstStyleRangeToLeftDistance()
	{
		return firstStyleRangeToLeftDistance;
	}
	public void setFirstStyleRangeToLeftDistance(int firstStyleRangeToLeftDistance)
	{
		this.firstStyleRangeToLeftDistance = firstStyleRangeToLeftDistance;
	}
	public List<BaseTypedIdStyleRange> getTypedIdStyleRanges()
	{
		return typedIdStyleRanges;
	}
}
