package MH.JavaProp;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Predicate;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * Drives the started program as a user would: starts it through main, presses buttons and tabs,
 * answers its dialogs and reads the clipboard and the printer's output.
 */
class ProgramDriver
{
	// the file that the CUPS queue of .ci/printer writes each job into
	static final File PRINTED = new File("/tmp/javaprop-print.ps");

	/**
	 * Starts the program as main does, with the given "Name=value" system properties, and presses
	 * OK on the expiry warning. Returns the running applet.
	 */
	static JavaProp start(String... sProperties) throws Exception
	{
		for (String s : sProperties)
			System.setProperty(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
		Thread theMain = new Thread(() -> JavaProp.main(new String[0]));
		theMain.start();
		answerMessageBox("Warning");
		theMain.join(30000);
		Frame theFrame = (Frame)waitForWindow(w -> w instanceof Frame && "JavaProp".equals(((Frame)w).getTitle()));
		sync();
		for (Component c : theFrame.getComponents())
			if (c instanceof JavaProp) return (JavaProp)c;
		fail("no JavaProp in the main frame");
		return null;
	}

	/**
	 * Presses a button (an ActionEvent, as a click gives) or clicks a tab, through the event queue,
	 * and waits until the program has handled it or opened a modal dialog.
	 */
	static void press(Component c) throws Exception
	{
		AWTEvent theEvent;
		if (c instanceof Button)
			theEvent = new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ((Button)c).getActionCommand());
		else
			theEvent = new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false);
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(theEvent);
		sync();
	}

	/**
	 * Selects an item of a Choice as a user does: the selection, then its ItemEvent.
	 */
	static void choose(Choice theChoice, int nIndex) throws Exception
	{
		theChoice.select(nIndex);
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
			new ItemEvent(theChoice, ItemEvent.ITEM_STATE_CHANGED, theChoice.getItem(nIndex), ItemEvent.SELECTED));
		sync();
	}

	/**
	 * Waits until the event queue has handled what was posted before.
	 */
	static void sync() throws Exception
	{
		EventQueue.invokeAndWait(() -> { });
		EventQueue.invokeAndWait(() -> { });
	}

	static Window waitForWindow(Predicate<Window> theTest) throws Exception
	{
		for (int i = 0; i < 300; i++)
		{
			for (Window w : Window.getWindows())
				if (w.isShowing() && theTest.test(w)) return w;
			Thread.sleep(100);
		}
		fail("window did not appear");
		return null;
	}

	/**
	 * Presses OK on the message box with that title.
	 */
	static void answerMessageBox(String sTitle) throws Exception
	{
		Dialog theBox = (Dialog)waitForWindow(w -> w instanceof Dialog && sTitle.equals(((Dialog)w).getTitle()));
		press(findButton(theBox, "OK"));
	}

	/**
	 * Finds the AWT or Swing button with that label in a container.
	 */
	static Component findButton(Container theContainer, String sLabel)
	{
		for (Component c : theContainer.getComponents())
		{
			if (c instanceof Button && sLabel.equals(((Button)c).getLabel())) return c;
			if (c instanceof javax.swing.AbstractButton && sLabel.equals(((javax.swing.AbstractButton)c).getText()))
				return c;
			if (c instanceof Container)
			{
				Component theFound = findButton((Container)c, sLabel);
				if (theFound != null) return theFound;
			}
		}
		return null;
	}

	/**
	 * Types the path into the open FileDialog's selection field and presses its Save or OK button, then waits
	 * for the program to finish the action.
	 */
	static void answerFileDialog(File theFile) throws Exception
	{
		FileDialog theDialog = (FileDialog)waitForWindow(w -> w instanceof FileDialog);
		TextField theSelection = null;
		for (TextField t : components(theDialog, TextField.class))
			theSelection = t;
		assertNotNull(theSelection);
		theSelection.setText(theFile.getAbsolutePath());
		press(findButton(theDialog, theDialog.getMode() == FileDialog.SAVE ? "Save" : "OK"));
		while (theDialog.isShowing()) Thread.sleep(50);
		sync();
	}

	/**
	 * Presses Print in the print dialog; returns the PostScript file the printer writes, once it is
	 * complete.
	 */
	static String answerPrintDialog() throws Exception
	{
		Window theDialog = waitForWindow(w -> w instanceof javax.swing.JDialog);
		javax.swing.AbstractButton thePrint = (javax.swing.AbstractButton)findButton(theDialog, "Print");
		EventQueue.invokeLater(thePrint::doClick);
		while (theDialog.isShowing()) Thread.sleep(50);
		sync();
		for (int i = 0; i < 600; i++)
		{
			if (PRINTED.exists())
			{
				String s = new String(Files.readAllBytes(PRINTED.toPath()), StandardCharsets.ISO_8859_1);
				if (s.contains("%%EOF")) return s;
			}
			Thread.sleep(100);
		}
		fail("nothing printed");
		return null;
	}

	static int countPages(String sPostScript)
	{
		return sPostScript.split("\n%%Page: ", -1).length - 1;
	}

	/**
	 * All components of that type inside a container, depth first.
	 */
	static <T> java.util.List<T> components(Container theContainer, Class<T> theType)
	{
		java.util.List<T> theList = new java.util.ArrayList<>();
		for (Component c : theContainer.getComponents())
		{
			if (theType.isInstance(c)) theList.add(theType.cast(c));
			if (c instanceof Container) theList.addAll(components((Container)c, theType));
		}
		return theList;
	}

	static String clipboard() throws Exception
	{
		return (String)Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}

	static void setClipboard(String s)
	{
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(s), null);
	}

	/**
	 * Reads a field that the program keeps to itself, such as a tab's active state.
	 */
	static Object field(Object theObject, String sName) throws Exception
	{
		for (Class<?> c = theObject.getClass(); c != null; c = c.getSuperclass())
		{
			try
			{
				Field f = c.getDeclaredField(sName);
				f.setAccessible(true);
				return f.get(theObject);
			}
			catch (NoSuchFieldException e)
			{
			}
		}
		throw new NoSuchFieldException(sName);
	}
}
