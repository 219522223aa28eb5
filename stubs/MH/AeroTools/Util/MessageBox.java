/*
 * Stand-in for the maker's helper library, written from its callers in MH.JavaProp.
 * It is not the original class: it holds only the members that the program uses.
 */
package MH.AeroTools.Util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A modal box showing a message on several lines (split at '\n') with an OK button. show()
 * returns when OK is pressed or the box is closed.
 */
public class MessageBox extends Dialog implements ActionListener
{
	public MessageBox(Frame theParent, String sTitle, String sMessage)
	{
		super(theParent, sTitle, true);
		setLayout(new BorderLayout(10, 10));
		add("Center", new MultiLineLabel(sMessage));
		Panel thePanel = new Panel(new FlowLayout());
		Button theOkButton = new Button("OK");
		theOkButton.addActionListener(this);
		thePanel.add(theOkButton);
		add("South", thePanel);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				dispose();
			}
		});
		pack();
		Dimension theScreen = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((theScreen.width - getWidth()) / 2, (theScreen.height - getHeight()) / 2);
	}

	/**
	 * OK closes the box.
	 */
	public void actionPerformed(ActionEvent e)
	{
		dispose();
	}
}
