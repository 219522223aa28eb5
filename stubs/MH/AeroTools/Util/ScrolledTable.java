/*
 * Stand-in for the maker's helper library, written from its callers in MH.JavaProp.
 * It is not the original class: it holds only the members that the program uses.
 */
package MH.AeroTools.Util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.ScrollPane;

/**
 * A TextTable inside a scroll pane that shows scrollbars when the rows exceed its size. The inner
 * table has no font of its own, so it draws in the font of this pane.
 */
public class ScrolledTable extends ScrollPane
{
	private final TextTable theTable = new TextTable();
	// the size given by setSize, reported as the preferred size
	private Dimension thePreferredSize = null;

	public ScrolledTable()
	{
		super(SCROLLBARS_AS_NEEDED);
		add(theTable);
		getVAdjustable().setUnitIncrement(10);
		getHAdjustable().setUnitIncrement(10);
	}

	/** Sets the size and keeps it as the preferred size. */
	@Override
	public void setSize(int nWidth, int nHeight)
	{
		thePreferredSize = new Dimension(nWidth, nHeight);
		super.setSize(nWidth, nHeight);
	}

	/** Returns the size given by setSize, if any. */
	@Override
	public Dimension getPreferredSize()
	{
		return thePreferredSize != null ? new Dimension(thePreferredSize) : super.getPreferredSize();
	}

	/** Appends a row of tab-separated cells. */
	public void addRow(String sRow)
	{
		theTable.addRow(sRow);
		changed();
	}

	/** Appends a caption row of tab-separated cells, drawn in bold. */
	public void addCaptionRow(String sRow)
	{
		theTable.addCaptionRow(sRow);
		changed();
	}

	/** Removes all rows of the table (not the child components of the pane). */
	@Override
	public void removeAll()
	{
		theTable.removeAll();
		changed();
	}

	/** Sets the column width in pixels, a negative value fits it to the widest cell. */
	public void setTabStep(int nStep)
	{
		theTable.setTabStep(nStep);
		changed();
	}

	/** Returns the column width in pixels. */
	public int getTabStep()
	{
		return theTable.getTabStep();
	}

	/** Sets the alignment of the cells in their column: 0 left, 1 centre, 2 right. */
	public void setAlignment(int nAlign)
	{
		theTable.setAlignment(nAlign);
	}

	/** Replaces all rows by the lines of the text, as plain rows. */
	public void setText(String sText)
	{
		theTable.setText(sText);
		changed();
	}

	/** Returns the rows joined by newlines, their cells joined by tabs. */
	public String getText()
	{
		return theTable.getText();
	}

	/** Returns the rows as an HTML table. */
	public String getHTML()
	{
		return theTable.getHTML();
	}

	/** Replaces all rows by those of an HTML table as written by getHTML. */
	public void setHTML(String sHTML)
	{
		theTable.setHTML(sHTML);
		changed();
	}

	/** Draws the whole table with its top-left corner at p and returns the size drawn. */
	public Dimension RenderImage(Point p, Graphics g)
	{
		return theTable.RenderImage(p, g);
	}

	// re-lays out the pane so that the child size and the scrollbars follow the rows
	private void changed()
	{
		doLayout();
		theTable.repaint();
	}
}
