/*
 * Stand-in for the maker's helper library, written from its callers in MH.JavaProp.
 * It is not the original class: it holds only the members that the program uses.
 */
package MH.AeroTools.Util;

import java.awt.Button;

/**
 * The push button of the library. GlobalSettings.setGUILocale relabels it by its exact class name.
 */
public class MHButton extends Button
{
	public MHButton(String sLabel)
	{
		super(sLabel);
	}
}
