/*
 * Shows a propeller's blade geometry as a text table, as top and side outline drawings and as a
 * pitch curve, all rebuilt by onGeometryChanged from the Propeller held by the parent JavaProp.
 * Buttons route through actionPerformed to switch between the drawings and the pitch card, copy
 * the table as text or HTML, print it over two pages, save it as text or DXF, or import radius,
 * chord and beta lists. Importing and readFromFile both change that shared Propeller and then call
 * onGeometryChanged, so the table and drawings stay in step with its arrays. saveToFile and
 * readFromFile write and read the same tagged block, beta values before chord values.
 */
package MH.JavaProp;

import MH.AeroTools.Plot.XYCanvas;
import MH.AeroTools.Util.Conversion;
import MH.AeroTools.Util.LayoutPanel;
import MH.AeroTools.Util.MHButton;
import MH.AeroTools.Util.MessageBox;
import MH.AeroTools.Util.ScrolledTable;
import MH.AeroTools.Util.TabButton;
import MH.AeroTools.Util.TextTable;
import MH.MHPackageGlobals;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import static java.lang.Math.PI;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.tan;

//----------------------------------------------------------------------------

public class GeometryCard extends LayoutPanel implements ActionListener
{
//----------------------------------------------------------------------------

    GeometryCard(JavaProp Parent, Color BackColor)
    {
    // The caption row built here has seven columns; onGeometryChanged later rebuilds it with an
    // eighth Airfoil column.
    super("Geometry", GlobalSettings.getLocalString("PropGeo"), 3, false);
    theParent= Parent;

    Panel thePanel;

    theGeometryTable= new ScrolledTable();
    theGeometryTable.setSize(560, CanvasHeight);
    theGeometryTable.removeAll();
    theGeometryTable.addCaptionRow(
        "r/R\tc/R\t"+GlobalSettings.sLCBeta[GlobalSettings.ScreenCharset]+"\tH/D\tr\tc\tH");
    theGeometryTable.addCaptionRow("[-]\t[-]\t[°]\t[-]\t[mm]\t[mm]\t[mm]");
    theGeometryTable.setTabStep(50);
    theGeometryTable.setAlignment(1);
    addConstrained(theGeometryTable, 0, nRow, 3,2);

    nRow++;

    nRow++;
    thePanel= new Panel(new FlowLayout(FlowLayout.CENTER,0,0));

    Label theLabel= new Label(GlobalSettings.getLocalString("show")+":");
    theLabel.setName(":show");
    thePanel.add(theLabel);

    theViewsButton= new TabButton(GlobalSettings.getLocalString("TopSideViews"));
    theViewsButton.setName("TopSideViews");
    theViewsButton.setActive(true);
    thePanel.add(theViewsButton);
    theViewsButton.addActionListener(this);

    thePitchButton= new TabButton(GlobalSettings.getLocalString("Pitch"));
    thePitchButton.setName("Pitch");
    thePanel.add(thePitchButton);
    thePitchButton.addActionListener(this);

    thePanel.add(new Label("        "));

    addConstrained(thePanel, 0, nRow, 3);
    nRow++;

    // The two cards are named "Views" and "Pitch"; actionPerformed shows them by these same
    // strings, so a renamed card must be renamed there too.
    theCardStack= new Panel();
    theCardLayout= new CardLayout();
    theCardStack.setLayout(theCardLayout);

    // The Views card stacks the top and side canvases in a 2x1 grid, each half of CanvasHeight
    // (100 pixels), while the Pitch card gives its single canvas the full 200.
    thePanel= new Panel(new GridLayout(2,1));

    theTopView= new XYCanvas();
    theTopView.setPreferredSize(560, CanvasHeight/2);
    theTopView.setCaption(GlobalSettings.getLocalString("FrontView"));
    theTopView.setName("FrontView");
    thePanel.add(theTopView);

    theSideView= new XYCanvas();
    theSideView.setPreferredSize(560, CanvasHeight/2);
    theSideView.setCaption(GlobalSettings.getLocalString("SideView"));
    theSideView.setName("SideView");
    thePanel.add(theSideView);
    theCardStack.add("Views", thePanel);

    thePanel= new Panel(new GridLayout(1,1));
    thePitch= new XYCanvas();
    thePitch.setPreferredSize(560, CanvasHeight);
    thePitch.setCaption(GlobalSettings.getLocalString("Pitch"));
    thePitch.setName("Pitch");
    thePanel.add(thePitch);
    theCardStack.add("Pitch", thePanel);

    addConstrained(theCardStack, 0, nRow, 4, 1, 0., 2.);
    // Views is the card shown first, which matches the views tab being made active above.
    theCardLayout.show(theCardStack, "Views");
    nRow++;

    thePanel= new Panel();
    addConstrained(thePanel, 0, nRow, 3);
    nRow++;

    thePanel= new Panel();
    thePanel.setLayout(new FlowLayout());
    addConstrained(thePanel, 0, nRow, 3);

    theCopyTextButton= new MHButton(GlobalSettings.getLocalString("CopyText"));
    theCopyTextButton.setName("CopyText");
    thePanel.add(theCopyTextButton);
    theCopyTextButton.addActionListener(this);

    theCopyHTMLButton= new MHButton(GlobalSettings.getLocalString("CopyHTML"));
    theCopyHTMLButton.setName("CopyHTML");
    thePanel.add(theCopyHTMLButton);
    theCopyHTMLButton.addActionListener(this);

    thePrintButton= new MHButton(GlobalSettings.getLocalString("Print"));
    thePrintButton.setName("Print");
    thePanel.add(thePrintButton);
    thePrintButton.addActionListener(this);

    theSaveButton= new MHButton(GlobalSettings.getLocalString("Save"));
    theSaveButton.setName("Save");
    thePanel.add(theSaveButton);
    theSaveButton.addActionListener(this);

    theImportButton= new MHButton(GlobalSettings.getLocalString("Import"));
    theImportButton.setName("Import");
    thePanel.add(theImportButton);
    theImportButton.addActionListener(this);

    thePanel.setBackground(GlobalSettings.CommandBarColor);
    nRow++;
    setBackground(BackColor);

    validate();
    }
//----------------------------------------------------------------------------

    public void actionPerformed(ActionEvent e)
    {
    // The wait cursor set here is put back at the end of the method, after whichever button branch
    // ran.
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    Object theActor = e.getSource();
    if(theActor==theViewsButton)
        theCardLayout.show(theCardStack,"Views");
    else
    if(theActor==thePitchButton)
        theCardLayout.show(theCardStack,"Pitch");
    else
    if(theActor==theCopyTextButton)
        {
        // The alpha and beta glyphs are swapped from the screen character set to the file
        // character set before the text reaches the clipboard, so the copied table uses the file
        // encoding.
        String s= theGeometryTable.getText();
        s= TextTable.replaceAll(s,
                                GlobalSettings.sLCAlfa[GlobalSettings.ScreenCharset],
                                GlobalSettings.sLCAlfa[GlobalSettings.FileCharset]);
        s= TextTable.replaceAll(s,
                                GlobalSettings.sLCBeta[GlobalSettings.ScreenCharset],
                                GlobalSettings.sLCBeta[GlobalSettings.FileCharset]);
        Clipboard theClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        theClipboard.setContents(new StringSelection(s), null);
        }
    else
    if(theActor==theCopyHTMLButton)
        {
        String s= theGeometryTable.getHTML();
        s= TextTable.replaceAll(s,
                                GlobalSettings.sLCAlfa[GlobalSettings.ScreenCharset],
                                GlobalSettings.sLCAlfa[GlobalSettings.FileCharset]);
        s= TextTable.replaceAll(s,
                                GlobalSettings.sLCBeta[GlobalSettings.ScreenCharset],
                                GlobalSettings.sLCBeta[GlobalSettings.FileCharset]);
        Clipboard theClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        theClipboard.setContents(new StringSelection(s), null);
        }
    else
    if(theActor==theImportButton)
        {
        // The dialog is modal, so setVisible blocks until the user closes it. Only after that are
        // its coordinates read.
        // The parent frame carries the card's font, which ImportForm copies before it packs; a
        // TextArea whose font changes after packing overflows the stack in the X11 peer.
        Frame theFrame= new Frame();
        theFrame.setFont(getFont());
        ImportForm theDialog= new ImportForm(
            theFrame, GlobalSettings.getLocalString("ImportGeo"), getBackground());
        theDialog.setFont(getFont());
        theDialog.setModal(true);
        theDialog.setVisible(true);
        try {
            final int MAXPOINTS= 200;
            double[] dRadius= new double[MAXPOINTS];
            double[] dChord= new double[MAXPOINTS];
            double[] dBeta= new double[MAXPOINTS];
            NumberFormat theFormat= NumberFormat.getInstance(GlobalSettings.theLocale);
            theFormat.setGroupingUsed(false);
            String sBuffer= theDialog.theCoordinates.getText();
            final String sDelimiter= "\n";
    	    // Each line holds radius, chord and beta separated by spaces or tabs, parsed with the
    	    // current locale's decimal separator. A line whose number fails to parse, or that holds
    	    // fewer than three, throws before nLines is incremented, so it is dropped and its slot is
    	    // reused by the next line.
    	    StringTokenizer sl= new StringTokenizer(sBuffer,sDelimiter,false);
            // nLines counts accepted lines and is also the index of the next slot to fill in the
            // three arrays.
            int nLines= 0;
    	    while(sl.hasMoreElements() )
    	    	{
                String sLine= (String) sl.nextElement();
                StringTokenizer st= new StringTokenizer(sLine," \t",false);
                try {
                    if(st.hasMoreElements() )
                        {
                        String sToken= (String) st.nextElement();
                        dRadius[nLines]=	theFormat.parse(sToken).doubleValue();
                        sToken= (String) st.nextElement();
                        dChord[nLines]=		theFormat.parse(sToken).doubleValue();
                        sToken= (String) st.nextElement();
                        dBeta[nLines]=		theFormat.parse(sToken).doubleValue();
                        }
                    // The check follows the increment, so the 200th accepted line still fills slot
                    // 199 before the warning appears and reading stops; further lines are ignored.
                    if( ++nLines==MAXPOINTS)
                        {
                        MessageBox theMessage= new MessageBox(
                            new Frame(), GlobalSettings.getLocalString("Error"),
                            GlobalSettings.getLocalString("IF_TooManyPts"));
                        theMessage.show();
                        break;
                        }
                    }
                catch(ParseException | NoSuchElementException theParseException)
                    {
                    }
	        }
            // At least two points are needed before Interpolate is called; with zero or one, the
            // propeller is left alone and a warning is shown.
            if(nLines>1)
                {
                Propeller thePropeller= theParent.thePropeller;
                TextField[] theText= theParent.theDesignCard.theText;
                // Field 3 of the design card holds the diameter. Halving it gives the radius in
                // metres, so "0.25" gives dRadius 0.125, which later appears as 125 mm. It is parsed
                // first, so a diameter that does not parse leaves the propeller as it was.
                double dDiameter= theFormat.parse(theText[DesignCard.IDX_DIAMETER].getText()).doubleValue();
                // Interpolate receives the imported arrays and nLines, and the table and drawings
                // are then rebuilt from the changed propeller.
                thePropeller.Interpolate(dRadius, dChord, dBeta, nLines);
                thePropeller.dRadius= dDiameter/ 2.;
                onGeometryChanged(thePropeller);
                }
            else
                {
                MessageBox theMessage= new MessageBox(
                    new Frame(), GlobalSettings.getLocalString("Warning"),
                    GlobalSettings.getLocalString("IF_ParseErr"));
                theMessage.show();
                }
            }
        catch(Throwable theClipException)
            {
            // Any failure here, including a diameter that does not parse, replaces the table text
            // with this message and leaves the propeller as it was before the import.
            theGeometryTable.setText("Parse error on input data!");
            }
        // The dialog and its hidden parent frame are disposed whether or not the import succeeded.
        theDialog.dispose();
        theFrame.dispose();
        }
    else
    if(theActor==thePrintButton)
        {
        try {
            Frame theFrame= new Frame("PrintFrame");
            PrintJob thePrinter= Toolkit.getDefaultToolkit().getPrintJob(
                theFrame, "Propeller Geometry", null);
            theFrame.dispose();

            NumberFormat theFormat= NumberFormat.getInstance(GlobalSettings.theLocale);
            theFormat.setGroupingUsed(false);

            Propeller thePropeller= theParent.thePropeller;
            Graphics g= thePrinter.getGraphics();

            // The first page holds a header, a diameter and pitch line, and the geometry table;
            // the second page holds the three drawings.
            int x= GlobalSettings.LEFT_BORDER, y= 40;
            /*** Print data header *************************************************/
            y= GlobalSettings.PrintHeader(
                g, thePrinter.getPageDimension(), x, y, "Propeller Geometry "+thePropeller.Name);

            g.setFont(new Font("SansSerif", Font.PLAIN, 9));
            FontMetrics fm= g.getFontMetrics();
            theFormat.setMinimumFractionDigits(1);
            theFormat.setMaximumFractionDigits(1);
            // Diameter is printed in millimetres as 1000*2*dRadius, so a radius of 0.125 m prints
            // as 250.0 mm.
            g.drawString(
                GlobalSettings.getLocalString("Dia")+" = "+
                        theFormat.format(1000.*2.*thePropeller.dRadius)+" mm     "+
                GlobalSettings.getLocalString("Pitch")+" H = "+
                        theFormat.format(1000.*thePropeller.dPitch())+"mm",
                x,y);
           y+= fm.getHeight();
            y+= 5;

            /*** Print geometry table **********************************************/
            String s= theGeometryTable.getHTML();
            s= TextTable.replaceAll(s, GlobalSettings.sLCBeta[GlobalSettings.ScreenCharset], GlobalSettings.sLCBeta[GlobalSettings.PrinterCharset]);
            theGeometryTable.setHTML(s);
            // The table's screen font and tab step are saved, replaced by a 9-point font with
            // columns sized to " _000.0000_ ", and restored right after RenderImage, so printing
            // does not change how the table looks on screen.
            Font theFont= theGeometryTable.getFont();
            int nTabStep= theGeometryTable.getTabStep();
            theGeometryTable.setFont(new Font("SansSerif", Font.PLAIN, 9));
            theGeometryTable.setTabStep(theGeometryTable.getFontMetrics(theGeometryTable.getFont()).stringWidth(" _000.0000_ "));
            Dimension theSize= theGeometryTable.RenderImage(new Point(x,y), g);
            theGeometryTable.setFont(theFont);
            theGeometryTable.setTabStep(nTabStep);

            s= TextTable.replaceAll(s, GlobalSettings.sLCBeta[GlobalSettings.PrinterCharset], GlobalSettings.sLCBeta[GlobalSettings.ScreenCharset]);
            theGeometryTable.setHTML(s);
            y+= theSize.height+10;
            GlobalSettings.PrintFooter(g, thePrinter.getPageDimension());
            g.dispose();

            g= thePrinter.getGraphics();
            x= GlobalSettings.LEFT_BORDER;
            y= 50;
            /*** Print data header *************************************************/
            y= GlobalSettings.PrintHeader(
                g, thePrinter.getPageDimension(), x, y, "Propeller Geometry "+thePropeller.Name);
            y+= 80;

            g.setFont(new Font("SansSerif", Font.PLAIN, 9));
            // The drawings are scaled to the page width less 100 points; for a 612-point page and
            // a 560-pixel view, dScale is 512/560, about 0.914, so a 100-pixel-high view prints
            // about 91 high.
            double dScale= ((double) (thePrinter.getPageDimension().width-100))/ theTopView.getSize().width;
            theSize= theTopView.getSize();
            theSize.width=	(int) (theSize.width*dScale);
            theSize.height=	(int) (theSize.height*dScale);
            // Each drawing is placed 50 points from the left edge and then moved down by its
            // scaled height plus 10 for the next one.
            Rectangle theRect= new Rectangle(50, y, theSize.width, theSize.height);
            theTopView.setInvalid();
            theTopView.RenderImage(g, theRect, false);
            theTopView.setInvalid();

            y+= theSize.height+10;
            theRect.y+= theSize.height+10;
            theSideView.setInvalid();
            theSideView.RenderImage(g, theRect, false);
            theSideView.setInvalid();

            y+= theSize.height+10;
            theRect.y+= theSize.height+10;
            // The pitch canvas is twice as tall as each view on screen, so its print rectangle is
            // doubled to keep the same proportions.
            theRect.height*= 2;
            thePitch.setInvalid();
            thePitch.RenderImage(g, theRect, false);
            thePitch.setInvalid();

            y+= theSize.height+50;
            GlobalSettings.PrintFooter(g, thePrinter.getPageDimension());
            thePrinter.finalize();

            }
        catch (NullPointerException theException)
            {}
        }
    else
    if(theActor==theSaveButton)
        {
        try {
            FileDialog theDialog= new FileDialog(
                new Frame(),
                GlobalSettings.getLocalString("SaveGeo"),
                FileDialog.SAVE);
            // The filter holds two patterns, joined by the platform's path separator.
            theDialog.setFile("*.txt"+System.getProperty("path.separator")+"*.dxf");
            theDialog.show();
            theDialog.getOwner().dispose();
            String s= theDialog.getFile();
            // getFile is null when the user cancels the dialog, and then nothing is written.
            if(s!=null)
            	{
            	s= theDialog.getDirectory()+s;
            	PrintWriter out= new PrintWriter(
            									  new BufferedWriter(
            									  new FileWriter(s)));
            	String sBuffer;
            	// The file name alone picks the format: a name ending in ".dxf" gets the
            	// propeller's 3D DXF export, any other name gets the table text with the file
            	// character set's alpha and beta glyphs.
            	if(s.endsWith(".dxf") )
            		sBuffer= theParent.thePropeller.toDXF3D();
            	else
            		{
            		sBuffer= theGeometryTable.getText();
                    sBuffer= TextTable.replaceAll(sBuffer,
                                           GlobalSettings.sLCAlfa[GlobalSettings.ScreenCharset],
                                           GlobalSettings.sLCAlfa[GlobalSettings.FileCharset]);
                    sBuffer= TextTable.replaceAll(sBuffer,
                                           GlobalSettings.sLCBeta[GlobalSettings.ScreenCharset],
                                           GlobalSettings.sLCBeta[GlobalSettings.FileCharset]);
            		}
                out.print(sBuffer);
                out.close();
            	}
            }
        catch (IOException theIOException)
            {
            new MessageBox(new Frame(), GlobalSettings.getLocalString("Error"), theIOException.getMessage()).show();
            }
        }
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
//----------------------------------------------------------------------------

    private static final int CanvasHeight= 200;
    /**
     * CanvasHeight sets the table and pitch canvas heights, and half of it sets each view;
     * CanvasWidth is not referenced in this class.
     */
    private static final int CanvasWidth= 280;

    /**
     * Rebuilds all three displays from the propeller's arrays, where section i sits at r/R =
     * i/(nBladeSections-1), dChord is a fraction of the radius and dBeta is in radians, as
     * Math.tan uses it.
     */
    public void onGeometryChanged(Propeller thePropeller)
    {
    NumberFormat theFormat= NumberFormat.getInstance(GlobalSettings.theLocale);
    theFormat.setGroupingUsed(false);

    // The tab step is the width of " _000.0000_ " in the current font, so every column fits a
    // number of that size with padding.
    int nTabStep= getFontMetrics(getFont()).stringWidth(" _000.0000_ ");

    theGeometryTable.removeAll();
    theGeometryTable.addCaptionRow(
        "r/R\tc/R\t"+GlobalSettings.sLCBeta[GlobalSettings.ScreenCharset]+
        "\tH/D\tr\tc\tH\t"+GlobalSettings.getLocalString("Airfoil") );
    theGeometryTable.addCaptionRow("[-]\t[-]\t[°]\t[-]\t[mm]\t[mm]\t[mm]\t ");
    theGeometryTable.setTabStep(nTabStep);

    for(int i= 0; i<thePropeller.nBladeSections; i++)
        {
        StringBuffer sBuffer= new StringBuffer();
        // With 21 sections, i=5 gives r/R 0.25; the "1." makes the division floating point.
        double dXi= i/(thePropeller.nBladeSections-1.);
        theFormat.setMinimumFractionDigits(4);
        theFormat.setMaximumFractionDigits(4);
        sBuffer.append(theFormat.format(dXi)+"\t" );
        // Sections inside the spinner show only their r/R and then "Spinner" plus six dashes,
        // which fills the same seven remaining columns as a blade row.
        if(dXi>=thePropeller.dXiSpinner)
            {
            sBuffer.append(theFormat.format(thePropeller.dChord[i] )+"\t" );
            theFormat.setMinimumFractionDigits(1);
            theFormat.setMaximumFractionDigits(1);
            sBuffer.append(theFormat.format(Conversion.RTD(thePropeller.dBeta[i]) )+"\t" );
            theFormat.setMinimumFractionDigits(3);
            theFormat.setMaximumFractionDigits(3);
            // H/D is tan(beta)*pi*r/R; at r/R 0.25 with beta 45 degrees this is 1*pi*0.25 = 0.785.
            sBuffer.append(theFormat.format(tan(thePropeller.dBeta[i])*PI*dXi )+"\t" );
            sBuffer.append(theFormat.format(dXi*thePropeller.dRadius*1000.)+"\t" );
            theFormat.setMinimumFractionDigits(1);
            theFormat.setMaximumFractionDigits(1);
            sBuffer.append(theFormat.format(thePropeller.dChord[i]*thePropeller.dRadius*1000.)+"\t" );
            // H in millimetres is tan(beta)*2*pi*r*1000; with a radius of 0.125 m, r/R 0.25 and
            // beta 45 degrees this is 2*pi*0.25*125, about 196.3 mm.
            sBuffer.append(theFormat.format(tan(thePropeller.dBeta[i])*2*PI*dXi*thePropeller.dRadius*1000.)+"\t" );
            sBuffer.append(thePropeller.getAirfoil(dXi) );
            }
        else
            {
            sBuffer.append(
                GlobalSettings.getLocalString("Spinner")+
                "\t-\t-\t-\t-\t-\t-");
            }
        theGeometryTable.addRow(sBuffer.toString() );
        }
    theGeometryTable.invalidate();
    theGeometryTable.repaint();

    theTopView.setSize(theTopView.getPreferredSize() );
    theTopView.setScale(-.2, +1.2);
    theTopView.removeAll();
    // A spinner at r/R 0.00001 or less counts as none, so neither the spinner circle nor its
    // centre dot is drawn.
    if(thePropeller.dXiSpinner>0.00001)
        {
        // spinner circle, full turn in 40 steps
        double dStep= PI/20.;
        double dPhi= 0;

        theTopView.beginPolygon(Color.black);
        // 41 points at steps of pi/20 go from 0 to 2*pi, so the last point repeats the first and
        // closes the circle.
        for(int i= 0; i<41; i++)
            {
            double x= thePropeller.dXiSpinner*cos(dPhi);
            double y= thePropeller.dXiSpinner*sin(dPhi);
            theTopView.addPoint(x,y);
            dPhi+= dStep;
            }
        theTopView.endPolygon();
        theTopView.beginPolygon(Color.black, 3);
        theTopView.addPoint(0, 0);
        theTopView.endPolygon();
        }
    // ThreadLoc splits each chord: chord*ThreadLoc lies on the positive side of the reference line
    // and chord*(1-ThreadLoc) on the negative side, so chord 0.2 with ThreadLoc 0.25 and beta 0
    // gives +0.05 and -0.15.
    double ThreadLoc= thePropeller.ThreadLoc;
    // The outline runs out along the positive edge from the spinner to the tip at (1,0), then back
    // along the negative edge to the spinner, with each chord projected by cos(beta).
    theTopView.beginPolygon(Color.black);
    	theTopView.addPoint(thePropeller.dXiSpinner, 0);
        for(int i= 0; i<thePropeller.nBladeSections; i++)
        	{
        	double x= i/(thePropeller.nBladeSections-1.);
        	if(x>=thePropeller.dXiSpinner)
        		{
        		double y= thePropeller.dChord[i]*ThreadLoc*	cos(thePropeller.dBeta[i]);
            	theTopView.addPoint(x, y);
        		}
        	}
    	theTopView.addPoint(1., 0);
        for(int i= thePropeller.nBladeSections-1; i>=0; i--)
        	{
        	double x= i/(thePropeller.nBladeSections-1.);
        	if(x>=thePropeller.dXiSpinner)
        		{
        		double y= -thePropeller.dChord[i]*(1.-ThreadLoc)* cos(thePropeller.dBeta[i]);
            	theTopView.addPoint(x, y);
        		}
        	}
            theTopView.addPoint(thePropeller.dXiSpinner, 0);
    theTopView.endPolygon();
    // Each blade section outside the spinner gets a red line across the outline at its r/R.
    for(int i= 0; i<thePropeller.nBladeSections; i++)
        {
        double x= i/(thePropeller.nBladeSections-1.);
        if(x>=thePropeller.dXiSpinner)
        	{
        	double y0= thePropeller.dChord[i]*ThreadLoc* 	cos(thePropeller.dBeta[i]);
        	double y1= -thePropeller.dChord[i]*(1.-ThreadLoc)* cos(thePropeller.dBeta[i]);
			theTopView.beginPolygon(Color.red);
            theTopView.addPoint(x, y0);
            theTopView.addPoint(x, y1);
            theTopView.endPolygon();
        	}
        }
    theTopView.beginPolygon(Color.red);
    	theTopView.addPoint(thePropeller.dXiSpinner, 0);
    	theTopView.addPoint(1., 0);
    theTopView.endPolygon();
    theTopView.repaint(10);

    theSideView.setSize(theSideView.getPreferredSize() );
    theSideView.setScale(-.2, +1.2);
    theSideView.removeAll();
    // The spinner is drawn in side view as an open box from -dXiSpinner to +dXiSpinner, 0.1 below
    // and 0.06 above the axis.
    if(thePropeller.dXiSpinner>0.00001)
        {
        theSideView.beginPolygon(Color.black);
        theSideView.addPoint(-thePropeller.dXiSpinner, 0.06);
        theSideView.addPoint(-thePropeller.dXiSpinner, -0.1);
        theSideView.addPoint(0, -0.1);
        theSideView.addPoint(thePropeller.dXiSpinner, -.1);
        theSideView.addPoint(thePropeller.dXiSpinner, +.06);
        theSideView.endPolygon();
        theSideView.beginPolygon(Color.black, 3);
        theSideView.addPoint(0, 0);
        theSideView.endPolygon();
        }
    // The side outline uses sin(beta) where the top view uses cos(beta), so a section with beta 0
    // adds nothing to the side outline.
    theSideView.beginPolygon(Color.black);
    	theSideView.addPoint(thePropeller.dXiSpinner, 0);
        for(int i= 0; i<thePropeller.nBladeSections; i++)
        	{
        	double x= i/(thePropeller.nBladeSections-1.);
        	if(x>=thePropeller.dXiSpinner)
        		{
        		double y= thePropeller.dChord[i]*ThreadLoc*	sin(thePropeller.dBeta[i]);
            	theSideView.addPoint(x, y);
        		}
        	}
    	theSideView.addPoint(1., 0);
        for(int i= thePropeller.nBladeSections-1; i>=0; i--)
        	{
        	double x= i/(thePropeller.nBladeSections-1.);
        	if(x>=thePropeller.dXiSpinner)
        		{
        		double y= -thePropeller.dChord[i]*(1.-ThreadLoc)* sin(thePropeller.dBeta[i]);
            	theSideView.addPoint(x, y);
        		}
        	}
            theSideView.addPoint(thePropeller.dXiSpinner, 0);
    theSideView.endPolygon();
    for(int i= 0; i<thePropeller.nBladeSections; i++)
        {
        double x= i/(thePropeller.nBladeSections-1.);
        if(x>=thePropeller.dXiSpinner)
        	{
        	// Besides its red line at r/R, each section adds a second red line near the origin
        	// joining the cos and sin components of its two chord ends, so every section's twisted
        	// chord is drawn on top of the others there.
        	double x0= thePropeller.dChord[i]*ThreadLoc* 	cos(thePropeller.dBeta[i]);
        	double x1= -thePropeller.dChord[i]*(1.-ThreadLoc)* cos(thePropeller.dBeta[i]);
        	double y0= thePropeller.dChord[i]*ThreadLoc* 	sin(thePropeller.dBeta[i]);
        	double y1= -thePropeller.dChord[i]*(1.-ThreadLoc)* sin(thePropeller.dBeta[i]);
			theSideView.beginPolygon(Color.red);
            theSideView.addPoint(x, y0);
            theSideView.addPoint(x, y1);
            theSideView.endPolygon();
			theSideView.beginPolygon(Color.red);
            theSideView.addPoint(x0, y0);
            theSideView.addPoint(x1, y1);
            theSideView.endPolygon();
        	}
        }
    theSideView.beginPolygon(Color.red);
    	theSideView.addPoint(thePropeller.dXiSpinner, 0);
    	theSideView.addPoint(1., 0);
    theSideView.endPolygon();
    theSideView.repaint(10);

    thePitch.removeAll();
    thePitch.setInsets(0.1, 0.05, 0.05, .1);
    thePitch.setLegendVisible(true);
    // The pitch plot spans r/R from 0 to 1 and H/D from 0 to 2.
    thePitch.setScale(0., 1., 0, 2);
    thePitch.setAxis('x', 0.5, 0.1, 1, "r/R");
    thePitch.setAxisVisible('x', true);
    thePitch.setGridVisible('x', true);
    thePitch.setAxis('y', 0.5, 0.1, 1, "H/D");
    thePitch.setAxisVisible('y', true);
    thePitch.setGridVisible('y', true);

    thePitch.beginPolygon(Color.red);
    // The curve starts at section 1, since r/R 0 always gives H/D 0.
    for(int i= 1; i<thePropeller.nBladeSections; i++)
        {
        double dXi= ((double) i)/(thePropeller.nBladeSections-1);
        if(dXi>=thePropeller.dXiSpinner)
            thePitch.addPoint(dXi, tan(thePropeller.dBeta[i])*PI*dXi);
        }
    thePitch.endPolygon();
    thePitch.repaint(10);
    validate();
    }
//----------------------------------------------------------------------------

    public void saveToFile(PrintWriter out)
    {
    Propeller thePropeller= theParent.thePropeller;
    out.println("   <GeometryCard>");
    // Count goes first so readFromFile can compare it with nBladeSections before reading any
    // values; all betas are then written, followed by all chords.
    saveTagged(out, "Count", Integer.toString(thePropeller.nBladeSections) );
    for(int i= 0; i<thePropeller.nBladeSections; i++)
        saveTagged(out, "beta", Double.toString(thePropeller.dBeta[i]) );
    for(int i= 0; i<thePropeller.nBladeSections; i++)
        saveTagged(out, "chord", Double.toString(thePropeller.dChord[i]) );
    out.println("   </GeometryCard>");
    }
    
//----------------------------------------------------------------------------

    public void readFromFile(BufferedReader in)
    {
    Propeller thePropeller= theParent.thePropeller;
    if(beginTag(in, "GeometryCard") )
        {
        int i= Integer.valueOf(readTagged(in, "Count")).intValue();
        // A stored count that differs from nBladeSections reads no values, so the arrays and the
        // display stay unchanged.
        if(i==thePropeller.nBladeSections)
            {
            for(i= 0; i<thePropeller.nBladeSections; i++)
                thePropeller.dBeta[i]= Double.valueOf(readTagged(in, "beta")).doubleValue();
            for(i= 0; i<thePropeller.nBladeSections; i++)
                thePropeller.dChord[i]= Double.valueOf(readTagged(in, "chord")).doubleValue();
            onGeometryChanged(thePropeller);
            }
        endTag(in,"GeometryCard");
        }
    }
//----------------------------------------------------------------------------

    public void onLocaleChanged()
    {
    // Both '.' and ',' in the table HTML become the locale's decimal separator, so "0.2500" turns
    // into "0,2500" for a comma locale without rebuilding the table.
    super.setCaption(GlobalSettings.getLocalString("PropGeo") );
    DecimalFormatSymbols theFormat= new DecimalFormatSymbols(GlobalSettings.theLocale);
    char cDec= theFormat.getDecimalSeparator();
    String s= theGeometryTable.getHTML();
    s= s.replace('.', cDec);
    s= s.replace(',', cDec);
    theGeometryTable.setHTML(s);
    GlobalSettings.setGUILocale(this);
    }
//----------------------------------------------------------------------------

    public void checkSecurity()
    {
    theCopyTextButton.setEnabled(MHPackageGlobals.isClipboardAvailable());
    theCopyHTMLButton.setEnabled(MHPackageGlobals.isClipboardAvailable());
    thePrintButton.setEnabled(MHPackageGlobals.isPrinterAvailable());
    theSaveButton.setEnabled(MHPackageGlobals.isFileIOAllowed());
    // Import is enabled by the clipboard check, like the two copy buttons, rather than by the file
    // check.
    theImportButton.setEnabled(MHPackageGlobals.isClipboardAvailable());
    }	
//----------------------------------------------------------------------------

    static final String CardName	= "GeometryCard";
    
    MHButton theCopyTextButton, theCopyHTMLButton, thePrintButton, theSaveButton, theImportButton;
    ScrolledTable theGeometryTable;

    TabButton theViewsButton, thePitchButton;
    Panel theCardStack;
    CardLayout theCardLayout;

    XYCanvas theTopView, theSideView;
    XYCanvas thePitch;
    
    /**
     * The parent gives access to the shared Propeller and to the design card's text fields that
     * the import reads the diameter from.
     */
    JavaProp theParent;
    }
//----------------------------------------------------------------------------
