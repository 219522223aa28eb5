/*
 * Runs a propeller analysis over a sweep of advance ratios v/(nD), lists the results in a table,
 * draws them in four plots on a card stack, and exports the table to the clipboard, a file or the
 * printer. actionPerformed dispatches each button. The tab buttons switch the visible card,
 * Analyze calls actionAnalyze and Print calls actionPrint, while copy and save work on the table
 * text. actionAnalyze reads its inputs from the parent's design and options cards, writes them
 * into the shared Propeller, calls its Analysis once per step, and then rebuilds the table and the
 * plots. The AnalysisPlots flag links successive runs: once it is set, the add-to-plots checkbox
 * keeps the axes and overlays the new curves, and printing uses whatever the table and canvases
 * last held.
 */
package MH.JavaProp;

import MH.AeroTools.Plot.Axis;
import MH.AeroTools.Plot.XYCanvas;
import MH.AeroTools.Util.LayoutPanel;
import MH.AeroTools.Util.MHButton;
import MH.AeroTools.Util.MessageBox;
import MH.AeroTools.Util.ScrolledTable;
import MH.AeroTools.Util.TabButton;
import MH.AeroTools.Util.TextTable;
import MH.MHPackageGlobals;

import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Vector;

/**
 * This Panel is responsible for the MultiAnalysisCard card. It shows a results table of a multiple analysis run
 * and displays the results graphically in plots. Several buttons allow export of the results.
 *
 */
public class MultiAnalysisCard extends LayoutPanel implements ActionListener {
	
	/**
	 * Command-bar buttons; actionPerformed identifies each by reference, so a new button needs
	 * both its listener registration here and a branch there.
	 */
	MHButton theAnalyzeButton;
	MHButton theCopyTextButton;
	MHButton theCopyHTMLButton;
	MHButton thePrintButton;
	MHButton theSaveButton;
	/**
	 * Holds the latest results as tab-separated rows under two caption rows; copy, save, print and
	 * locale change all work from its text or HTML rather than from stored numbers.
	 */
	ScrolledTable theResultsTable;
	/**
	 * Tab buttons that pick which card of theCardStack is shown.
	 */
	TabButton theCoefficientsButton;
	TabButton theThrustButton;
	TabButton thePowerButton;
	/**
	 * Card names "Coefficients", "Thrust" and "Power" given when adding panels must match the
	 * strings passed to theCardLayout.show.
	 */
	Panel theCardStack;
 	CardLayout theCardLayout;
	
	/**
	 * The coefficient and efficiency canvases share the "Coefficients" card side by side; thrust
	 * and power each fill a card alone.
	 */
	XYCanvas theCoefficients;
	XYCanvas theEfficiency;
	XYCanvas theThrust;
	XYCanvas thePower;
	Label theRemark;
	/**
	 * Read by actionAnalyze on each run to decide between redrawing the plots and overlaying new
	 * curves.
	 */
	Checkbox theNewPlotCB;
	
	/**
	 * Supplies the shared Propeller, the design and options cards read as inputs, and the status
	 * line.
	 */
	JavaProp theParent;
	
	/**
	 * False until an analysis completes; without it, the add-to-plots checkbox cannot add to
	 * empty, unscaled canvases, so the first run sets up the axes.
	 */
	private boolean AnalysisPlots;
	
	/**
	 * Size per canvas; the single-plot thrust and power cards use twice the width so every card is
	 * about equally wide.
	 */
	private static final int CanvasHeight = 200;
	private static final int CanvasWidth = 280;
	
	MultiAnalysisCard(JavaProp theParent,Color BackColor) {
		// The caption text comes from a localized key and is set again by onLocaleChanged.
		super("MultiAnalysis", GlobalSettings.getLocalString("MA_Title"),4,false);
		
		this.theParent = theParent;
			

		AnalysisPlots = false;
		
		Panel thePanel;
		
		// ResultsTable
		theResultsTable = new ScrolledTable();
		theResultsTable.setSize(560,200);
		theResultsTable.removeAll();
		// Placeholder caption shown before any analysis: nine columns without the n column that
		// actionAnalyze adds, and power fixed in kW.
		theResultsTable.addCaptionRow("v/nD\t" + 
		                              "Cp" + "\t" + 
		                              "Ct" + "\t" + 
		                              GlobalSettings.sLCEta[GlobalSettings.ScreenCharset] + "\t" +
		                              GlobalSettings.sLCEta[GlobalSettings.ScreenCharset] + "*\t" +
		                              GlobalSettings.getLocalString("stalled") + "\t" + 
		                              "v" + "\t" + 
		                              GlobalSettings.getLocalString("Power") + "\t" +
 		                              GlobalSettings.getLocalString("Thrust") );
		theResultsTable.addCaptionRow("[-]\t[-]\t[-]\t[%]\t[%]\t[%]\t[m/s]\t[kW]\t[N]");
		theResultsTable.setTabStep(60);
		theResultsTable.setAlignment(1);
		// nRow is the inherited row counter; each post-increment sends the next component to a new
		// grid row.
		addConstrained(theResultsTable, 0,nRow++,4);

		// Card Stack Selection Panel
		thePanel = new Panel(new GridLayout(1,10));
		thePanel.add(new Label(GlobalSettings.getLocalString("show")+":"));
		theCoefficientsButton = new TabButton(GlobalSettings.getLocalString("Coeffs"));
		theCoefficientsButton.setName("Coeffs");
		// Starts active to match the card shown first below.
		theCoefficientsButton.setActive(true);
		theCoefficientsButton.addActionListener(this);
		thePanel.add(theCoefficientsButton);
		theThrustButton = new TabButton(GlobalSettings.getLocalString("Thrust"));
		theThrustButton.setName("Thrust");
		theThrustButton.addActionListener(this);
		thePanel.add(theThrustButton);
		thePowerButton = new TabButton(GlobalSettings.getLocalString("Power"));
		thePowerButton.setName("Power");
		thePowerButton.addActionListener(this);
		thePanel.add(thePowerButton);
		// GridLayout gives every cell equal width, so the five blank labels keep the label and
		// three tab buttons to a part of the row.
		thePanel.add(new Label("   "));
		thePanel.add(new Label("   "));
		thePanel.add(new Label("   "));
		thePanel.add(new Label("   "));
		thePanel.add(new Label("   "));
		addConstrained(thePanel,0,nRow++,4,1);
		
		// Plot Stack
		theCardStack = new Panel();
		theCardLayout = new CardLayout();
 		theCardStack.setLayout(theCardLayout);
		
		// Coefficients plots
		thePanel = new Panel();
		thePanel.setLayout(new GridLayout(1,2));
		theCoefficients = new XYCanvas();
		theCoefficients.setPreferredSize(CanvasWidth,CanvasHeight);
		theCoefficients.setCaption(GlobalSettings.getLocalString("Coeffs"));
		theCoefficients.setName("Coeffs");
		thePanel.add(theCoefficients);
		theEfficiency = new XYCanvas();
		theEfficiency.setPreferredSize(CanvasWidth,CanvasHeight);
		theEfficiency.setCaption(GlobalSettings.getLocalString("Efficiency"));
		theEfficiency.setName("Efficiency");
		thePanel.add(theEfficiency);
		// This name is what the Coefficients button passes to show.
		theCardStack.add("Coefficients",thePanel);
		
		// Thrust plot
		thePanel = new Panel();
		thePanel.setLayout(new GridLayout(1,1));
		theThrust = new XYCanvas();
		theThrust.setPreferredSize(CanvasWidth*2,CanvasHeight);
		theThrust.setCaption(GlobalSettings.getLocalString("Thrust"));
		theThrust.setName("Thrust");
		thePanel.add(theThrust);
		theCardStack.add("Thrust",thePanel);
		
		// Power plot
		thePanel = new Panel();
		thePanel.setLayout(new GridLayout(1,1));
		thePower = new XYCanvas();
		thePower.setPreferredSize(CanvasWidth*2,CanvasHeight);
		thePower.setCaption(GlobalSettings.getLocalString("Power"));
		thePower.setName("Power");
		thePanel.add(thePower);
		theCardStack.add("Power",thePanel);

		// Add card stack to main display
		addConstrained(theCardStack,0,nRow++,4,1);
		// Shows the coefficient card first, in line with the active tab button.
		theCardLayout.show(theCardStack,"Coefficients");
		
		// New-Plot-CheckBox remarks and buttons
		theNewPlotCB = new Checkbox( GlobalSettings.getLocalString("AddToPlots"));
		theNewPlotCB.setName("AddToPlots");
		// nRow is not incremented here, so the remark label below shares this row, spanning the
		// other three columns.
		addConstrained(theNewPlotCB,0,nRow,1);
		// Lists the inputs, blade count, speed, diameter and density, that the note refers to.
		theRemark = new Label("(" + GlobalSettings.getLocalString("MA_Rem1") +
		                " B" + 
		                ", n" +
		                ", D" + 
		                ", " + GlobalSettings.sLCRho[GlobalSettings.ScreenCharset] + " " +
		                GlobalSettings.getLocalString("MA_Rem2") + ")"  );
		addConstrained(theRemark,1,nRow++,3);
		thePanel = new Panel();
		thePanel.setLayout(new FlowLayout());
		theAnalyzeButton = new MHButton(GlobalSettings.getLocalString("Analyze"));
		theAnalyzeButton.setName("Analyze");
		thePanel.add(theAnalyzeButton);
		theAnalyzeButton.addActionListener(this);
		theCopyTextButton = new MHButton(GlobalSettings.getLocalString("CopyText"));
		theCopyTextButton.setName("CopyText");
		thePanel.add(theCopyTextButton);
		theCopyTextButton.addActionListener(this);
		theCopyHTMLButton = new MHButton(GlobalSettings.getLocalString("CopyHTML"));
		theCopyHTMLButton.setName("CopyHTML");
		thePanel.add(theCopyHTMLButton);
		theCopyHTMLButton.addActionListener(this);
		thePrintButton = new MHButton(GlobalSettings.getLocalString("Print"));
		thePrintButton.setName("Print");
		thePanel.add(thePrintButton);
		thePrintButton.addActionListener(this);
		theSaveButton = new MHButton(GlobalSettings.getLocalString("Save"));
		theSaveButton.setName("Save");
		thePanel.add(theSaveButton);
		theSaveButton.addActionListener(this);
		thePanel.setBackground(GlobalSettings.CommandBarColor);
		addConstrained(thePanel,0,nRow++,4);

		setBackground(BackColor);
		validate();
 	}
	
	public void actionPerformed(ActionEvent e)
	{
	 	// The wait cursor covers every branch, including the long analysis run, and is restored
	 	// after the dispatch.
	 	setCursor(new Cursor(Cursor.WAIT_CURSOR));
	 	Object theActor = e.getSource();
		// Sources are compared by reference to the stored buttons, not by name.
		if(theActor == theCoefficientsButton)
		{
			theCardLayout.show(theCardStack,"Coefficients");
		}
		else if(theActor == theThrustButton)
		{
			theCardLayout.show(theCardStack,"Thrust");
		}
		else if(theActor == thePowerButton)
		{
			theCardLayout.show(theCardStack,"Power");
		}
		else if(theActor == theCopyHTMLButton)
		{
			String s = theResultsTable.getHTML();
			// Swaps the screen form of the eta symbol for the file form so the pasted text shows
			// it correctly outside the applet.
			s = TextTable.replaceAll(s,
			                           GlobalSettings.sLCEta[GlobalSettings.ScreenCharset],
			                           GlobalSettings.sLCEta[GlobalSettings.FileCharset]);
			Clipboard theClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			theClipboard.setContents(new StringSelection(s),null);
		}
		else if(theActor == theCopyTextButton)
		{
			String s = theResultsTable.getText();
			s = TextTable.replaceAll(s,
			                           GlobalSettings.sLCEta[GlobalSettings.ScreenCharset],
			                           GlobalSettings.sLCEta[GlobalSettings.FileCharset]);
			Clipboard theClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			theClipboard.setContents(new StringSelection(s),null);
		}
		else if(theActor == thePrintButton)
		{
			actionPrint();
		}
		else if(theActor == theSaveButton)
		{
			try {
				// A throwaway Frame serves as owner; show blocks until the user picks or cancels,
				// after which the owner is disposed.
				FileDialog theDialog = new FileDialog(new Frame(), GlobalSettings.getLocalString("SaveResults"), FileDialog.SAVE) ;
		 		theDialog.show();
		 		theDialog.getOwner().dispose();
				String s = theDialog.getFile();
				// getFile returns null when the dialog is cancelled, so nothing is written.
				if (s != null) {
					s = theDialog.getDirectory()+s;
	
					PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(s))) ;
	
					String sSeparator = System.getProperty("line.separator");
					String sBuffer = theResultsTable.getText();
					// Table text uses "\n" rows; converting gives the platform separator, e.g.
					// "\r\n" on Windows, before the eta swap.
					sBuffer = TextTable.replaceAll(sBuffer, "\n", sSeparator);
					sBuffer = TextTable.replaceAll(sBuffer, 
					                      GlobalSettings.sLCEta[GlobalSettings.ScreenCharset],
					                      GlobalSettings.sLCEta[GlobalSettings.FileCharset]);
					out.print(sBuffer);
					out.close() ;
				}
			}
			catch (IOException theIOException)
			{
				// Any write or open failure ends in a message box; the partly written file is not
				// removed.
				new MessageBox(new Frame(), GlobalSettings.getLocalString("Error"), theIOException.getMessage()).show();
			}
		}
		else if(theActor == theAnalyzeButton)
		{
			actionAnalyze();
		}
	 	setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Refreshes every locale-dependent text after a language or number-format switch.
	 */
	public void onLocaleChanged() {
		// CAPTION
		super.setCaption(GlobalSettings.getLocalString("MA_Title"));

		// RESULTS TABLE
		DecimalFormatSymbols theFormat = new DecimalFormatSymbols(GlobalSettings.theLocale);
		char cDec = theFormat.getDecimalSeparator();

		String s = theResultsTable.getHTML();
		// Both '.' and ',' become the new decimal mark, so switching locale turns e.g. "0,500"
		// into "0.500"; this relies on the table numbers carrying no grouping separators.
		s = s.replace('.',cDec);
		s = s.replace(',',cDec);
		theResultsTable.setHTML(s);
			
		// DESCRIPTION
		theRemark.setText("(" + GlobalSettings.getLocalString("MA_Rem1") +
									   " B" + 
									   ", n" + 
									   ", D" + 
									   ", " + GlobalSettings.sLCRho[GlobalSettings.ScreenCharset] + " " +
									   GlobalSettings.getLocalString("MA_Rem2") + ")");
		
		// Lets GlobalSettings apply the locale to this panel's components.
		GlobalSettings.setGUILocale(this);
	}

	/**
	 * Prints the table on one or more pages, then the four plots on a final page, and restores the
	 * table's screen font, tab step and eta symbol between the two.
	 */
	private void actionPrint()
	{
		try {
		 	// Paint stuff
			Frame theFrame = new Frame("PrintFrame");
			// Toolkit.getPrintJob returns null when the print dialog is cancelled; the following
			// getGraphics call then throws NullPointerException, which the empty handler at the
			// end absorbs, so nothing is printed.
			PrintJob thePrinter = Toolkit.getDefaultToolkit().getPrintJob(theFrame,"Propeller Geometry",null);
			theFrame.dispose();
			int nPage = 1;
			theParent.setStatusMessage( GlobalSettings.getLocalString("Printing1")+
			                            " " + nPage + "...");
			
			Graphics g = thePrinter.getGraphics();
			// The original clip is kept so it can be restored before each footer, which lies
			// outside the table's clipped area.
			Rectangle rcClip = g.getClipBounds();
			Propeller thePropeller = theParent.thePropeller;
		 	Dimension thePageSize;
 	
		 	// Print first page containing table and header
			thePageSize = thePrinter.getPageDimension();
			int x = GlobalSettings.LEFT_BORDER, y = 40;
			// PrintHeader returns the y position below the header, where the table starts.
			y = GlobalSettings.PrintHeader(g, thePrinter.getPageDimension(), x, y, GlobalSettings.getLocalString("MA_Rem3")+"  [ "+thePropeller.Name+" ]"  );
			String s = theResultsTable.getHTML();
			s = TextTable.replaceAll(s,
			                           GlobalSettings.sLCEta[GlobalSettings.ScreenCharset],
			                           GlobalSettings.sLCEta[GlobalSettings.PrinterCharset]);
			// The table itself is changed for printing, so its HTML must be swapped back to the
			// screen charset afterwards.
			theResultsTable.setHTML(s);
			Font theFont = theResultsTable.getFont();
			int nTabStep = theResultsTable.getTabStep();
			// Font and tab step are saved first and shrunk for paper, then restored after the
			// table is printed.
			theResultsTable.setFont(new Font("SansSerif", Font.PLAIN, 9));
			// Resetting the tab step to -1 lets the table compute its own; it is then widened, if
			// needed, to fit " 0.00000 " in the new font.
			theResultsTable.setTabStep(-1);
			theResultsTable.setTabStep(Math.max(theResultsTable.getTabStep(), 
			                                    theResultsTable.getFontMetrics(theResultsTable.getFont()).stringWidth(" 0.00000 ")));
			// Usable area below the header; 50 units are kept free at the bottom for the footer.
			// These values from the first page are reused for every later page.
			int nHSpace = thePageSize.width - x;
			int nVSpace = thePageSize.height - y - 50;
			g.setClip(x,y,nHSpace+1,nVSpace+1);
			// RenderImage returns the size of the whole table, even though the clip shows only
			// what fits on this page.
			Dimension theSize = theResultsTable.RenderImage(new Point(x,y),g);
	 		// Example: table height 1500, nVSpace 600. Page 2 renders the table shifted up by 600
	 		// and height drops to 900; page 3 shifts it by 1200 and height drops to 300, which
	 		// ends the loop with three table pages.
	 		while (theSize.height > nVSpace)
			{
				// New page
				g.setClip(rcClip.x, rcClip.y, rcClip.width, rcClip.height);
				GlobalSettings.PrintFooter(g, thePrinter.getPageDimension());
		 		g.dispose();
				g = thePrinter.getGraphics();
				x = GlobalSettings.LEFT_BORDER; y = 40;
			 	y = GlobalSettings.PrintHeader(g, thePrinter.getPageDimension(), x, y, "Results of Propeller Analysis " + thePropeller.Name);
				g.setFont(new Font("SansSerif", Font.PLAIN, 9));
				theParent.setStatusMessage( GlobalSettings.getLocalString("Printing1")+
				                            " " + (nPage + 1) + "...");
				g.setClip(x,y,nHSpace+1,nVSpace+1);
				// The upward shift by nPage*nVSpace brings the next unprinted slice into the
				// clipped area below this page's header.
				theResultsTable.RenderImage(new Point(x,y-(nPage*nVSpace) + 4),g);
				theSize.height -= nVSpace;
				nPage++;
			}
			g.setClip(rcClip.x, rcClip.y, rcClip.width, rcClip.height);
			// Reset table re-replace special characters
			theResultsTable.setFont(theFont);
			theResultsTable.setTabStep(nTabStep);
			s = TextTable.replaceAll(s,
			                           GlobalSettings.sLCEta[GlobalSettings.PrinterCharset],
			                           GlobalSettings.sLCEta[GlobalSettings.ScreenCharset]);
			theResultsTable.setHTML(s);


			// Print footer
			GlobalSettings.PrintFooter(g, thePrinter.getPageDimension());

			// Ending the graphics starts a new page for the plots.
			g.dispose();
			g = thePrinter.getGraphics();
			x = GlobalSettings.LEFT_BORDER;
			y = 40;
		 	y = GlobalSettings.PrintHeader(g, thePrinter.getPageDimension(), x, y, GlobalSettings.getLocalString("MA_Rem3")+" "+thePropeller.Name);
			y += 80;
			
	 		g.setFont(new Font("SansSerif", Font.PLAIN, 9));
			// Scales the coefficient canvas so two of them, with margins, fill the page width;
			// e.g. page width 612 and canvas width 280 give 0.5*512/280 = 0.914.
			double dScale = 0.5*(thePageSize.width - 100) / theCoefficients.getSize().width;
			
			theSize = theCoefficients.getSize();
			// Compound assignment truncates to int, e.g. 280*0.914 gives 255.
			theSize.width *= dScale;
			theSize.height *= dScale;
			Rectangle theRect = new Rectangle(45,y,theSize.width,theSize.height);
			theCoefficients.setInvalid();
			theCoefficients.RenderImage(g,theRect,false);
			theCoefficients.setInvalid();
			// The efficiency plot goes to the right of the coefficient plot with a 10-unit gap.
			theRect.translate(theRect.width+10,0);
			theEfficiency.setInvalid();
			theEfficiency.RenderImage(g,theRect,false);
			theEfficiency.setInvalid();
			

			y += theRect.height+10;
			// Thrust and power span both upper plots plus the gap, so their widths line up.
			theSize.width = theSize.width * 2 + 10;
			theRect = new Rectangle(45,y,theSize.width,theSize.height);
			theThrust.setInvalid();
			theThrust.RenderImage(g,theRect,false);
			theThrust.setInvalid();
			
			y += theRect.height + 10;
			theRect = new Rectangle(45,y,theSize.width,theSize.height);
			thePower.setInvalid();
			thePower.RenderImage(g,theRect,false);
			thePower.setInvalid();

			y += theRect.height + 10;

			// Print footer
			GlobalSettings.PrintFooter(g, thePrinter.getPageDimension());
			
			thePrinter.finalize();
			theParent.setStatusMessage( GlobalSettings.getLocalString("Ready")+".");

		}
		catch(NullPointerException theException)
		{
		}
	}
	
	/**
	 * Reads the inputs, runs the polar sweep, and refills the table and all four plots; a parse
	 * error anywhere in the inputs ends the run with nothing changed.
	 */
	private void actionAnalyze()
	{
		// Grouping is off so values such as 12000 are written without a separator that
		// onLocaleChanged would turn into a decimal mark.
		NumberFormat theFormat = NumberFormat.getInstance(GlobalSettings.theLocale);
		theFormat.setGroupingUsed(false);

 		Propeller thePropeller = theParent.thePropeller;
 		DesignCard theDesignCard = theParent.theDesignCard;
	 	OptionsCard theOptionsCard = theParent.theOptionsCard;

		try {
			theParent.setStatusMessage( GlobalSettings.getLocalString("AnaRun")+"...");
			try {
				// All fields are parsed before any Propeller field is set, so one bad entry throws
				// ParseException and leaves the propeller and display as they were.
				int nBlades = theFormat.parse(theDesignCard.theText[DesignCard.IDX_BLADECOUNT].getText()).intValue();
				boolean bShrouded = theDesignCard.theShroudCB.getState();
				double dRPM = theFormat.parse(theDesignCard.theText[DesignCard.IDX_RPM].getText()).doubleValue(); // RPM
				double dDiameter = theFormat.parse(theDesignCard.theText[DesignCard.IDX_DIAMETER].getText()).doubleValue();
				double dDiaSpinner = theFormat.parse(theDesignCard.theText[DesignCard.IDX_DIASPINNER].getText()).doubleValue();
				// Parsed only to validate the input
				theFormat.parse(theDesignCard.theText[DesignCard.IDX_VELOCITY].getText()).doubleValue();
				double dDensity = theFormat.parse(theOptionsCard.theText[OptionsCard.IDX_DENSITY].getText()).doubleValue();
				double dKinVisc = theFormat.parse(theOptionsCard.theText[OptionsCard.IDX_KINVISC].getText()).doubleValue();
				double dVSound = theFormat.parse(theOptionsCard.theText[OptionsCard.IDX_VELSOUND].getText()).doubleValue();

				// A negative blade count is taken as its magnitude.
				thePropeller.nBlades = Math.abs(nBlades);
				thePropeller.dDensity = dDensity;
				thePropeller.dKinematicViscosity = dKinVisc;
				thePropeller.dSpeedOfSound = dVSound;
				// Converts speed to angular speed, e.g. 3000 1/min gives 2*pi*50 = 314.16 rad/s.
				thePropeller.dOmega = 2.0*Math.PI*(dRPM/60.0d);
				thePropeller.dRadius = dDiameter/2.0;
				// Spinner size as a fraction of the diameter, e.g. 0.05/0.3 = 0.167.
				thePropeller.dXiSpinner = dDiaSpinner/dDiameter;
				thePropeller.bShrouded = bShrouded;
				thePropeller.Name = theDesignCard.theText[DesignCard.IDX_PROPNAME].getText();

				// Calculate polar points, halving the step until enough points were found
				double dDeltaVnD = 0.1;
				int nSteps;
 				Vector VnD;
 				Vector Eta;
 				Vector EtaRel;
 				Vector Cp;
 				Vector Ct;
 				Vector Stalled;
 				Vector Tc;
 				// Outer pass: a polar with fewer than 20 counted points is thrown away and
 				// recomputed from v/(nD) = 0 with half the step, so 0.1 becomes 0.05, then 0.025.
 				// The vectors are rebuilt each pass, so only the last pass reaches the table and
 				// plots. A polar that counts no point, because the efficiency is already negative
 				// at v/(nD) = 0, is kept: each pass starts there, so a smaller step cannot help.
 				do
 				{
					// Calculate polar
					double dVnD = 0.0, dEtaPrev = 0.0;
					// nSteps ends up as the number of stored points with non-negative efficiency;
					// the outer loop tests it.
					nSteps = 0;
		 			VnD = new Vector(100);
		 			Eta = new Vector(100);
		 			EtaRel = new Vector(100);
	 	 			Cp = new Vector(100);
		 			Ct = new Vector(100);
			 		Stalled = new Vector(100);
			 		Tc = new Vector(100);
 					do
					{
						// The shared format is set to two digits for the status text; each table
						// column resets its own digits later.
						theFormat.setMinimumFractionDigits(2);
						theFormat.setMaximumFractionDigits(2);
						theParent.setStatusMessage( GlobalSettings.getLocalString("AnaStep")+" v/(nD) = "+theFormat.format(dVnD)+" ...");
			 			// Analysis leaves its results in the propeller's fields, which are copied
			 			// out at once before the next step overwrites them.
			 			thePropeller.Analysis(dVnD);
			 			VnD.addElement(new Double(dVnD));
		 				Cp.addElement(new Double(thePropeller.dCp));
	 	 				Ct.addElement(new Double(thePropeller.dCt));
	 	 				Tc.addElement(new Double(thePropeller.dTc));
			 			Eta.addElement(new Double(thePropeller.dEta));
			 			EtaRel.addElement(new Double(thePropeller.dEtaPossible));
			 			Stalled.addElement(new Integer(thePropeller.nStalled));
						// While efficiency still rises the full step is used; past its peak the
						// step shrinks fivefold, e.g. 0.1 to 0.02, to resolve the drop towards
						// zero.
						if(thePropeller.dEta > dEtaPrev) dVnD += dDeltaVnD; else dVnD += dDeltaVnD/5.0;
						// The pass ends after storing the first point with negative efficiency,
						// which stays in the table and plots, or once 201 points have been stored.
						dEtaPrev = thePropeller.dEta;
					} while ( (thePropeller.dEta >= 0) && (nSteps++ < 200) );
					// Halved after every pass; it only matters if the outer test repeats the
					// sweep.
					dDeltaVnD *= 0.5;
				} while (nSteps > 0 && nSteps < 20);
				theParent.setStatusMessage( GlobalSettings.getLocalString("AnaDone")+".");

				// Compute bounds for plots
				double maxVnD = 0.0;
 				double maxCp = 0.0;
				double maxCt = 0.0;
				double maxV = 0.0;
				double maxT = 0.0;
				double maxP = 0.0;
				for(int i=0;i<Eta.size();i++)
				{
					maxVnD = Math.max(maxVnD,((Double)VnD.elementAt(i)).doubleValue());
					maxCp = Math.max(maxCp,((Double)Cp.elementAt(i)).doubleValue());
					maxCt = Math.max(maxCt,((Double)Ct.elementAt(i)).doubleValue());
				}
				// Dimensional values use n = rpm/60: v = J*n*D, T = Ct*rho*n^2*D^4, P =
				// Cp*rho*n^3*D^5; e.g. J = 0.5, 3000 1/min and D = 0.3 m give v = 7.5 m/s.
				maxV = maxVnD*((dRPM/60)*dDiameter);
				maxT = maxCt*dDensity*Math.pow(dRPM/60,2.0)*Math.pow(dDiameter,4.0);
				maxP = maxCp*dDensity*Math.pow(dRPM/60,3.0)*Math.pow(dDiameter,5.0);
				
			 	// Output tables
 				int nPDigits = 1;
 				int nTDigits = 1;
				double scaleP = 1.0;
				double scaleT = 1.0;
				String prefixP = "";
				String prefixT = "";
				// Example: a peak power of 1500 W is shown as 1.500 kW with three decimals; below
				// 1000 W the values stay in W with one decimal. Thrust follows the same rule.
				if(maxP > 1000.0)
				{
				  scaleP = 1000.0;
				  maxP /= scaleP;
				  prefixP = "k";
				  nPDigits = 3;
				}
				if(maxT > 1000.0)
				{
				  scaleT = 1000.0;
				  maxT /= scaleT;
				  prefixT = "k";
				  nTDigits = 3;
				}
				// The table is cleared and rebuilt with the extra n column, replacing the
				// placeholder caption.
				theResultsTable.removeAll();
				theResultsTable.addCaptionRow("v/nD\t" + 
		                              "Cp" + "\t" + 
		                              "Ct" + "\t" + 
		                              GlobalSettings.sLCEta[GlobalSettings.ScreenCharset] + "\t" +
		                              GlobalSettings.sLCEta[GlobalSettings.ScreenCharset] + "*\t" +
		                              GlobalSettings.getLocalString("stalled") + "\t" + 
		                              "v" + "\t" + 
		                              "n" + "\t" +
		                              GlobalSettings.getLocalString("Power") + "\t" +
 		                              GlobalSettings.getLocalString("Thrust"));
				theResultsTable.addCaptionRow("[-]\t[-]\t[-]\t[%]\t[%]\t[%]\t[m/s]\t[1/min]\t["+prefixP+"W]\t["+prefixT+"N]");
				// Tab step is recomputed from the current font, but never narrower than the width
				// of " 0.00000 ".
				theResultsTable.setTabStep(-1);
				theResultsTable.setTabStep(Math.max(theResultsTable.getTabStep(), 
				                                    theResultsTable.getFontMetrics(theResultsTable.getFont()).stringWidth(" 0.00000 ")));
				for(int i=0;i<Eta.size();i++)
				{
					double dVnD = ((Double)VnD.elementAt(i)).doubleValue();
					double dCp = ((Double)Cp.elementAt(i)).doubleValue();
					double dCt = ((Double)Ct.elementAt(i)).doubleValue();
					double dTc = ((Double)Tc.elementAt(i)).doubleValue();
					double dEta = ((Double)Eta.elementAt(i)).doubleValue();
					double dEtaRel = ((Double)EtaRel.elementAt(i)).doubleValue();
					int nStalled = ((Integer)Stalled.elementAt(i)).intValue();
					double V = dVnD*((dRPM/60)*dDiameter);
					double T = dCt*dDensity*Math.pow(dRPM/60,2.0)*Math.pow(dDiameter,4.0)/scaleT;
					double P = dCp*dDensity*Math.pow(dRPM/60,3.0)*Math.pow(dDiameter,5.0)/scaleP;
					StringBuffer sBuffer = new StringBuffer();
					// One NumberFormat serves all columns, so the digit count is set again before
					// each column.
					theFormat.setMinimumFractionDigits(3);
					theFormat.setMaximumFractionDigits(3);
					sBuffer.append(theFormat.format(dVnD) + "\t");
					theFormat.setMinimumFractionDigits(6);
					theFormat.setMaximumFractionDigits(6);
					sBuffer.append(theFormat.format(dCp) + "\t");
					sBuffer.append(theFormat.format(dCt) + "\t");
					theFormat.setMinimumFractionDigits(2);
					theFormat.setMaximumFractionDigits(2);
					sBuffer.append(theFormat.format(dEta*100.0) + "\t");
					sBuffer.append(theFormat.format(dEtaRel*100.0) + "\t");
					// The stalled share is an int but still gets the two decimals currently set,
					// e.g. 12 becomes "12.00".
					sBuffer.append(theFormat.format(nStalled) );
					// A thrust coefficient Tc above 5 marks the row with " !".
					if(dTc > 5.0) sBuffer.append(" !");
					sBuffer.append("\t");
					sBuffer.append(theFormat.format(V) + "\t");
					theFormat.setMinimumFractionDigits(0);
					theFormat.setMaximumFractionDigits(0);
					// Speed is the same in every row, the input value with no decimals.
					sBuffer.append(theFormat.format(dRPM) + "\t");
					theFormat.setMinimumFractionDigits(nPDigits);
					theFormat.setMaximumFractionDigits(nPDigits);
					sBuffer.append(theFormat.format(P) + "\t");
					theFormat.setMinimumFractionDigits(nTDigits);
					theFormat.setMaximumFractionDigits(nTDigits);
					sBuffer.append(theFormat.format(T) );
					theResultsTable.addRow(sBuffer.toString());
				}
				
				// Relayout and repaint are needed so the new row count and column widths show.
				theResultsTable.invalidate();
 				theResultsTable.doLayout();
				theResultsTable.repaint();
				
			 	// Plot diagrams
 				// Create nice scaling
 				double stepVnD = Axis.StepSize(maxVnD);
 				double stepCt = Axis.StepSize(maxCt);
 				double stepCp = Axis.StepSize(maxCp);
 				double stepT = Axis.StepSize(maxT);
 				double stepP = Axis.StepSize(maxP);
 				double stepV = Axis.StepSize(maxV);
 				
				maxVnD = Axis.UpperLimit(maxVnD,stepVnD);
 				maxCp = Axis.UpperLimit(maxCp,stepCp);
 				maxCt = Axis.UpperLimit(maxCt,stepCt);
 				maxV = Axis.UpperLimit(maxV,stepV);
 				maxT = Axis.UpperLimit(maxT,stepT);
 				maxP = Axis.UpperLimit(maxP,stepP);
 				
				boolean AddToPlot = theNewPlotCB.getState();

				// Axes, insets and legends are reset unless this run overlays on existing plots,
				// in which case the earlier scale is kept even if new values exceed it.
				if(!AddToPlot || !AnalysisPlots)
				{
					// Coefficients plot
					theCoefficients.removeAll();
					theCoefficients.setInsets(0.1,0.05,0.05,0.1);
					theCoefficients.setLegendVisible(true);
	 				theCoefficients.setScale(0,maxVnD,0,Math.max(maxCp,maxCt));
					theCoefficients.setAxis('x',"v/(nD)");
					theCoefficients.setAxis('y',"Cp,Ct");
				}
				// Only a fresh plot gets a legend label; overlaid curves carry none, so the legend
				// is not repeated.
				if(AddToPlot && AnalysisPlots)
					theCoefficients.beginPolygon(Color.red,1);
				else
					theCoefficients.beginPolygon(Color.red,1,"Cp");
				for(int i=0;i<Cp.size();i++)
				{
				  theCoefficients.addPoint(((Double)VnD.elementAt(i)).doubleValue(),
				                           ((Double)Cp.elementAt(i)).doubleValue());
	 			  // After a point with more than 50 stalled, the polygon is closed and restarted,
	 			  // so no segment joins it to the following point.
	 			  if(((Integer)Stalled.elementAt(i)).intValue() > 50)
					{
						theCoefficients.endPolygon();
					 	theCoefficients.beginPolygon(Color.red,1);
	 				}
				}
	 			theCoefficients.endPolygon();
				if(AddToPlot && AnalysisPlots)
					theCoefficients.beginPolygon(Color.blue,2);
				else
					theCoefficients.beginPolygon(Color.blue,2,"Ct");
				for(int i=0;i<Ct.size();i++)
				{
				  theCoefficients.addPoint(((Double)VnD.elementAt(i)).doubleValue(),
				                           ((Double)Ct.elementAt(i)).doubleValue());
	 			  if(((Integer)Stalled.elementAt(i)).intValue() > 50)
					{
						theCoefficients.endPolygon();
					 	theCoefficients.beginPolygon(Color.blue,2);
	 				}
				}
				theCoefficients.endPolygon();
				theCoefficients.repaint();
				
				if(!AddToPlot || !AnalysisPlots)
				{
					// Efficiency plot
					theEfficiency.removeAll();
					theEfficiency.setInsets(0.1,0.05,0.05,0.1);
					theEfficiency.setLegendVisible(true);
	 				// Efficiency is plotted as a fraction on a fixed 0 to 1 scale, while the table
	 				// shows it in percent.
	 				theEfficiency.setScale(0,maxVnD,0,1);
					theEfficiency.setAxis('x',"v/(nD)");
					theEfficiency.setAxis('y',GlobalSettings.sLCEta[GlobalSettings.ScreenCharset]);
				}
				if(AddToPlot && AnalysisPlots)
					theEfficiency.beginPolygon(Color.magenta,1);
				else
					theEfficiency.beginPolygon(Color.magenta,1,GlobalSettings.sLCEta[GlobalSettings.ScreenCharset]);
				for(int i=0;i<Eta.size();i++)
				{
				  theEfficiency.addPoint(((Double)VnD.elementAt(i)).doubleValue(),
				                         ((Double)Eta.elementAt(i)).doubleValue());
	 			  if(((Integer)Stalled.elementAt(i)).intValue() > 50)
					{
						theEfficiency.endPolygon();
					 	theEfficiency.beginPolygon(Color.magenta,1);
	 				}
				}
				theEfficiency.endPolygon();
				if(AddToPlot && AnalysisPlots)
					theEfficiency.beginPolygon(Color.black,-1);
				else
					theEfficiency.beginPolygon(Color.black,-1,GlobalSettings.sLCEta[GlobalSettings.ScreenCharset]+"*");
				// The possible efficiency curve is drawn without stall breaks.
				for(int i=0;i<Eta.size();i++)
				{
				  theEfficiency.addPoint(((Double)VnD.elementAt(i)).doubleValue(),
				                         ((Double)EtaRel.elementAt(i)).doubleValue());
				}
				theEfficiency.endPolygon();
				theEfficiency.repaint();
				
	 			if(!AddToPlot || !AnalysisPlots)
				{
					// Thrust plot
					theThrust.removeAll();
					theThrust.setInsets(0.1,0.05,0.05,0.1);
					theThrust.setLegendVisible(true);
	 				// Thrust is plotted against flight speed in the same units as the table.
	 				theThrust.setScale(0,maxV,0,maxT);
					theThrust.setAxis('x',"v [m/s]");
					theThrust.setAxis('y',"T ["+prefixT+"N]");
				}
				if(AddToPlot && AnalysisPlots)
					theThrust.beginPolygon(Color.magenta,1);
				else
					theThrust.beginPolygon(Color.magenta,1,"T");
				for(int i=0;i<Eta.size();i++)
				{
				  // Recomputes speed and thrust with the same formulas and scale as the table
				  // rows.
				  double V = ((Double)VnD.elementAt(i)).doubleValue()*((dRPM/60)*dDiameter);
				  double T = ((Double)Ct.elementAt(i)).doubleValue()*dDensity*Math.pow(dRPM/60,2.0)*Math.pow(dDiameter,4.0)/scaleT;
	 			  // Here the break comes before adding the point, so the segment leading into a
	 			  // point with more than 50 stalled is the one left out.
	 			  if(((Integer)Stalled.elementAt(i)).intValue() > 50)
					{
						theThrust.endPolygon();
					 	theThrust.beginPolygon(Color.magenta,1);
	 				}
				  theThrust.addPoint(V,T);
				}
				theThrust.endPolygon();
				theThrust.repaint();
				
 				if(!AddToPlot || !AnalysisPlots)
				{
					// Power plot
					thePower.removeAll();
					thePower.setInsets(0.1,0.05,0.05,0.1);
					thePower.setLegendVisible(true);
	 				// Power uses the same speed axis as the thrust plot.
	 				thePower.setScale(0,maxV,0,maxP);
	 				thePower.setAxis('y',"P ["+prefixP+"W]");
					thePower.setAxis('x',"v [m/s]");
				}
				if(AddToPlot && AnalysisPlots)
					thePower.beginPolygon(Color.red,1);
				else
					thePower.beginPolygon(Color.red,1,"P");
				for(int i=0;i<Eta.size();i++)
				{
				  double V = ((Double)VnD.elementAt(i)).doubleValue()*((dRPM/60)*dDiameter);
				  double P = ((Double)Cp.elementAt(i)).doubleValue()*dDensity*Math.pow(dRPM/60,3.0)*Math.pow(dDiameter,5.0)/scaleP;
	 			  if(((Integer)Stalled.elementAt(i)).intValue() > 50)
					{
						thePower.endPolygon();
					 	thePower.beginPolygon(Color.red,1);
	 				}
				  thePower.addPoint(V,P);
				}
				
			 	thePower.endPolygon();
				thePower.repaint();
				
				// Reached only after a parse succeeded and all plots were drawn, so the next run
				// may overlay.
				AnalysisPlots = true;
			}
			catch(ParseException theException)
			{
			}			
		}
		finally
		{
			// Runs whether or not parsing succeeded, replacing the step messages.
			theParent.setStatusMessage( GlobalSettings.getLocalString("Ready"));
		}
 	}
	
	/**
	 * Enables the copy, print and save buttons only where MHPackageGlobals reports clipboard,
	 * printer or file access; Analyze and the tab buttons are not affected.
	 */
	public void checkSecurity() {
		theCopyTextButton.setEnabled(MHPackageGlobals.isClipboardAvailable());
		theCopyHTMLButton.setEnabled(MHPackageGlobals.isClipboardAvailable());
		thePrintButton.setEnabled(MHPackageGlobals.isPrinterAvailable());
		theSaveButton.setEnabled(MHPackageGlobals.isFileIOAllowed());
	}
	
	
}
