package MH.JavaProp;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;

/**
 * Main application frame whose only extra job is setting the window icon.
 */
public class MainFrame extends Frame
// prepare the icon for the main frame
{
	MainFrame(String sTitle, String sIconFile)
	{
		super(sTitle);
		
		Image theIcon = Toolkit.getDefaultToolkit().getImage(sIconFile);
		// getImage never returns null, so a missing file leads to the classpath lookup.
		if(!new File(sIconFile).exists())
		{
			try {
				// if icon could not be found as file, try and load as resource
				ClassLoader cl = getClass().getClassLoader();
                theIcon = Toolkit.getDefaultToolkit().getImage(cl.getResource(sIconFile));
				if(theIcon != null)System.out.println(theIcon.toString());
				else System.out.println("theIcon == null");
				}
			catch(Exception e)
			{
				// A failed lookup is only printed, and the frame is still built.
				System.out.println("MainFrame: "+e.toString());
			}
		}  
		setIconImage(theIcon);
	}
}
