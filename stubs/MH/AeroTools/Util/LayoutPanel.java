/*
 * Stand-in for the maker's helper library, written from its callers in MH.JavaProp.
 * It is not the original class: it holds only the members that the program uses.
 */
package MH.AeroTools.Util;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Base of the cards: a Panel with a GridBagLayout, a caption in row 0 and, when cloneable, a clone
 * button beside it. Also holds the helpers for the tagged lines of the settings file.
 */
public class LayoutPanel extends Panel
{
	// the first free row; row 0 holds the caption
	protected int nRow = 1;
	// the button that detaches a cloneable card into a window of its own
	protected MHButton theCloneButton;
	private Label theCaption;

	// settings files are small: a block search may look this far ahead and still step back
	private static final int READ_AHEAD = 1 << 20;

	public LayoutPanel(String sName, String sCaption, int nColumns, boolean bCloneable)
	{
		setName(sName);
		setLayout(new GridBagLayout());
		theCaption = new Label(sCaption);
		addConstrained(theCaption, 0, 0, bCloneable ? nColumns - 1 : nColumns);
		if (bCloneable)
		{
			theCloneButton = new MHButton("[ ]");
			addConstrained(theCloneButton, nColumns - 1, 0);
		}
	}

	public void setCaption(String sCaption)
	{
		theCaption.setText(sCaption);
	}

	public void addConstrained(Component c, int x, int y)
	{
		addConstrained(c, x, y, 1, 1, 0.0, 0.0);
	}

	public void addConstrained(Component c, int x, int y, int nWidth)
	{
		addConstrained(c, x, y, nWidth, 1, 0.0, 0.0);
	}

	public void addConstrained(Component c, int x, int y, int nWidth, int nHeight)
	{
		addConstrained(c, x, y, nWidth, nHeight, 0.0, 0.0);
	}

	/**
	 * Adds c at grid cell (x, y), spanning nWidth columns and nHeight rows, filling its cells.
	 */
	public void addConstrained(Component c, int x, int y, int nWidth, int nHeight,
	                           double dWeightX, double dWeightY)
	{
		GridBagConstraints theConstraints = new GridBagConstraints();
		theConstraints.gridx = x;
		theConstraints.gridy = y;
		theConstraints.gridwidth = nWidth;
		theConstraints.gridheight = nHeight;
		theConstraints.weightx = dWeightX;
		theConstraints.weighty = dWeightY;
		theConstraints.fill = GridBagConstraints.BOTH;
		theConstraints.insets = new Insets(2, 4, 2, 4);
		add(c, theConstraints);
	}

	/**
	 * Writes one line <tag>value</tag>.
	 */
	public void saveTagged(PrintWriter out, String sTag, String sValue)
	{
		out.println("      <" + sTag + ">" + sValue + "</" + sTag + ">");
	}

	/**
	 * Returns the value of the next line <tag>value</tag>, or null when no such line follows; then
	 * nothing is consumed.
	 */
	public String readTagged(BufferedReader in, String sTag)
	{
		String sLine = findLine(in, "<" + sTag + ">", true);
		if (sLine == null || !sLine.endsWith("</" + sTag + ">")) return null;
		return sLine.substring(sTag.length() + 2, sLine.length() - sTag.length() - 3);
	}

	/**
	 * Reads up to and including the line <tag>. Returns false, consuming nothing, when there is none.
	 */
	public boolean beginTag(BufferedReader in, String sTag)
	{
		return findLine(in, "<" + sTag + ">", false) != null;
	}

	/**
	 * Reads past the line </tag>.
	 */
	public void endTag(BufferedReader in, String sTag)
	{
		findLine(in, "</" + sTag + ">", false);
	}

	// reads up to the first line (trimmed) that starts with, or equals, sStart and returns it;
	// at the end of the file it steps back to where it began and returns null
	private String findLine(BufferedReader in, String sStart, boolean bPrefix)
	{
		try
		{
			in.mark(READ_AHEAD);
			String sLine;
			while ((sLine = in.readLine()) != null)
			{
				sLine = sLine.trim();
				if (bPrefix ? sLine.startsWith(sStart) : sLine.equals(sStart)) return sLine;
			}
			in.reset();
		}
		catch (IOException e)
		{
		}
		return null;
	}
}
