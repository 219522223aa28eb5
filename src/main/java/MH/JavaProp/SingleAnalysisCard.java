/*
 * Runs a single-operating-point analysis of the parent's propeller, shows its per-section results
 * in a table and two XY plots, and exports them. The Analyze button reads inputs from the design
 * and options cards, calls Propeller.Analysis, rebuilds the table rows and either redraws or adds
 * to the plots. The copy, print and save actions read the shared propeller's fields and the
 * current table text, so they show whatever the propeller and table last held. Each export swaps
 * the on-screen Greek glyphs for the file or printer charset. bAnalysisPlots records whether the
 * plots already hold analysis curves, which decides whether "add to plots" appends curves or
 * starts fresh.
 */
package MH.JavaProp;

import MH.AeroTools.Plot.Axis;
import MH.AeroTools.Plot.XYCanvas;
import MH.AeroTools.Util.Conversion;
import MH.AeroTools.Util.LayoutPanel;
import MH.AeroTools.Util.MHButton;
import MH.AeroTools.Util.MessageBox;
import MH.AeroTools.Util.ScrolledTable;
import MH.AeroTools.Util.TextTable;
import MH.MHPackageGlobals;

import java.awt.Checkbox;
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

public class SingleAnalysisCard extends LayoutPanel implements ActionListener
{
  MHButton        theAnalyzeButton;
  MHButton        theCopyTextButton;
  MHButton        theCopyHTMLButton;
  MHButton        thePrintButton;
  MHButton        theSaveButton;
  /**
   * Eleven tab-separated columns; analyzeProp fills the rows, and every export method reads the
   * table back as HTML or text.
   */
  ScrolledTable   theResultsTable;
  /**
   * Shows Cl and 10×Cd over r/R; Cd is scaled so it is readable on the same axis as Cl.
   */
  XYCanvas        theCoefficients;
  /**
   * Shows Mach number and Reynolds number in millions over r/R on one shared axis.
   */
  XYCanvas        theMachAndRe;
  Label           theRemark;
  /**
   * When checked and curves already exist, the next analysis adds its curves without clearing or
   * rescaling the plots.
   */
  Checkbox        theNewPlotCB;

  JavaProp        theParent;

  /**
   * Becomes true only at the end of a successful analyzeProp, after both canvases have been drawn;
   * until then an "add to plots" request still starts fresh plots.
   */
  private boolean bAnalysisPlots;

  private static final int CANVAS_HEIGHT = 200;
  private static final int CANVAS_WIDTH  = 280;

  /**
   * Lays the card out row by row with LayoutPanel's nRow counter: each addConstrained uses the
   * current nRow, and nRow is raised once that row is complete.
   */
  SingleAnalysisCard(JavaProp theParent, Color theBackColor)
  {
    super("SingleAnalysis", GlobalSettings.getLocalString("SA_Title"), 4, false);
    this.theParent = theParent;

    bAnalysisPlots = false;
    theResultsTable = new ScrolledTable();
    theResultsTable.setSize(560, 200);
    theResultsTable.removeAll();
    // Same caption as the one analyzeProp writes when it rebuilds the table, so the header looks
    // the same before and after the first analysis.
    theResultsTable.addCaptionRow("r/R\t" +
                                  GlobalSettings.sLCAlfa[GlobalSettings.ScreenCharset] + "\tCl\tCd\tL/D\tRe\tMa\ta\ta'\t" +
                                  GlobalSettings.sLCDelta[GlobalSettings.ScreenCharset] + "\t" +
                                  GlobalSettings.sLCDelta[GlobalSettings.ScreenCharset] + "ff");
    theResultsTable.addCaptionRow("[-]\t[°]\t[-]\t[-]\t[-]\t[-]\t[-]\t[-]\t[-]\t[°]\t[°]");
    // Provisional tab width; analyzeProp replaces it with a width measured from the current font.
    theResultsTable.setTabStep(50);
    theResultsTable.setAlignment(1);
    addConstrained(theResultsTable, 0, nRow, 4);
    nRow++;

    // Zwischenraum
    Panel thePanel = new Panel();
    addConstrained(thePanel, 0, nRow, 4);
    nRow++;

    thePanel = new Panel();
    thePanel.setLayout(new GridLayout(1, 2));
    theCoefficients = new XYCanvas();
    theCoefficients.setPreferredSize(CANVAS_WIDTH, CANVAS_HEIGHT);
    theCoefficients.setCaption(GlobalSettings.getLocalString("Coeffs"));
    theCoefficients.setName("Coeffs");
    thePanel.add(theCoefficients);
    theMachAndRe = new XYCanvas();
    theMachAndRe.setPreferredSize(CANVAS_WIDTH, CANVAS_HEIGHT);
    theMachAndRe.setCaption(GlobalSettings.getLocalString("MaRe"));
    theMachAndRe.setName("MaRe");
    thePanel.add(theMachAndRe);
    addConstrained(thePanel, 0, nRow, 4);
    nRow++;

    // Checkbox
    theNewPlotCB = new Checkbox(GlobalSettings.getLocalString("AddToPlots"));
    theNewPlotCB.setName("AddToPlots");
    // The checkbox takes column 0 and the remark columns 1–3 of the same row, so nRow is raised
    // only after the remark.
    addConstrained(theNewPlotCB, 0, nRow, 1);

    // Remark
    theRemark = new Label("(" + GlobalSettings.getLocalString("MA_Rem1") + " B, n, D, v, " + GlobalSettings.sLCRho[GlobalSettings.ScreenCharset] + " " + GlobalSettings.getLocalString("MA_Rem2") + ")");
    addConstrained(theRemark, 1, nRow, 3);
    nRow++;

    // Button
    thePanel = new Panel();
    thePanel.setLayout(new FlowLayout());
    addConstrained(thePanel, 0, nRow, 4);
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
    // Closes the button row.
    nRow++;

    setBackground(theBackColor);
    validate();
  }

  public void actionPerformed(ActionEvent e)
  {
    // Sources are matched by identity, so an event from any other source only switches the cursor
    // to wait and back.
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    Object theActor = e.getSource();

    if (theActor == theCopyHTMLButton)
      copyHTML();
    else
      if (theActor == theCopyTextButton)
        CopyText();
      else
        if (theActor == thePrintButton)
          printProp();
        else
          if (theActor == theSaveButton)
            saveProp();
          else
            if (theActor == theAnalyzeButton)
              analyzeProp();
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Converts the existing numbers by replacing characters rather than reformatting them; the table
   * is built with grouping off, so a '.' or ',' there can only be a decimal separator. Example:
   * "0.250" becomes "0,250" under a German locale.
   */
  public void onLocaleChanged()
  {
    super.setCaption(GlobalSettings.getLocalString("SA_Title"));
    DecimalFormatSymbols theFormat = new DecimalFormatSymbols(GlobalSettings.theLocale);
    char cDec = theFormat.getDecimalSeparator();
    // Dezimaltrennzeichen in der Tabelle an das neue Gebietsschema anpassen
    String s = theResultsTable.getHTML();
    s = s.replace('.', cDec);
    s = s.replace(',', cDec);
    theResultsTable.setHTML(s);
    theRemark.setText("(" + GlobalSettings.getLocalString("MA_Rem1") + " B, n, D, v, " + GlobalSettings.sLCRho[GlobalSettings.ScreenCharset] + " " + GlobalSettings.getLocalString("MA_Rem2") + ")");
    GlobalSettings.setGUILocale(this);
  }

  /**
   * Enables the export buttons according to what the runtime permits; Analyze is never disabled
   * here.
   */
  public void checkSecurity()
  {
    theCopyTextButton.setEnabled(MHPackageGlobals.isClipboardAvailable());
    theCopyHTMLButton.setEnabled(MHPackageGlobals.isClipboardAvailable());
    thePrintButton.setEnabled(MHPackageGlobals.isPrinterAvailable());
    theSaveButton.setEnabled(MHPackageGlobals.isFileIOAllowed());
  }

  /**
   * Builds an HTML table of the operating point, then appends the results table's HTML, and puts
   * the whole text on the clipboard.
   */
  private void copyHTML()
  {
    NumberFormat theFormat = NumberFormat.getInstance(GlobalSettings.theLocale);
    theFormat.setGroupingUsed(false);
    theFormat.setMinimumFractionDigits(3);
    theFormat.setMaximumFractionDigits(3);

    Propeller thePropeller = theParent.thePropeller;

    StringBuffer sb = new StringBuffer();
    sb.append("<table>");

    // v/(nD)
    sb.append("<tr><td>v/(nD)</td><td>" + theFormat.format(thePropeller.dLambda * Math.PI) + "</td></tr>");

    // v/(omega R)
    sb.append("<tr><td>v/(" + GlobalSettings.sUCOmega[GlobalSettings.FileCharset] + "R)</td><td>" + theFormat.format(thePropeller.dLambda) + "</td></tr>");

    // Dichte
    sb.append("<tr><td>" + GlobalSettings.sLCRho[GlobalSettings.FileCharset] + "</td><td>" + theFormat.format(thePropeller.dDensity) + "</td><td>kg/m³</td></tr>");
    // The minimum stays at 3, so CT, CP and eta show 3 to 5 decimals.
    theFormat.setMaximumFractionDigits(5);

    // CT
    sb.append("<tr><td>CT</td><td>" + theFormat.format(thePropeller.dCt) + "</td></tr>");

    // CP
    sb.append("<tr><td>CP</td><td>" + theFormat.format(thePropeller.dCp) + "</td></tr>");

    // eta
    sb.append("<tr><td>" + GlobalSettings.sLCEta[GlobalSettings.FileCharset] + "</td><td>" + theFormat.format(thePropeller.dEta) + "</td></tr>");

    // n = omega/2pi [1/min]
    theFormat.setMaximumFractionDigits(0);
    // ω/(2π)·60 gives revolutions per minute; for example ω = 314.16 rad/s gives 3000. Lowering
    // the maximum below the minimum also lowers the minimum to 0, so n is printed as an integer.
    sb.append("<tr><td>n</td><td>" + theFormat.format(thePropeller.dOmega / (2 * Math.PI) * 60.0) + "</td><td>1/min</td></tr>");
    // The minimum is now 0, so T and P show 0 or 1 decimal: 12.34 gives "12.3" and 12.0 gives
    // "12".
    theFormat.setMaximumFractionDigits(1);

    // T [N]
    sb.append("<tr><td>T</td><td>" + theFormat.format(thePropeller.dThrust) + "</td><td>N</td></tr>");

    // P [W]
    theFormat.setMaximumFractionDigits(1);
    sb.append("<tr><td>P</td><td>" + theFormat.format(thePropeller.dPower) + "</td><td>W</td></tr>");
    sb.append("</table>");

    String s = theResultsTable.getHTML();
    // Only the screen glyphs for alpha and delta in the caption are converted to the file charset;
    // the numbers are left as they are.
    s = TextTable.replaceAll(s, GlobalSettings.sLCAlfa[GlobalSettings.ScreenCharset], GlobalSettings.sLCAlfa[GlobalSettings.FileCharset]);
    s = TextTable.replaceAll(s, GlobalSettings.sLCDelta[GlobalSettings.ScreenCharset], GlobalSettings.sLCDelta[GlobalSettings.FileCharset]);
    sb.append(s);

    // und in die Clipboard damit
    Clipboard theClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    theClipboard.setContents(new StringSelection(sb.toString()), null);
  }

  private void CopyText()
  {
    // Builds the same three-line header that saveProp writes, then adds the table's plain text
    // after an extra line terminator.
    StringBuffer sb = new StringBuffer(getPropDataHeader());

    // Results
    String s = theResultsTable.getText();
    s = TextTable.replaceAll(s, GlobalSettings.sLCAlfa[GlobalSettings.ScreenCharset], GlobalSettings.sLCAlfa[GlobalSettings.FileCharset]);
    s = TextTable.replaceAll(s, GlobalSettings.sLCDelta[GlobalSettings.ScreenCharset], GlobalSettings.sLCDelta[GlobalSettings.FileCharset]);
    sb.append(GlobalSettings.sLineTerminator);
    sb.append(s);

    // und in die Clipboard damit
    Clipboard theClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    theClipboard.setContents(new StringSelection(sb.toString()), null);
  }

  /**
   * Prints two pages: the operating point plus the results table, then both plots side by side. If
   * the print dialog is cancelled, getPrintJob returns null and the first thePrinter call throws a
   * NullPointerException, which the catch below swallows, so a cancel ends without output.
   */
  private void printProp()
  {
    Frame theFrame = new Frame("PrintFrame");
    PrintJob thePrinter = Toolkit.getDefaultToolkit().getPrintJob(theFrame, "Propeller Analyse", null);
    theFrame.dispose();
    try
    {
      NumberFormat theFormat = NumberFormat.getInstance(GlobalSettings.theLocale);
      theFormat.setGroupingUsed(false);
      theFormat.setMinimumFractionDigits(3);
      theFormat.setMaximumFractionDigits(3);

      Propeller thePropeller = theParent.thePropeller;
      Graphics g = thePrinter.getGraphics();
      int x = GlobalSettings.LEFT_BORDER;
      int y = 40;
      // PrintHeader returns the y position at which the content continues below the header.
      y = GlobalSettings.PrintHeader(g, thePrinter.getPageDimension(), x, y, GlobalSettings.getLocalString("MA_Rem3") + "  [ " + thePropeller.Name + " ]");

      g.setFont(new Font("SansSerif", Font.PLAIN, 9));
      FontMetrics fm = g.getFontMetrics();
      StringBuffer sb = new StringBuffer();

      // v/(nD)
      sb.append("v/(nD) = " + theFormat.format(thePropeller.dLambda * Math.PI));
      sb.append("    ");

      // v/(omega R)
      sb.append("v/(" + GlobalSettings.sUCOmega[GlobalSettings.PrinterCharset] + "R) = " + theFormat.format(thePropeller.dLambda));
      sb.append("    ");

      // Dichte
      sb.append(GlobalSettings.sLCRho[GlobalSettings.PrinterCharset] + " = " + theFormat.format(thePropeller.dDensity) + " kg/m³");
      g.drawString(sb.toString(), x, y);
      y += fm.getHeight();
      sb = new StringBuffer();

      // n = omega/2pi [1/min]
      theFormat.setMaximumFractionDigits(0);
      sb.append("n = " + theFormat.format(thePropeller.dOmega / (2 * Math.PI) * 60.0) + " 1/min");
      sb.append("    ");

      // T [N]
      theFormat.setMaximumFractionDigits(1);
      sb.append("T = " + theFormat.format(thePropeller.dThrust) + " N");
      sb.append("    ");

      // P [W]
      theFormat.setMaximumFractionDigits(1);
      sb.append("P = " + theFormat.format(thePropeller.dPower) + " W");

      g.drawString(sb.toString(), x, y);
      y += fm.getHeight();

      y += 10;

      // Caption, die Spaltenbezeichner müssen in richtige Zeichensetze übersetzt werden...
      // ----------------------------------------------------------------------------------
      String s = theResultsTable.getHTML();
      s = TextTable.replaceAll(s, GlobalSettings.sLCAlfa[GlobalSettings.ScreenCharset], GlobalSettings.sLCAlfa[GlobalSettings.PrinterCharset]);
      s = TextTable.replaceAll(s, GlobalSettings.sLCDelta[GlobalSettings.ScreenCharset], GlobalSettings.sLCDelta[GlobalSettings.PrinterCharset]);
      theResultsTable.setHTML(s);

      // Ergebnistabelle
      Font theFont = theResultsTable.getFont();
      int nTabStep = theResultsTable.getTabStep();
      theResultsTable.setFont(new Font("SansSerif", Font.PLAIN, 9));
      theResultsTable.setTabStep(theResultsTable.getFontMetrics(theResultsTable.getFont()).stringWidth(" 00.0000 "));

      Dimension theSize = theResultsTable.RenderImage(new Point(x, y), g);
      theResultsTable.setFont(theFont);
      theResultsTable.setTabStep(nTabStep);

      // Zeichensätze wieder normale zurücksetzen
      // ----------------------------------------
      s = TextTable.replaceAll(s, GlobalSettings.sLCAlfa[GlobalSettings.PrinterCharset], GlobalSettings.sLCAlfa[GlobalSettings.ScreenCharset]);
      s = TextTable.replaceAll(s, GlobalSettings.sLCDelta[GlobalSettings.PrinterCharset], GlobalSettings.sLCDelta[GlobalSettings.ScreenCharset]);
      theResultsTable.setHTML(s);

      GlobalSettings.PrintFooter(g, thePrinter.getPageDimension());
      // Disposing this Graphics ends the first page; the next getGraphics call starts the second
      // page.
      g.dispose();

      // 2. Seite, Plots
      g = thePrinter.getGraphics();
      x = GlobalSettings.LEFT_BORDER;
      y = 40;
      y = 80 + GlobalSettings.PrintHeader(g, thePrinter.getPageDimension(), x, y, "Results of Propeller Analysis " + thePropeller.Name);

      g.setFont(new Font("SansSerif", Font.PLAIN, 9));
      // Half of the page width minus a 100-pixel margin, divided by the canvas width, so two plots
      // fit next to each other. Example: page width 612 and canvas width 280 give 0.5·512/280 ≈
      // 0.914. Both plots take their size from the coefficients canvas.
      double dScale = 0.5*(thePrinter.getPageDimension().width - 100)/theCoefficients.getSize().width;
      theSize = theCoefficients.getSize();
      theSize.width = (int)(theSize.width*dScale);
      theSize.height = (int)(theSize.height*dScale);
      Rectangle theRect = new Rectangle(50, y, theSize.width, theSize.height);
      theCoefficients.setInvalid();
      theCoefficients.RenderImage(g, theRect, false);
      theCoefficients.setInvalid();
      // The second plot goes to the right of the first, with a 10-pixel gap.
      theRect.x += theRect.width+10;
      theMachAndRe.setInvalid();
      theMachAndRe.RenderImage(g, theRect, false);
      theMachAndRe.setInvalid();
      y += theRect.height + 10;

      GlobalSettings.PrintFooter(g, thePrinter.getPageDimension());

      // Ends the print job after both pages.
      thePrinter.finalize();
    }
    catch (NullPointerException theException)
    {}
  }

  /**
   * The save dialog is modal, so show blocks until the user picks a file. getFile returns null on
   * cancel, and then nothing is written. An IOException from opening the file is reported in a
   * message box.
   */
  private void saveProp()
  {
    try
    {
      FileDialog theDialog = new FileDialog(new Frame(), GlobalSettings.getLocalString("SaveResults"), FileDialog.SAVE);
      theDialog.show();
      theDialog.getOwner().dispose();
      String s = theDialog.getFile();
      if (s != null)
      {
        s = theDialog.getDirectory() + s;
        PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(s)));

        String sSeparator = System.getProperty("line.separator");

        // Daten
        // -----
        out.print(getPropDataHeader());

        // Results
        String sBuffer = theResultsTable.getText();
        // The table's rows are joined with "\n", which is converted to the platform line separator
        // here; the header uses GlobalSettings.sLineTerminator instead.
        sBuffer = TextTable.replaceAll(sBuffer, "\n", sSeparator);
        sBuffer = TextTable.replaceAll(sBuffer, GlobalSettings.sLCAlfa[GlobalSettings.ScreenCharset], GlobalSettings.sLCAlfa[GlobalSettings.FileCharset]);
        sBuffer = TextTable.replaceAll(sBuffer, GlobalSettings.sLCDelta[GlobalSettings.ScreenCharset], GlobalSettings.sLCDelta[GlobalSettings.FileCharset]);
        out.print(sBuffer);

        out.close();
      }
    }
    catch (IOException theIOException)
    {
      new MessageBox(new Frame(), GlobalSettings.getLocalString("Error"), theIOException.getMessage()).show();
    }
  }
  
  /**
   * Shared by CopyText and saveProp. The formatter's minimum digits drop along with the maximum: 3
   * decimals in part 1, 3 to 5 in part 2, then an integer n and 0 or 1 decimal for T and P.
   */
  private String getPropDataHeader()
  {
/*    Der Header hat drei Teile:
      Teil 1 : v/(nD)  v/(ωR)  Rho
      Teil 2 : CT      CP      Eta
      Teil 3 : n       T       P */

    NumberFormat theFormat = NumberFormat.getInstance(GlobalSettings.theLocale);
    theFormat.setGroupingUsed(false);
    theFormat.setMinimumFractionDigits(3);
    theFormat.setMaximumFractionDigits(3);

    Propeller thePropeller = theParent.thePropeller;

    StringBuffer sb = new StringBuffer();

    // Bezug
    // -----
    // v/(nD)
    sb.append("v/(nD) = " + theFormat.format(thePropeller.dLambda * Math.PI));
    sb.append("    ");

    // v/(omega R)
    sb.append("v/(" + GlobalSettings.sUCOmega[GlobalSettings.FileCharset] + "R) = " + theFormat.format(thePropeller.dLambda));
    sb.append("    ");

    // Dichte
    sb.append(GlobalSettings.sLCRho[GlobalSettings.FileCharset] + " = " + theFormat.format(thePropeller.dDensity) + " kg/m³");
    sb.append(GlobalSettings.sLineTerminator);

    // CT / CP / Eta
    // -------------
    theFormat.setMaximumFractionDigits(5);
    
    // CT
    sb.append("CT = " + theFormat.format(thePropeller.dCt));
    sb.append("    ");

    // CP
    sb.append("CP = " + theFormat.format(thePropeller.dCp));
    sb.append("    ");

    // eta
    sb.append(GlobalSettings.sLCEta[GlobalSettings.FileCharset] + " = " + theFormat.format(thePropeller.dEta));
    sb.append(GlobalSettings.sLineTerminator);

    // n / T / P
    // ---------
    // RPM
    theFormat.setMaximumFractionDigits(0);
    sb.append("n = " + theFormat.format(thePropeller.dOmega / (2 * Math.PI) * 60.0) + " 1/min");
    sb.append("    ");

    // T [N]
    theFormat.setMaximumFractionDigits(1);
    sb.append("T = " + theFormat.format(thePropeller.dThrust) + " N");
    sb.append("    ");

    // P [W]
    theFormat.setMaximumFractionDigits(1);
    sb.append("P = " + theFormat.format(thePropeller.dPower) + " W");
    sb.append(GlobalSettings.sLineTerminator);
    
    return sb.toString();
  }

  /**
   * Parses every input with the current locale, so "0,25" is read correctly under a German locale.
   * If any field fails to parse, the ParseException skips all propeller assignments, and the
   * analysis reuses the propeller's current inputs at v/(nD) = π·λ.
   */
  private void analyzeProp()
  {
    NumberFormat theFormat = NumberFormat.getInstance(GlobalSettings.theLocale);
    theFormat.setGroupingUsed(false);

    Propeller thePropeller = theParent.thePropeller;
    try
    {
      theParent.setStatusMessage(GlobalSettings.getLocalString("AnaRun") + "...");
      double dVnD;

      try // Versuche die Analyse über korrekte Daten auf der Card zu machen
      {
        DesignCard theDesignCard = theParent.theDesignCard;
        OptionsCard theOptionsCard = theParent.theOptionsCard;
        int nBlades = theFormat.parse(theDesignCard.theText[DesignCard.IDX_BLADECOUNT].getText()).intValue();
        boolean bShrouded = theDesignCard.theShroudCB.getState();
        double dRPM = theFormat.parse(theDesignCard.theText[DesignCard.IDX_RPM].getText()).doubleValue();
        double dDiameter = theFormat.parse(theDesignCard.theText[DesignCard.IDX_DIAMETER].getText()).doubleValue();
        double dDiaSpinner = theFormat.parse(theDesignCard.theText[DesignCard.IDX_DIASPINNER].getText()).doubleValue();
        double dVms = theFormat.parse(theDesignCard.theText[DesignCard.IDX_VELOCITY].getText()).doubleValue();
        double dDensity = theFormat.parse(theOptionsCard.theText[OptionsCard.IDX_DENSITY].getText()).doubleValue();
        double dKinVisc = theFormat.parse(theOptionsCard.theText[OptionsCard.IDX_KINVISC].getText()).doubleValue();
        double dVSound = theFormat.parse(theOptionsCard.theText[OptionsCard.IDX_VELSOUND].getText()).doubleValue();

        // Advance ratio v/(nD) with n in revolutions per second. Example: 20 m/s, 6000 1/min and
        // 0.3 m give 20/(100·0.3) ≈ 0.667.
        dVnD = dVms / (dRPM / 60.0 * dDiameter);
        // A negative blade count entered on the card is used as its absolute value.
        thePropeller.nBlades = Math.abs(nBlades);
        thePropeller.dDensity = dDensity;
        thePropeller.dKinematicViscosity = dKinVisc;
        thePropeller.dSpeedOfSound = dVSound;
        thePropeller.dOmega = 2.0 * Math.PI * (dRPM / 60.0);
        thePropeller.dRadius = dDiameter / 2.0;
        // Spinner diameter as a fraction of the diameter. Sections with r/R below it are shown as
        // "Spinner" rows and left out of every plot.
        thePropeller.dXiSpinner = dDiaSpinner / dDiameter;
        thePropeller.bShrouded = bShrouded;
        thePropeller.Name = theDesignCard.theText[DesignCard.IDX_PROPNAME].getText();
      }
      catch (ParseException theException)// sonst mit dem aktuellen Fortschrittsgrad des Propellers rechnen
      {
        dVnD = thePropeller.dLambda * Math.PI;
      }

      // Propeller analysieren
      // ---------------------
      thePropeller.Analysis(dVnD);// Dessen Ergebnisse werden sowohl als Plots als auch in einer schönen Tabelle dargestellt:

      // Tabelle erzeugen
      // ----------------
      theResultsTable.removeAll();
      theResultsTable.addCaptionRow("r/R\t" +
                                    GlobalSettings.sLCAlfa[GlobalSettings.ScreenCharset] + "\tCl\tCd\tL/D\tRe\tMa\ta\ta'\t" +
                                    GlobalSettings.sLCDelta[GlobalSettings.ScreenCharset] + "\t" +
                                    GlobalSettings.sLCDelta[GlobalSettings.ScreenCharset] + "ff");
      theResultsTable.addCaptionRow("[-]\t[°]\t[-]\t[-]\t[-]\t[-]\t[-]\t[-]\t[-]\t[°]\t[°]");
      // The tab step fits a formatted number such as " 000.0000 " in this card's font.
      theResultsTable.setTabStep(getFontMetrics(getFont()).stringWidth(" 000.0000 "));
      // maxCl starts at 0.5, so the Cl axis reaches at least 0.5; maxMach starts at 0 and grows
      // with the data.
      double maxCl = 0.5;
      double maxMach = 0.0;
      for (int i = 0; i < thePropeller.nBladeSections; i++)
      {
        // Sections are evenly spaced from 0 to 1: for example, 11 sections give r/R = 0, 0.1, …,
        // 1.
        double dXi = (double)i / (thePropeller.nBladeSections - 1);
        StringBuffer sBuffer = new StringBuffer();
        // The formatter is reset for each cell because every column has its own fixed number of
        // decimals.
        theFormat.setMinimumFractionDigits(3);
        theFormat.setMaximumFractionDigits(3);
        sBuffer.append(theFormat.format(dXi) + "\t");
        if (dXi >= thePropeller.dXiSpinner)
        {
          theFormat.setMinimumFractionDigits(1);
          theFormat.setMaximumFractionDigits(1);
          sBuffer.append(theFormat.format(Conversion.RTD(thePropeller.dAlfa[i])) + "\t");
          theFormat.setMinimumFractionDigits(3);
          theFormat.setMaximumFractionDigits(3);
          sBuffer.append(theFormat.format(thePropeller.dCl[i]) + "\t");
          theFormat.setMinimumFractionDigits(5);
          theFormat.setMaximumFractionDigits(5);
          sBuffer.append(theFormat.format(thePropeller.dCd[i]) + "\t");
          theFormat.setMinimumFractionDigits(2);
          theFormat.setMaximumFractionDigits(2);
          sBuffer.append(theFormat.format(thePropeller.dCl[i] / thePropeller.dCd[i]) + "\t");
          theFormat.setMinimumFractionDigits(0);
          theFormat.setMaximumFractionDigits(0);
          sBuffer.append(theFormat.format(thePropeller.dRe[i]) + "\t");
          theFormat.setMinimumFractionDigits(3);
          theFormat.setMaximumFractionDigits(3);
          sBuffer.append(theFormat.format(thePropeller.dMa[i]) + "\t");
          theFormat.setMinimumFractionDigits(5);
          theFormat.setMaximumFractionDigits(5);
          sBuffer.append(theFormat.format(thePropeller.dA[i]) + "\t" + theFormat.format(thePropeller.dAPrime[i]) + "\t");
          // The deltas are atan(a'/(1+a)·ξ/λ) and atan(a'/(0.5+a)·ξ/λ) in degrees. Example: a =
          // 0.1, a' = 0.01, ξ = 0.5 and λ = 0.2 give 1.3° and 2.4°.
          double dDelta1 = Conversion.RTD(Math.atan((thePropeller.dAPrime[i] / (1 + thePropeller.dA[i])) * dXi / thePropeller.dLambda));
          double dDelta2 = Conversion.RTD(Math.atan((thePropeller.dAPrime[i] / (0.5 + thePropeller.dA[i])) * dXi / thePropeller.dLambda));
          theFormat.setMinimumFractionDigits(1);
          theFormat.setMaximumFractionDigits(1);
          sBuffer.append(theFormat.format(dDelta1) + "\t" + theFormat.format(dDelta2));
          maxCl = Math.max(maxCl, thePropeller.dCl[i]);// Maximale Grenzen merken
          // The limits include 10×Cd and Re/1E6 because those are the scaled values drawn on the
          // shared axes.
          maxCl = Math.max(maxCl, 10.0 * thePropeller.dCd[i]);
          maxMach = Math.max(maxMach, thePropeller.dMa[i]);
          maxMach = Math.max(maxMach, thePropeller.dRe[i] / 1E6);
        }
        else
          sBuffer.append("Spinner\t-\t-\t-\t-\t-\t-\t-\t-\t-");
        theResultsTable.addRow(sBuffer.toString());
      }
      theResultsTable.invalidate();
      theResultsTable.doLayout();
      theResultsTable.repaint();
      theParent.setStatusMessage(GlobalSettings.getLocalString("AnaDone") + ".");

      // Jetzt werden die Plots dargestellt...
      // -------------------------------------
      double stepMach = Axis.StepSize(maxMach);
      maxCl = Axis.UpperLimit(maxCl, 0.5);
      maxMach = Axis.UpperLimit(maxMach, stepMach);
      boolean AddToPlot = theNewPlotCB.getState();
      // Starts a fresh plot unless the user asked to add and analysis curves already exist. When
      // adding, the scale is left unchanged, so the new curves use the earlier axis range.
      if (!AddToPlot || !bAnalysisPlots)
      {
        // Ist AddToPlot an, aber gibts noch keine Plots, dann ists egal...
        theCoefficients.removeAll();
        theCoefficients.setInsets(0.1, 0.05, 0.05, 0.1);
        theCoefficients.setLegendVisible(true);
        theCoefficients.setScale(0.0, 1.0, 0.0, maxCl);
        theCoefficients.setAxis('x', "r/R");
        theCoefficients.setAxis('y', 0.5, 0.1, 1, "Cl,Cd");
        theCoefficients.setAxisVisible('y', true);
        theCoefficients.setGridVisible('y', true);
      }
      // Added curves get no legend name, so the legend keeps a single entry per quantity.
      if (AddToPlot && bAnalysisPlots)
        theCoefficients.beginPolygon(Color.red, 0);
      else
        theCoefficients.beginPolygon(Color.red, 0, "Cl");
      // The same spinner filter as in the table, so plotted points match the table rows that
      // contain numbers.
      for (int i = 0; i < thePropeller.nBladeSections; i++)
      {
        double dXi = (double)i / (thePropeller.nBladeSections - 1);
        if (dXi >= thePropeller.dXiSpinner)
          theCoefficients.addPoint(dXi, thePropeller.dCl[i]);
      }
      theCoefficients.endPolygon();
      if (AddToPlot && bAnalysisPlots)
        theCoefficients.beginPolygon(Color.blue, 0);
      else
        theCoefficients.beginPolygon(Color.blue, 0, "10xCd");
      for (int i = 0; i < thePropeller.nBladeSections; i++)
      {
        double dXi = (double)i / (thePropeller.nBladeSections - 1);
        if (dXi >= thePropeller.dXiSpinner)
        theCoefficients.addPoint(dXi, 10.0 * thePropeller.dCd[i]);
      }
      theCoefficients.endPolygon();
      theCoefficients.repaint();

      if (!AddToPlot || !bAnalysisPlots)
      {
        theMachAndRe.removeAll();
        theMachAndRe.setInsets(0.1, 0.05, 0.05, 0.1);
        theMachAndRe.setLegendVisible(true);
        theMachAndRe.setScale(0.0, 1.0, 0.0, maxMach);
        theMachAndRe.setAxis('x', "r/R");
        theMachAndRe.setAxis('y', "Ma,Re");
      }
      if (AddToPlot && bAnalysisPlots)
        theMachAndRe.beginPolygon(Color.red, 0);
      else
        theMachAndRe.beginPolygon(Color.red, 0, "Ma");
      for (int i = 0; i < thePropeller.nBladeSections; i++)
      {
        double dXi = (double)i / (thePropeller.nBladeSections - 1);
        if (dXi >= thePropeller.dXiSpinner)
          theMachAndRe.addPoint(dXi, thePropeller.dMa[i]);
      }
      theMachAndRe.endPolygon();
      if (AddToPlot && bAnalysisPlots)
        theMachAndRe.beginPolygon(Color.blue, 0);
      else
        theMachAndRe.beginPolygon(Color.blue, 0, "Re[Mio]");
      for (int i = 0; i < thePropeller.nBladeSections; i++)
      {
        double dXi = (double)i / (thePropeller.nBladeSections - 1);
        if (dXi >= thePropeller.dXiSpinner)
          theMachAndRe.addPoint(dXi, thePropeller.dRe[i] / 1E6);
      }
      theMachAndRe.endPolygon();
      theMachAndRe.repaint();

      // Set only after both canvases hold analysis curves; if Analysis or the drawing throws
      // before this line, the next run starts fresh plots.
      bAnalysisPlots = true;
    }
    finally
    {
      // Runs even when the analysis throws, so the status bar always returns to the ready message.
      theParent.setStatusMessage(GlobalSettings.getLocalString("Ready") + ".");
    }
  }
}
