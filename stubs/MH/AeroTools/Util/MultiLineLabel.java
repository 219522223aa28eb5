/*
 * Stand-in for the maker's helper library, written from its callers in MH.JavaProp.
 * It is not the original class: it holds only the members that the program uses.
 */
package MH.AeroTools.Util;

import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.StringTokenizer;

/**
 * Shows a text on several lines, one Label a line; lines are split at '\n'.
 */
public class MultiLineLabel extends Panel
{
	public MultiLineLabel(String sText)
	{
		StringTokenizer theLines = new StringTokenizer(sText, "\n");
		setLayout(new GridLayout(0, 1));
		while (theLines.hasMoreTokens())
			add(new Label(theLines.nextToken()));
	}
}
