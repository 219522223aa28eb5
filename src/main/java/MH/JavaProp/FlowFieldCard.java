/*
 * Builds a card that analyzes the current propeller and colours the axial-velocity field around
 * its disk on an XYCanvas, and can also print that picture. The Analyze button reads blade count,
 * speed, diameters, velocity and air properties from the parent's design and options cards into
 * the shared Propeller, runs Propeller.Analysis, and redraws the canvas from the resulting thrust
 * coefficient. The Print button draws a header with the propeller's current operating values, then
 * scales the canvas onto one page. The Print button reads what Analyze last stored, so it is
 * normally used after Analyze. onLocaleChanged and checkSecurity are called from outside to
 * relabel the card and to enable printing.
 */
package MH.JavaProp;

import MH.AeroTools.Plot.ColorRamp;
import MH.AeroTools.Plot.XYCanvas;
import MH.AeroTools.Util.LayoutPanel;
import MH.AeroTools.Util.MHButton;
import MH.MHPackageGlobals;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.ParseException;

public class FlowFieldCard extends LayoutPanel
       implements ActionListener
{
   MHButton theAnalyzeButton, thePrintButton;
   XYCanvas theFlowField;
   Label theRemark;

   /**
    * Owner whose Propeller, DesignCard and OptionsCard are read and written by actionPerformed,
    * and whose status line shows analysis progress.
    */
   JavaProp theParent;

   /**
    * Preferred on-screen canvas size in pixels; printing rescales from the canvas's actual size,
    * not from these values.
    */
   private static final int CanvasHeight = 400, CanvasWidth = 600;

   FlowFieldCard(JavaProp theParent, Color BackColor)
   {
      super("FlowField", GlobalSettings.getLocalString("FF_Title"), 4, false);
      // 0: Flow Field
      // 1: OptionsText
      // 2: Buttons
      this.theParent = theParent;

      Panel thePanel = new Panel();
      thePanel.setLayout(new GridLayout(1,1));

      theFlowField = new XYCanvas();
      theFlowField.setPreferredSize(CanvasWidth, CanvasHeight);
      theFlowField.setCaption(GlobalSettings.getLocalString("FlowField"));
      theFlowField.setName("FlowField");
      thePanel.add(theFlowField);
      // nRow is the row counter inherited from LayoutPanel; each addConstrained takes the next
      // row, and the canvas spans 4 columns.
      addConstrained(thePanel, 0, nRow, 4);
      nRow++;

      // The same remark text is rebuilt in onLocaleChanged, so both places must be changed
      // together.
      theRemark = new Label("("+GlobalSettings.getLocalString("MA_Rem1")+
                            " B, n, D, v, "+GlobalSettings.sLCRho[GlobalSettings.ScreenCharset]+" "+
                            GlobalSettings.getLocalString("MA_Rem2")+")");
      addConstrained(theRemark, 0, nRow, 3);
      nRow++;

      thePanel = new Panel();
      thePanel.setLayout(new FlowLayout());
      addConstrained(thePanel, 0, nRow, 4);
      theAnalyzeButton = new MHButton(GlobalSettings.getLocalString("Analyze"));
      theAnalyzeButton.setName("Analyze");
      thePanel.add(theAnalyzeButton);
      theAnalyzeButton.addActionListener(this);
      thePrintButton = new MHButton(GlobalSettings.getLocalString("Print"));
      thePrintButton.setName("Print");
      thePanel.add(thePrintButton);
      thePrintButton.addActionListener(this);
      thePanel.setBackground(GlobalSettings.CommandBarColor);
      nRow++;

      setBackground(BackColor);
      validate();
   }

   /**
    * Handles both buttons and shows the wait cursor while it works. Analysis errors other than
    * parse errors propagate, but the status line is still reset to Ready by the finally block.
    */
   public void actionPerformed(ActionEvent e)
   {
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      Object theActor = e.getSource();
      if (theActor == thePrintButton)
      {
         // The temporary frame serves only as the parent of the print dialog and is disposed once
         // the dialog returns.
         Frame theFrame = new Frame("PrintFrame");
         PrintJob thePrinter = Toolkit.getDefaultToolkit().getPrintJob(theFrame, "Propeller Analyse", null);
         theFrame.dispose();
         // If the dialog is cancelled, getPrintJob returns null and the next getGraphics call
         // throws NullPointerException; the empty catch below then ends printing without output.
         try
         {
            NumberFormat theFormat = NumberFormat.getInstance(GlobalSettings.theLocale);
            theFormat.setGroupingUsed(false);
            theFormat.setMinimumFractionDigits(3);
            theFormat.setMaximumFractionDigits(3);

            int x,y;
            StringBuffer sb;
            FontMetrics fm;

            Propeller thePropeller = theParent.thePropeller;
            Graphics g = thePrinter.getGraphics();
            x = GlobalSettings.LEFT_BORDER;
            y = 40;
            y = GlobalSettings.PrintHeader(g, thePrinter.getPageDimension(), x, y,
                                           GlobalSettings.getLocalString("MA_Rem3")+
                                           "  [ "+thePropeller.Name+" ]");
            g.setFont(new Font("SansSerif", Font.PLAIN, 9));
            fm = g.getFontMetrics();
            sb = new StringBuffer();
            // dLambda is v/(ΩR), and ΩR = πnD, so v/(nD) = π·dLambda; for example, dLambda 0.1273
            // prints as 0.400.
            sb.append("v/(nD) = "+theFormat.format(thePropeller.dLambda * Math.PI));
            sb.append("    ");
            sb.append("v/("+GlobalSettings.sUCOmega[GlobalSettings.PrinterCharset]+"R) = "+theFormat.format(thePropeller.dLambda ));
            sb.append("    ");
            sb.append(GlobalSettings.sLCRho[GlobalSettings.PrinterCharset]+" = "+theFormat.format(thePropeller.dDensity)+" kg/m³");
            g.drawString(sb.toString(), x,y);
            y = y + fm.getHeight();
            sb = new StringBuffer();
            // Lowering the maximum to 0 also pulls the minimum of 3 down to 0, so rpm prints as a
            // whole number; for example, dOmega 628.3 rad/s prints as 6000.
            theFormat.setMaximumFractionDigits(0);
            sb.append("n = "+theFormat.format(60.0*(thePropeller.dOmega/(2.0*Math.PI)))+" 1/min");
            sb.append("    ");
            // The minimum is now 0, so thrust and power print with at most one decimal and
            // trailing zeros are dropped.
            theFormat.setMaximumFractionDigits(1);
            sb.append("T = "+theFormat.format(thePropeller.dThrust )+" N");
            sb.append("    ");
            theFormat.setMaximumFractionDigits(1);
            sb.append("P = "+theFormat.format(thePropeller.dPower)+" W");
            g.drawString(sb.toString(), x,y);
            y = y + fm.getHeight();
            y = y + 10;
            g.setFont(new Font("SansSerif", Font.PLAIN, 9));

            // Fits the canvas into the page width less 100 and keeps its aspect ratio; for
            // example, page width 612 and canvas 600×400 give scale 0.853 and a 512×341 image
            // drawn at x = 50.
            double dScale = (double)(thePrinter.getPageDimension().width - 100)/theFlowField.getSize().width;
            Dimension theSize = theFlowField.getSize();
            theSize.width  = (int)(dScale * theSize.width );
            theSize.height = (int)(dScale * theSize.height);
            Rectangle theRect = new Rectangle(50, y, theSize.width, theSize.height);
            theFlowField.setInvalid();
            theFlowField.RenderImage(g, theRect, false);
            theFlowField.setInvalid();
            y += theRect.height + 10;

            GlobalSettings.PrintFooter(g, thePrinter.getPageDimension());

            thePrinter.finalize();
         } catch (NullPointerException theException)
         {
         }
      } else if (theActor == theAnalyzeButton)
      {
         // Parsing uses the user's locale with grouping off, so inputs such as "1,000" do not read
         // as one thousand.
         NumberFormat theFormat = NumberFormat.getInstance(GlobalSettings.theLocale);
         theFormat.setGroupingUsed(false);

         double dDensity, dKinVisc, dVSound, dVnD;
         int nBlades;
         double dDiameter, dDiaSpinner, dRPM, dVms;
         boolean bShrouded;

         Propeller thePropeller = theParent.thePropeller;
         try
         {
            DesignCard theDesignCard = theParent.theDesignCard;
            OptionsCard theOptionsCard = theParent.theOptionsCard;
            // The propeller is changed only after every field parses; one bad entry leaves all
            // stored values as they were.
            try
            {
               nBlades = theFormat.parse(theDesignCard.theText[DesignCard.IDX_BLADECOUNT].getText()).intValue();
               bShrouded = theDesignCard.theShroudCB.getState();
               dRPM = theFormat.parse(theDesignCard.theText[DesignCard.IDX_RPM].getText()).doubleValue();
               dDiameter = theFormat.parse(theDesignCard.theText[DesignCard.IDX_DIAMETER].getText()).doubleValue();
               dDiaSpinner = theFormat.parse(theDesignCard.theText[DesignCard.IDX_DIASPINNER].getText()).doubleValue();
               dVms = theFormat.parse(theDesignCard.theText[DesignCard.IDX_VELOCITY].getText()).doubleValue();
               dDensity = theFormat.parse(theOptionsCard.theText[OptionsCard.IDX_DENSITY].getText()).doubleValue();
               dKinVisc = theFormat.parse(theOptionsCard.theText[OptionsCard.IDX_KINVISC].getText()).doubleValue();
               dVSound = theFormat.parse(theOptionsCard.theText[OptionsCard.IDX_VELSOUND].getText()).doubleValue();
               // dVnD is the advance ratio v/(nD) and is floored at 1e-12 so the division in dA
               // cannot be by zero; for example, v = 20 m/s, 6000 rpm and D = 0.5 m give
               // 20/(100·0.5) = 0.4.
               dVnD = Math.max(dVms/(dRPM/60.0*dDiameter), 1e-12);

               thePropeller.nBlades = nBlades;
               thePropeller.dDensity = dDensity;
               thePropeller.dKinematicViscosity = dKinVisc;
               thePropeller.dSpeedOfSound = dVSound;
               thePropeller.dOmega = 2.0*Math.PI * (dRPM / 60.0);
               thePropeller.dRadius = dDiameter / 2.0;
               thePropeller.dXiSpinner = dDiaSpinner / dDiameter;
               thePropeller.bShrouded = bShrouded;
               thePropeller.Name = theDesignCard.theText[DesignCard.IDX_PROPNAME].getText();
            } catch (ParseException theException)
            {
               // Falls back to the advance ratio of the previous analysis, recovered from dLambda
               // as on the printout.
               dVnD = thePropeller.dLambda*Math.PI;
            }

            theParent.setStatusMessage(GlobalSettings.getLocalString("AnaRun")+"...");
            thePropeller.Analysis(dVnD);
            theParent.setStatusMessage(GlobalSettings.getLocalString("AnaDone")+".");

            int nRGrid, nXGrid, i, nR;
            double[] dRRange = new double[2], dXRange = new double[2];
            // fixed grid size and range
            nXGrid = 50;  nRGrid = 15;
            dRRange[0] = -2.0; dRRange[1] = 2.0;
            dXRange[0] = -2.0; dXRange[1] = 2.0;

            double dA, dRCenter, dDeltaR_0, dDeltaR_1, dX_0, dX_1, dR_0, dR_1, dVx;
            double dXCenter, dX, dR;
            double dXStep = (dXRange[1] - dXRange[0]) / nXGrid;
            double dRLow_0, dRLow_1, dRHi_0, dRHi_1;

            theFlowField.removeAll();
            theFlowField.setInsets(0.05, 0.05, 0.05, 0.05);
            theFlowField.setLegendVisible(true);
            theFlowField.setScale(dXRange[0], dXRange[1], dRRange[0], dRRange[1]);

            theFlowField.setAxis('x', "x");
            theFlowField.setAxis('y', "r");

            // dA is the positive root of a² + a = 2Ct/(πJ²); for example, Ct = 0.1 and J = 0.4
            // give 8·0.1/(π·0.16) = 1.592 and a = 0.5·(−1 + √2.592) = 0.305.
            dA = 0.5 *(-1.0 + Math.sqrt(1.0 + 8.0 * thePropeller.dCt / (Math.PI * dVnD * dVnD)));
            // Colours run black, blue, red, yellow at -1, 0, 1 and 2. The cell values are
            // normalized, and the real Vx/V is 1 + value·dA, as the labels below show.
            ColorRamp theColorTable = new ColorRamp();
            theColorTable.addPoint(-1.0, new Color(0,0,0));
            theColorTable.addPoint( 0.0, new Color(0,0,255));
            theColorTable.addPoint( 1.0, new Color(255,0,0));
            theColorTable.addPoint( 2.0, new Color(255,255,0));

            dX_0 = dXRange[0];
            // Slipstream boundary radius: it is 1 at x = 0, tends to √(1+a) far upstream and to
            // √((1+a)/(1+2a)) far downstream. With a = 0.3, x = −2 gives √(1.3/1.032) = 1.122.
            dR_0 = Math.sqrt((1.0+dA)/(1.0+dA*(1.0+dX_0/Math.sqrt(1.0+dX_0*dX_0))));
            dXCenter = dX_0 + 0.5 * dXStep;
            // main loop
            for (dX_1 = dXRange[0]+dXStep; dX_1 < dXRange[1]+0.1*dXStep ; dX_1 += dXStep)
            {
               dR_1 = Math.sqrt((1.0+dA)/(1.0+dA*(1.0+dX_1/Math.sqrt(1.0+dX_1*dX_1))));
               // Outer cells split the gap between the boundary and r = 2 into 15 equal parts at
               // each column edge. The cells are trapezoids, so they follow the curved boundary.
               dDeltaR_0 = (dRRange[1]-dR_0) / nRGrid;
               dDeltaR_1 = (dRRange[1]-dR_1) / nRGrid;
               dRLow_0 = dR_0;  dRLow_1 = dR_1;
               dRHi_0 = dRLow_0 + dDeltaR_0;  dRHi_1 = dRLow_1 + dDeltaR_1;
               for (nR = 0; nR < nRGrid; nR++)
               {
                  // Each cell is coloured by its value at the midpoint of its four corner radii
                  // and the column's x centre.
                  dRCenter = 0.25*(dRLow_0 + dRLow_1 + dRHi_0 + dRHi_1);
                  // Outside the slipstream the normalized value is −0.5·r²·x/(x²+r²)^1.5, which is
                  // small and of opposite sign to x.
                  dVx = -0.5*dRCenter*dRCenter*dXCenter/Math.pow(dXCenter*dXCenter+dRCenter*dRCenter, 1.5);
                  theFlowField.beginPolygon(theColorTable.getColor(dVx));
                  theFlowField.setFill(true);
                  theFlowField.addPoint(dX_0, dRLow_0);
                  theFlowField.addPoint(dX_1, dRLow_1);
                  theFlowField.addPoint(dX_1, dRHi_1);
                  theFlowField.addPoint(dX_0, dRHi_0);
                  theFlowField.endPolygon();

                  dRLow_0 = dRHi_0;  dRLow_1 = dRHi_1;
                  dRHi_0 += dDeltaR_0;  dRHi_1 += dDeltaR_1;
               }

               // The inner cells split the span from the axis up to the boundary the same way.
               dDeltaR_0 = (dR_0-0) / nRGrid;
               dDeltaR_1 = (dR_1-0) / nRGrid;
               dRLow_0 = 0.0;  dRLow_1 = 0.0;
               dRHi_0 = dRLow_0 + dDeltaR_0;  dRHi_1 = dRLow_1 + dDeltaR_1;
               for (nR = 0; nR < nRGrid; nR++)
               {
                  dRCenter = 0.25*(dRLow_0 + dRLow_1 + dRHi_0 + dRHi_1);
                  // Inside the slipstream the value is 1 + x/√(x²+r²), which runs from 0 far
                  // upstream to 2 far downstream; at x = 2, r = 0 it is 2.
                  dVx = 1.0 + dXCenter / Math.sqrt(dRCenter*dRCenter + dXCenter*dXCenter);
                  theFlowField.beginPolygon(theColorTable.getColor(dVx));
                  theFlowField.setFill(true);
                  theFlowField.addPoint(dX_0, dRLow_0);
                  theFlowField.addPoint(dX_1, dRLow_1);
                  theFlowField.addPoint(dX_1, dRHi_1);
                  theFlowField.addPoint(dX_0, dRHi_0);
                  theFlowField.endPolygon();

                  dRLow_0 = dRHi_0;  dRLow_1 = dRHi_1;
                  dRHi_0 += dDeltaR_0;  dRHi_1 += dDeltaR_1;
               } // for nR
               // dX_0 and dR_0 carry the right edge of this column over as the left edge of the
               // next, so each boundary radius is computed once.
               dXCenter += dXStep;
               dX_0 = dX_1;  dR_0 = dR_1;
            } // for dX_1

            // Setting the maximum to 4 first keeps the minimum of 1 valid, and labels show between
            // 1 and 4 decimals.
            theFormat.setMaximumFractionDigits(4);
            theFormat.setMinimumFractionDigits(1);
            dXCenter = dXRange[1];  dRCenter = 0.0;
            // On the axis at x = 2 the value is 2, so the label reads 1 + 2a, the far-wake speed
            // ratio.
            dVx = 1.0 + dXCenter / Math.sqrt(dRCenter*dRCenter + dXCenter*dXCenter);
            String sLabel = "Vx/V = "+theFormat.format(1.0+dVx*dA);
            theFlowField.addLabel(sLabel, dXCenter-0.1, dRCenter+0.1, 9.0,2, Color.black);
            theFlowField.beginPolygon(Color.black);
            theFlowField.addPoint(dXCenter, dRCenter);
            theFlowField.addPoint(dXCenter-0.1, dRCenter+0.1);
            theFlowField.endPolygon();

            dXCenter = 0.1;  dRCenter = 0.75;
            // Near the disk at (0.1, 0.75) the value is 1 + 0.1/0.757 = 1.132.
            dVx = 1.0 + dXCenter / Math.sqrt(dRCenter*dRCenter + dXCenter*dXCenter);
            sLabel = "Vx/V = "+theFormat.format(1.0+dVx*dA);
            theFlowField.addLabel(sLabel, dXCenter+0.1, dRCenter+0.1, 9.0,0, Color.blue);
            theFlowField.beginPolygon(Color.blue);
            theFlowField.addPoint(dXCenter, dRCenter);
            theFlowField.addPoint(dXCenter+0.1, dRCenter+0.1);
            theFlowField.endPolygon();

            dXCenter = dXRange[0];  dRCenter = 0;
            // At x = −2 on the axis the value is 0, so this label always reads 1.0.
            dVx = 1.0 + dXCenter / Math.sqrt(dRCenter*dRCenter + dXCenter*dXCenter);
            sLabel = "Vx/V = "+theFormat.format(1.0+dVx*dA);
            theFlowField.addLabel(sLabel, dXCenter+0.1, dRCenter+0.1, 9.0,0, Color.white);
            theFlowField.beginPolygon(Color.white);
            theFlowField.addPoint(dXCenter, dRCenter);
            theFlowField.addPoint(dXCenter+0.1, dRCenter+0.1);
            theFlowField.endPolygon();

            // propeller
            theFlowField.beginPolygon(Color.black);
            theFlowField.setFill(true);
            theFlowField.addPoint(0.01, 1.0);
            theFlowField.addPoint(0.01, -1.0);
            theFlowField.addPoint(-0.02, 0.0);
            theFlowField.addPoint(0.01, 1.0);
            theFlowField.endPolygon();

            // slip stream
            theFlowField.beginPolygon(Color.black);
            for (dX = dXRange[0]; dX < dXRange[1]+0.1*dXStep ; dX += dXStep)
            {
               dR = Math.sqrt((1.0+dA)/(1.0+dA*(1.0+dX/Math.sqrt(1.0+dX*dX))));
               theFlowField.addPoint(dX, dR);
            }
            theFlowField.endPolygon();

            // slip stream, below
            theFlowField.beginPolygon(Color.black);
            for (dX = dXRange[0]; dX < dXRange[1]+0.1*dXStep ; dX += dXStep)
            {
               dR = Math.sqrt((1.0+dA)/(1.0+dA*(1.0+dX/Math.sqrt(1.0+dX*dX))));
               theFlowField.addPoint(dX, -dR);
            }
            theFlowField.endPolygon();

            // speed scale
            dR_0 = 0.9*dRRange[0];  dX = -6.0*dXStep + 0.5 * dXRange[1];
            // Because 0.25 is exact in binary, the loop gives 13 swatches for values −1 to 2, and
            // the 2.1 bound includes 2.0.
            for (i = 0, dVx = -1.0; dVx < 2.1 ; dVx += 0.25, i++)
            {
              theFlowField.beginPolygon(theColorTable.getColor(dVx));
              theFlowField.setFill(true);
              theFlowField.addPoint(dX, dR_0);
              theFlowField.addPoint(dX, dR_0+0.1);
              theFlowField.addPoint(dX+dXStep, dR_0+0.1);
              theFlowField.addPoint(dX+dXStep, dR_0);
              theFlowField.endPolygon();
              // i = 0, 4, 8 and 12 fall on the values −1, 0, 1 and 2, which get a tick and a label
              // converted to Vx/V = 1 + value·dA.
              if (i % 4 == 0)
              {
                 theFlowField.beginPolygon(theColorTable.getColor(dVx));
                 theFlowField.addPoint(dX + 0.5*dXStep, dR_0);
                 theFlowField.addPoint(dX + 0.5*dXStep, dR_0 - 0.05);
                 theFlowField.endPolygon();
                 sLabel = theFormat.format(1.0+dVx*dA);
                 theFlowField.addLabel(sLabel, dX + 0.5*dXStep , dR_0 - 0.15, 9.0,1, Color.black);
              }
              dX = dX + dXStep;
            }
            theFlowField.addLabel("Vx/V", 0.5*dXRange[1], dR_0+0.25, 11.0,1, Color.black);

            theFlowField.repaint();
         } finally
         {
            theParent.setStatusMessage(GlobalSettings.getLocalString("Ready")+".");
         }
      }
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
   }


   /**
    * Called when the language changes. It resets the caption and the remark text that was built in
    * the constructor, then lets GlobalSettings relabel the child components.
    */
   public void onLocaleChanged()
   {
      // 0: Flow Field
      // 1: OptionsText
      // 2: Buttons
      super.setCaption(GlobalSettings.getLocalString("FF_Title"));
      theRemark.setText("("+GlobalSettings.getLocalString("MA_Rem1")+
                        " B, n, D, v, "+GlobalSettings.sLCRho[GlobalSettings.ScreenCharset]+" "+
                        GlobalSettings.getLocalString("MA_Rem2")+")");

     // components
     GlobalSettings.setGUILocale(this);
   }

   /**
    * The Print button is enabled only when MHPackageGlobals reports a printer available, and the
    * same call also disables it again.
    */
   public void checkSecurity()
   {
      thePrintButton.setEnabled(MHPackageGlobals.isPrinterAvailable());
   }

}
