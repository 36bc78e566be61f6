/*
 * Holds the span of one text modification, its start, its end and the length of the inserted text,
 * and uses it to keep a start-ordered list of typed-id ranges in step with the text. It finds the
 * ranges the edit overlaps, removes them and shifts later ranges by the change in length.
 */
package de.vw.exam.client.common.ui.id.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ModifyLocator
{
	private int modifyStartIdx;
	private int modifyEndIdx;
	private int newTextLength;

	public int getModifyStartIdx()
	{
		return modifyStartIdx;
	}
	public void setModifyStartIdx(int modifyStartIdx)
	{
		this.modifyStartIdx = modifyStartIdx;
	}

	public int getModifyEndIdx()
	{
		return modifyEndIdx;
	}
	public void setModifyEndIdx(int modifyEndIdx)
	{
		this.modifyEndIdx = modifyEndIdx;
	}
	public int getNewTextLength()
	{
		return newTextLength;
	}
	public void setNewTextLength(int newTextLength)
	{
		this.newTextLength = newTextLength;
	}

	/**
	 * Inserts before the first range starting at or after the new one, so with starts 2 and 8 a
	 * new range at 8 goes between them and the list stays ordered.
	 */
	public void addRange(List<BaseTypedIdStyleRange> oldRanges,
			BaseTypedIdStyleRange newRange)
	{
		if (oldRanges == null || newRange == null)
		{
			return;
		}

		for (int i = 0; i < oldRanges.size(); i++)
		{
			if (oldRanges.get(i).start >= newRange.start)
			{
				oldRanges.add(i, newRange);
				return;
			}
		}

		oldRanges.add(newRange);
	}

	public void updateOldRanges(List<BaseTypedIdStyleRange> oldRanges,
			List<BaseTypedIdStyleRange> toBeDeletedRanges, int offset)
	{
		if (oldRanges == null)
		{
			return;
		}
		List<BaseTypedIdStyleRange> ranges = toBeDeletedRanges;
		if (ranges == null)
		{
			ranges = new ArrayList<BaseTypedIdStyleRange>(0);
		}

		int updateBeginIdx = -1;

		// Without deleted ranges, shifting begins at the first range at or after the modify start;
		// otherwise at the index of the first deleted range, taken before removal.
		if (ranges.isEmpty())
		{
			for (BaseTypedIdStyleRange range : oldRanges)
			{
				if (range.start >= getModifyStartIdx())
				{
					updateBeginIdx = oldRanges.indexOf(range);
					break;
				}
			}
		}
		else
		{
			updateBeginIdx = oldRanges.indexOf(ranges.get(0));
		}

		if (updateBeginIdx == -1)
		{
			return;
		}

		oldRanges.removeAll(ranges);

		// Example: replacing 5..9 with two characters and offset 0 gives 5 - 9 + 2 = -2, so each
		// later range moves two left; lengths are not changed.
		int shift = offset +  modifyStartIdx - modifyEndIdx + newTextLength;

		BaseTypedIdStyleRange range;

		for (int i = updateBeginIdx; i < oldRanges.size(); i++)
		{
			range = oldRanges.get(i);

			//update range
			range.start += shift;
		}
	}

	public List<BaseTypedIdStyleRange> getToBeDeletedRanges(List<BaseTypedIdStyleRange> oldRanges)
	{
		List<BaseTypedIdStyleRange> deletedRanges = new ArrayList<BaseTypedIdStyleRange>(0);

		BaseTypedIdStyleRange range;

		for (Iterator<BaseTypedIdStyleRange> iterator = oldRanges.iterator(); iterator.hasNext();)
		{
			range = iterator
					.next();

			// Every range overlapping start..end is returned, in list order.
			if (range.overlap(getModifyStartIdx(), getModifyEndIdx(), false))
			{
				deletedRanges.add(range);
			}
		}

		return deletedRanges;
	}

	public boolean isInsertOnly()
	{
		// An empty replaced span means a pure insertion.
		if (modifyEndIdx == modifyStartIdx)
		{
			return true;
		}

		return false;
	}
}
