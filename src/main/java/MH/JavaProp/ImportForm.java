/*
 * Shows the system clipboard's text in an editable dialog so it can be checked before import as
 * rows of r, c and beta. The constructor stacks hint labels and unit captions on top, the text
 * area in the center and an import button below, then fills the area from the clipboard and packs.
 * The button only hides the dialog, while closing the window disposes it.
 */
package MH.JavaProp;

import MH.AeroTools.Util.MHButton;
import MH.AeroTools.Util.MultiLineLabel;
import MH.AeroTools.Util.TextTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Shows the content of the system clipboard for import
 * as propeller geometry data in tabular form.
 * <p>
 * A data row consists of 3 values: r, c, beta
 */


public class ImportForm extends Dialog implements ActionListener, WindowListener
{
	TextArea theCoordinates;
	MHButton theImportButton;

	ImportForm( Frame theParent, String Title, Color BackColor )
	{
		super( theParent, Title );
		this.setFont( theParent.getFont() );
		this.setLayout( new BorderLayout() );
		this.setBackground( BackColor );

		Panel thePanel;
		// create  Information panel
		thePanel = new Panel( new GridLayout(4,1) );
		thePanel.add( new MultiLineLabel( GlobalSettings.getLocalString( "IF_Label1" ) ) );
		thePanel.add( new MultiLineLabel( GlobalSettings.getLocalString( "IF_Label2" ) ) );
		thePanel.add( new MultiLineLabel( GlobalSettings.getLocalString( "IF_Label3" ) ) );
		TextTable theTable = new TextTable();
		theTable.setTabStep( 70 );
		// The beta caption is taken from sLCBeta by ScreenCharset, so it shows the word or the
		// Greek letter.
		theTable.addCaptionRow( "r\tc\t"
		                        + GlobalSettings.sLCBeta[GlobalSettings.ScreenCharset] );
		theTable.addCaptionRow( "[- / mm]\t[- / mm]\t[\u00b0]" );
		theTable.setSize( 100, 40 );
		thePanel.add( theTable );
		this.add("North", thePanel );

		// create a text area for the coordinates
		theCoordinates = new TextArea( 20, 40 );
		this.add("Center", theCoordinates );

		// add import button
		thePanel = new Panel( new GridLayout(1,2) );
		// The trailing spaces raise the label's preferred width, and GridLayout gives the button
		// the same width.
		thePanel.add( new Label( GlobalSettings.getLocalString( "IF_Label4" ) + "            " ) );
		theImportButton = new MHButton( GlobalSettings.getLocalString( "IF_Import" ) );
		theImportButton.addActionListener( this );
		theImportButton.setBackground( BackColor );
		thePanel.add( theImportButton );
		this.add("South", thePanel );

		Clipboard theClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

		Transferable theContent = theClipboard.getContents( this );

		try
		{
			// A null content or a non-text flavor throws here; the catch leaves the text area
			// empty and the dialog still opens.
			String sBuffer = (String)theContent.getTransferData( DataFlavor.stringFlavor );
			// turn all combination of \r and \n into \n
			sBuffer = TextTable.replaceAll( sBuffer, "\r\n", "\n" );
			sBuffer = TextTable.replaceAll( sBuffer, "\r", "\n" );

			theCoordinates.setText( sBuffer );
		} catch (Throwable theClipException){ }

		// Packing after the text is set sizes the window from the 20-row by 40-column area and the
		// panels.
		this.pack();

		//Window Listener
		this.addWindowListener( this );
	}

	/**
	 * The dialog is hidden, not disposed, so the text area keeps its content; with the listener
	 * removed, a later close no longer disposes it.
	 */
	public void actionPerformed(ActionEvent e)
	{
		//hide dialog
		this.removeWindowListener( this );
		this.hide();
	}

	//WindowListener methods
	public void windowActivated(WindowEvent e){};
	public void windowClosed(WindowEvent e){};
	/**
	 * The listener is removed before dispose so this handler cannot run again for the same window.
	 */
	public void windowClosing(WindowEvent e)
	{
		this.removeWindowListener( this );
		this.dispose();
	};
	public void windowOpened(WindowEvent e){}
	public void windowDeactivated(WindowEvent e){}
	public void windowIconified(WindowEvent e){}
	public void windowDeiconified(WindowEvent e){};



}
