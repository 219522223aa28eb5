/*
 * Stand-in for the maker's helper library, written from its callers in MH.JavaProp.
 * It is not the original class: it holds only the members that the program uses.
 */
package MH;

import java.awt.AWTPermission;
import java.awt.GraphicsEnvironment;
import java.util.Locale;

/**
 * Package-wide settings of the helper library: the locale that numbers are formatted with, and
 * what the running JVM allows (clipboard, printer, files).
 */
public class MHPackageGlobals
{
	// the locale used by the library for number formatting (e.g. plot tick labels)
	private static Locale theLocale = Locale.getDefault();

	public MHPackageGlobals()
	{
	}

	/**
	 * Sets the locale the library formats numbers with.
	 */
	public void setLocale(Locale theNewLocale)
	{
		theLocale = theNewLocale;
	}

	/**
	 * Returns the locale the library formats numbers with.
	 */
	public static Locale getLocale()
	{
		return theLocale;
	}

	/**
	 * True when the JVM has a display and the security manager, if any, grants clipboard access.
	 */
	public static boolean isClipboardAvailable()
	{
		return !GraphicsEnvironment.isHeadless() && isPermitted(new AWTPermission("accessClipboard"));
	}

	/**
	 * True when the JVM has a display and the security manager, if any, grants print jobs.
	 */
	public static boolean isPrinterAvailable()
	{
		return !GraphicsEnvironment.isHeadless() && isPermitted(new RuntimePermission("queuePrintJob"));
	}

	/**
	 * True when the security manager, if any, allows writing files.
	 */
	public static boolean isFileIOAllowed()
	{
		return isPermitted(new java.io.FilePermission("<<ALL FILES>>", "read,write"));
	}

	@SuppressWarnings("removal")
	private static boolean isPermitted(java.security.Permission thePermission)
	{
		SecurityManager theManager = System.getSecurityManager();
		try
		{
			if (theManager != null) theManager.checkPermission(thePermission);
			return true;
		}
		catch (SecurityException e)
		{
			return false;
		}
	}
}
