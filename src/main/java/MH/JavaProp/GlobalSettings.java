package MH.JavaProp;

import MH.AeroTools.Plot.XYCanvas;
import MH.AeroTools.Util.MHButton;
import MH.AeroTools.Util.MessageBox;
import MH.AeroTools.Util.TabButton;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.TextField;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class is used to provide some global settings for JavaProp and also some
 * utility functions for the GUI.
 */
public class GlobalSettings
{

	/**
	 * Version of this program.
	 */
	public static final String VERSION = "1.35"; //$NON-NLS-1$

	/**
	 * Date of this version.
	 */
	public static final String sDate = "15 July 2005"; //$NON-NLS-1$

	// character set constants
	/**
	 * These constants are used as indices into the symbol tables below. Each table holds the ASCII
	 * spelling at 0 and the Unicode symbol at 1, so a new charset needs an entry in every table.
	 */
	public static final int SYM_ASCII   = 0;
	public static final int SYM_UNICODE = 1;

	// Unicode symbols - indexable by charset
	public static final String sLCAlfa[] = new String[]{ 
		"alfa", //$NON-NLS-1$
		"\u03b1" //$NON-NLS-1$
	};
	public static final String sLCBeta[] = new String[]
	{
		"beta", //$NON-NLS-1$
		"\u03b2" //$NON-NLS-1$
	};
	public static final String sLCDelta[] = new String[]
	{
		"delta", //$NON-NLS-1$
		"\u03b4" //$NON-NLS-1$
	};
	public static final String sLCRho[] = new String[]
	{
		"rho", //$NON-NLS-1$
		"\u03c1" //$NON-NLS-1$
	};
	public static final String sLCEta[] = new String[]
	{
		"eta", //$NON-NLS-1$
		"\u03b7" //$NON-NLS-1$
	};
	public static final String sLCNu[] = new String[]
	{
		"nu", //$NON-NLS-1$
		"\u03bd" //$NON-NLS-1$
	};
	public static final String sUCOmega[] = new String[]
	{
		"Omega", //$NON-NLS-1$
		"\u03a9" //$NON-NLS-1$
	};
	public static final String sCopyright[] = new String[]
	{
		"(c)", //$NON-NLS-1$
		"\u00A9" //$NON-NLS-1$
	};

	// default is to use Unicode where possible
	public static           int     ScreenCharset  = SYM_UNICODE;
	public static           int     PrinterCharset = SYM_UNICODE;
	public static           int     FileCharset    = SYM_UNICODE;
	/// locale for number formatting and output of localized strings
	public static           Locale  theLocale      = Locale.getDefault();
	// default color for command bar
	public static           Color   CommandBarColor = new Color(0.8f, 0.6f, 0.4f);
	// The character to use at the end of each line of text
	public static           String  sLineTerminator = "\n";
	/**
	 * Stays null until a GlobalSettings instance has been constructed. Calling getLocalString
	 * before that throws NullPointerException.
	 */
	private static ResourceBundle theBundle;
	public static final String sCopyRightString = "Copyright \u00A9 2001-2005 Jane Doe"; //$NON-NLS-1$
	/**
	 * Built once, when the class is initialised, from the PrinterCharset value at that moment.
	 * Setting PrinterCharset later, for example from the applet parameter, does not change this
	 * footer text.
	 */
	public static final String CreatedByJavaProp = "Created by JavaProp " //$NON-NLS-1$
	                                               + sCopyright[PrinterCharset] + " 2001-2005 Jane Doe"; //$NON-NLS-1$
	public static final int LEFT_BORDER = 90;

	/**
	 * Default Constructor.
	 */
	GlobalSettings()
	{

		// load the localized strings for the current locale
		try
		{
			// If this lookup throws, the base bundle is requested instead. When that is missing as
			// well, its MissingResourceException propagates out of the constructor.
			theBundle = ResourceBundle.getBundle("MH.JavaProp.Localized", theLocale);
		}
		catch (MissingResourceException mrException)
		{
			// fallback to Default Localization
			theBundle = ResourceBundle.getBundle("MH.JavaProp.Localized");
		}

		// obtain the line terminator sequence from the Operating System
		try
		{
			// Stays "\n" when reading the system property is refused.
			sLineTerminator = System.getProperties().getProperty("line.separator"); //$NON-NLS-1$
		}
		catch (SecurityException seException)
		{
			// keep the default line terminator
		}

		// MUST set year, month, day!!!
		try
		{
			// This must run after the bundle is loaded, because the dialog text comes from
			// getLocalString. Past the fixed date it only shows a warning. Any exception is
			// printed and construction still completes.
			Calendar theExpireDate = Calendar.getInstance();

			// first month is JANUARY = 0
			theExpireDate.set(2006, 6, 1);

			Calendar theCurrentDate = Calendar.getInstance();

			// if current is after limit
			if (theCurrentDate.after(theExpireDate))
			{
				MessageBox theDialog = new MessageBox(new Frame(),
				                                      getLocalString("Warning"), //$NON-NLS-1$
				                                      getLocalString("Expired")); //$NON-NLS-1$

				theDialog.show();
			}
		}
		catch (Exception e)
		{
			System.out.println("Warning: GlobalSettings(): Exception" + e.toString());
		}
	}

	/**
	 * Set the Locale for JavaProp only (independent of setting for the JVM).
	 */
	public void setLocale(Locale theLocale)
	{
		// This writes the static field, so the new locale applies to every user of GlobalSettings,
		// not just this instance. The bundle reload below uses the same fallback as the
		// constructor.
		this.theLocale = theLocale;

		// load the localized strings for the new locale
		try
		{
			theBundle = ResourceBundle.getBundle("MH.JavaProp.Localized", theLocale);
		}
		catch (MissingResourceException e)
		{

			// fallback to Default Localization
			theBundle = ResourceBundle.getBundle("MH.JavaProp.Localized");
		}
	}

	/**
	 * Returns the local string for a given key.
	 * <p>
	 *
	 * For a developer there are two important points to consider:
	 * <br>
	 * 1. the object name of a GUI element is interpreted as the key
	 * of the localization so do not change keys unless you change
	 * the key IDs as well.
	 * 2. key names starting with ':' will be translated but the ':'
	 * will be kept, i.e. the translated string will start with ':'
	 *
	 *
	 * @param sKey String
	 * @see the documentation of ResourceBundle
	 * @return String
	 */
	public static String getLocalString(String sKey)
	{
		String sContent = null;
		try
		{
			// A missing key yields null, not the key itself, so callers must check the result.
			// setGUILocale leaves such components unchanged.
			sContent = theBundle.getString(sKey);
		}
		catch (MissingResourceException e)
		{

			// return null when the key is not found!
		}
		return sContent;
	}


	/**
	 * Prints a header on the given Graphics object.
	 * @return the y coordinate for the next print line
	 * @param g Graphics
	 * @param PageDimension Dimension
	 * @param x int
	 * @param y int
	 * @param Caption String
	 */
	public static int PrintHeader(Graphics g, Dimension PageDimension, int x, int y,
	                              String Caption)
	{

		// save font
		Font f = g.getFont();

		// draw caption
		g.setFont(new Font("SansSerif", Font.PLAIN, 14)); //$NON-NLS-1$
		g.drawString(Caption, x, y);

		g.setFont(new Font("SansSerif", Font.PLAIN, 10)); //$NON-NLS-1$

		Date Now = Calendar.getInstance().getTime();

		// Date and time are formatted for theLocale, not for the JVM default locale.
		String sDate = DateFormat.getDateInstance(DateFormat.SHORT, theLocale).format(Now);
		String sTime = DateFormat.getTimeInstance(DateFormat.SHORT, theLocale).format(Now);

		// right aligned date and time
		String sLabel = sDate + " / " + sTime; //$NON-NLS-1$
		// The width is measured after the 10pt font is set, so the label ends 30 px short of the
		// page width. For example, width 600 and a label 80 px wide give x = 490. The underline
		// ends at the same edge.
		g.drawString(sLabel,
		             PageDimension.width - 30 -
		             g.getFontMetrics().stringWidth(sLabel),
		             y);

		// underline
		g.drawLine(x, y + 4, PageDimension.width - 30, y + 4);

		// restore font
		g.setFont(f);

		// modify y position
		y += 20;

		// The next line starts 20 px below the caption baseline. The font that was active on entry
		// has already been restored.
		return y;
	}

	/**
	 * Prints a footer line on the given Graphics object.
	 * @param g Graphics
	 * @param PageDimension Dimension
	 */
	public static void PrintFooter(Graphics g, Dimension PageDimension)
	{

		// save font
		Font f = g.getFont();

		// The font is set before measuring, so the centring uses the 9pt width. The baseline is 25
		// px above the page bottom.
		g.setFont(new Font("SansSerif", Font.PLAIN, 9)); //$NON-NLS-1$

		// centered footer text
		g.drawString(CreatedByJavaProp,
		             (PageDimension.width -
		              g.getFontMetrics().stringWidth(CreatedByJavaProp)) / 2,
		             PageDimension.height - 25);

		// restore font
		g.setFont(f);
	}

	/**
	 * Recursively steps down the component tree and fills the labels with corresponding
	 * strings from a localization file.
	 * @param theContainer Container
	 */
	public static void setGUILocale(Container theContainer)
	{
		int         ComponentCount = theContainer.getComponentCount();

		// step down the component tree
		for (int i = 0; i < ComponentCount; i++)
		{

			// get current component
			Component c = theContainer.getComponent(i);

			// obtain its class name
			String    ClassName = c.getClass().getName();

			// obtain the key for this component
			String    sName     = c.getName();

			// Only components with a name are handled, and the name is the bundle key. This also
			// gates the recursion, so the children of an unnamed Panel are never relabeled.
			if (sName != null)
			{

				String sAppend;

				// check whether we have to append the ":" to the translated string
				if (sName.startsWith(":")) //$NON-NLS-1$
				{

					// append the ":" to the translated string
					sAppend = ":"; //$NON-NLS-1$

					// A leading ':' is removed for the lookup and appended after the translation.
					// For example, the name ":Speed" looks up "Speed" and shows its translation
					// followed by ':'.
					sName = sName.substring(1);
				}
				else

				{

					sAppend = ""; //$NON-NLS-1$
				}

				// Exact class-name comparison: subclasses of these types, including Panel
				// subclasses, are neither relabeled nor descended into. A component whose key is
				// missing keeps its current text.
				if (ClassName.equals("java.awt.Label")) //$NON-NLS-1$
				{

					String sLabel = getLocalString(sName);

					if (sLabel != null)
					{
						((Label)c).setText(sLabel + sAppend);
					}
				}
				else if (ClassName.equals("java.awt.TextField")) //$NON-NLS-1$
				{

					String sLabel = getLocalString(sName);

					if (sLabel != null)
					{
						((TextField)c).setText(sLabel + sAppend);
					}
				}
				else if (ClassName.equals("java.awt.Button")) //$NON-NLS-1$
				{

					String sLabel = getLocalString(sName);

					if (sLabel != null)
					{
						((Button)c).setLabel(sLabel + sAppend);
					}
				}
				else if (ClassName.equals("MH.AeroTools.Util.MHButton")) //$NON-NLS-1$
				{

					String sLabel = getLocalString(sName);

					if (sLabel != null)
					{
						((MHButton)c).setLabel(sLabel + sAppend);
					}
				}
				else if (ClassName.equals("java.awt.Checkbox")) //$NON-NLS-1$
				{

					String sLabel = getLocalString(sName);

					if (sLabel != null)
					{
						((Checkbox)c).setLabel(sLabel + sAppend);
					}
				}
				else if (ClassName.equals("MH.AeroTools.Util.TabButton")) //$NON-NLS-1$
				{

					String sLabel = getLocalString(sName);

					if (sLabel != null)
					{
						((TabButton)c).setCaption(sLabel + sAppend);
					}
				}
				else if (ClassName.equals("MH.AeroTools.Plot.XYCanvas")) //$NON-NLS-1$
				{

					String sLabel = getLocalString(sName);

					if (sLabel != null)
					{
						((XYCanvas)c).setCaption(sLabel + sAppend);
					}
				}
				else if (ClassName.equals("java.awt.Panel")) //$NON-NLS-1$
				{

					// just perform recursion
					GlobalSettings.setGUILocale((Container)c);
				}
			} // if name was valid

			// force redraw
			c.invalidate();
		}

		// validate the complete container
		theContainer.validate();
	}
}
