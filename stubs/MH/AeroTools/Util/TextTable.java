/*
 * Stand-in for the maker's helper library, written from its callers in MH.JavaProp.
 * It is not the original class: it holds only the members that the program uses.
 */
package MH.AeroTools.Util;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * A canvas drawing rows of tab-separated cells, each cell in a column one tab step wide.
 * Caption rows are drawn in bold.
 */
public class TextTable extends Canvas
{
	// one row: its cells and whether it is a caption row
	private record Row(String[] sCells, boolean bCaption) {}

	private final List<Row> theRows = new ArrayList<>();
	private int nTabStep = 50;
	// 0 left, 1 centre, 2 right
	private int nAlignment = 0;
	// gap between a left or right aligned cell and its column border
	private static final int nPad = 2;

	/** Appends a row of tab-separated cells. */
	public void addRow(String sRow)
	{
		addRow(sRow, false);
	}

	/** Appends a caption row of tab-separated cells, drawn in bold. */
	public void addCaptionRow(String sRow)
	{
		addRow(sRow, true);
	}

	/** Removes all rows. */
	public void removeAll()
	{
		theRows.clear();
		changed();
	}

	/**
	 * Sets the column width in pixels. A negative value fits it to the widest cell in the current
	 * font plus a small margin.
	 */
	public void setTabStep(int nStep)
	{
		if (nStep < 0)
		{
			Font theFont = getTableFont();
			FontMetrics fmPlain = getFontMetrics(theFont), fmBold = getFontMetrics(theFont.deriveFont(Font.BOLD));
			nStep = 0;
			for (Row theRow : theRows)
				for (String sCell : theRow.sCells())
					nStep = Math.max(nStep, (theRow.bCaption() ? fmBold : fmPlain).stringWidth(sCell));
			nStep += fmPlain.stringWidth("0") + 2 * nPad;
		}
		nTabStep = nStep;
		changed();
	}

	/** Returns the column width in pixels. */
	public int getTabStep()
	{
		return nTabStep;
	}

	/** Sets the alignment of the cells in their column: 0 left, 1 centre, 2 right. */
	public void setAlignment(int nAlign)
	{
		nAlignment = nAlign;
		repaint();
	}

	/** Replaces all rows by the lines of the text, as plain rows. */
	public void setText(String sText)
	{
		theRows.clear();
		for (String sLine : sText.split("\n", -1))
			theRows.add(new Row(sLine.split("\t", -1), false));
		changed();
	}

	/** Returns the rows joined by newlines, their cells joined by tabs. */
	public String getText()
	{
		return theRows.stream().map(theRow -> String.join("\t", theRow.sCells())).collect(Collectors.joining("\n"));
	}

	/**
	 * Returns the rows as an HTML table, caption cells as th, others as td. The markup holds no
	 * '.' or ',', so callers may swap decimal separators in the whole string.
	 */
	public String getHTML()
	{
		StringBuilder sHTML = new StringBuilder("<table>\n");
		for (Row theRow : theRows)
		{
			String sTag = theRow.bCaption() ? "th>" : "td>";
			sHTML.append("<tr>");
			for (String sCell : theRow.sCells())
				sHTML.append('<').append(sTag).append(escape(sCell)).append("</").append(sTag);
			sHTML.append("</tr>\n");
		}
		return sHTML.append("</table>\n").toString();
	}

	/** Replaces all rows by those of an HTML table as written by getHTML. */
	public void setHTML(String sHTML)
	{
		theRows.clear();
		List<String> theCells = null;
		StringBuilder sCell = null;
		boolean bCaption = false;
		for (int i = 0; i < sHTML.length(); i++)
		{
			char c = sHTML.charAt(i);
			int nEnd = c == '<' ? sHTML.indexOf('>', i) : -1;
			if (nEnd < 0)
			{
				if (sCell != null)
					sCell.append(c);
				continue;
			}
			String sTag = sHTML.substring(i + 1, nEnd).trim().split("\\s", 2)[0].toLowerCase(Locale.ROOT);
			i = nEnd;
			if (sTag.equals("tr"))
			{
				theCells = new ArrayList<>();
				bCaption = false;
			}
			else if (sTag.equals("/tr") && theCells != null)
			{
				theRows.add(new Row(theCells.toArray(new String[0]), bCaption));
				theCells = null;
			}
			else if ((sTag.equals("td") || sTag.equals("th")) && theCells != null)
			{
				sCell = new StringBuilder();
				bCaption |= sTag.equals("th");
			}
			else if ((sTag.equals("/td") || sTag.equals("/th")) && sCell != null)
			{
				theCells.add(replaceAll(replaceAll(replaceAll(sCell.toString(), "&lt;", "<"), "&gt;", ">"), "&amp;", "&"));
				sCell = null;
			}
		}
		changed();
	}

	/** Replaces every occurrence of sFrom in s by sTo, as plain text. */
	public static String replaceAll(String s, String sFrom, String sTo)
	{
		return sFrom.isEmpty() ? s : s.replace(sFrom, sTo);
	}

	/**
	 * Draws the whole table with its top-left corner at p in the component's font and returns the
	 * size drawn.
	 */
	public Dimension RenderImage(Point p, Graphics g)
	{
		Font theOldFont = g.getFont(), theFont = getTableFont(), theBold = theFont.deriveFont(Font.BOLD);
		int nLine = Math.max(g.getFontMetrics(theFont).getHeight(), g.getFontMetrics(theBold).getHeight());
		int y = p.y, nCols = 0;
		for (Row theRow : theRows)
		{
			g.setFont(theRow.bCaption() ? theBold : theFont);
			FontMetrics fm = g.getFontMetrics();
			String[] sCells = theRow.sCells();
			for (int j = 0; j < sCells.length; j++)
			{
				int nFree = nTabStep - fm.stringWidth(sCells[j]);
				int x = nAlignment == 1 ? nFree / 2 : nAlignment == 2 ? nFree - nPad : nPad;
				g.drawString(sCells[j], p.x + j * nTabStep + x, y + fm.getAscent());
			}
			nCols = Math.max(nCols, sCells.length);
			y += nLine;
		}
		g.setFont(theOldFont);
		return new Dimension(nCols * nTabStep, y - p.y);
	}

	@Override
	public void paint(Graphics g)
	{
		RenderImage(new Point(0, 0), g);
	}

	/** Returns the tab step times the most cells in a row by the height of all rows. */
	@Override
	public Dimension getPreferredSize()
	{
		Font theFont = getTableFont();
		int nLine = Math.max(getFontMetrics(theFont).getHeight(), getFontMetrics(theFont.deriveFont(Font.BOLD)).getHeight());
		int nCols = 0;
		for (Row theRow : theRows)
			nCols = Math.max(nCols, theRow.sCells().length);
		return new Dimension(nCols * nTabStep, theRows.size() * nLine);
	}

	/** Same as the preferred size, so that layouts do not squeeze the rows. */
	@Override
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	private void addRow(String sRow, boolean bCaption)
	{
		theRows.add(new Row(sRow.split("\t", -1), bCaption));
		changed();
	}

	// the component's font, or SansSerif 12 while it has none
	private Font getTableFont()
	{
		Font theFont = getFont();
		return theFont != null ? theFont : new Font("SansSerif", Font.PLAIN, 12);
	}

	private void changed()
	{
		invalidate();
		repaint();
	}

	private static String escape(String s)
	{
		return replaceAll(replaceAll(replaceAll(s, "&", "&amp;"), "<", "&lt;"), ">", "&gt;");
	}
}
