/*
 * Lays out the propeller design inputs, runs a design on the parent's shared Propeller when the
 * design button is pressed, and shows the key results in a five-row table. actionPerformed parses
 * these fields and the options card's fluid values, fills the Propeller, calls Design, then on
 * success runs Analysis and refreshes this table through onDesignChanged and the geometry card.
 * The unit choice drives the unit label, and later steps read that label's text, not the choice
 * index, to tell power, thrust and torque apart. saveToFile and readFromFile write and read the
 * fields as tagged entries in one fixed order, and loading also sets the propeller's radius and
 * spinner ratio.
 */
package MH.JavaProp;

import MH.AeroTools.Util.LayoutPanel;
import MH.AeroTools.Util.MHButton;
import MH.AeroTools.Util.TextTable;
import MH.MHPackageGlobals;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.PrintWriter;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;

/**
 * This is the GUI panel on which design parameters are set, and final design data are presented.
 */
public class DesignCard extends LayoutPanel implements ItemListener, ActionListener
{
  static final String CardName = "DesignCard";

  MHButton   theDesignButton;
  MHButton   theCopyTextButton;
  MHButton   theCopyHTMLButton;
  Choice     theUnitChoice;
  Label      theUnitLabel;
  /**
   * Input fields indexed by the IDX_ constants below, one entry for each index from 0 to
   * IDX_MAXFIELDS-1.
   */
  TextField  theText[];
  TextTable  theResultsTable;
  Checkbox   theShroudCB;
  Checkbox   theSquareTipCB;
  /**
   * Gives access to the shared Propeller, the options card and the geometry card, which
   * actionPerformed and readFromFile use.
   */
  JavaProp   theParent;

  /**
   * Array indices, not row order: the spinner field (index 6) sits on the row above velocity
   * (index 4).
   */
  final static int IDX_PROPNAME      = 0;
  final static int IDX_BLADECOUNT    = 1;
  final static int IDX_RPM           = 2;
  final static int IDX_DIAMETER      = 3;
  final static int IDX_VELOCITY      = 4;
  final static int IDX_POWERTHRUST   = 5;
  final static int IDX_DIASPINNER    = 6;


  /**
   * Length of theText and the loop bound in onLocaleChanged, so it must stay one above the largest
   * index.
   */
  final static int IDX_MAXFIELDS     = 7;

  /**
   * Each input row puts a label in column 0, a field in column 1 and a unit in column 2, and the
   * inherited nRow counter is advanced before each new row. Defaults are formatted with exactly 3
   * fraction digits in the current locale, so 0.35 shows as "0,350" where the decimal separator is
   * a comma, which matches the locale-based parsing in actionPerformed.
   */
  DesignCard(JavaProp theParent, Color BackColor)
  {
    super("Design", GlobalSettings.getLocalString("DesignParams"), 3, false);

    NumberFormat theFormat = NumberFormat.getInstance(GlobalSettings.theLocale);
    theFormat.setMinimumFractionDigits(3);
    theFormat.setMaximumFractionDigits(3);

    this.theParent = theParent;

    theText = new TextField[IDX_MAXFIELDS];

    Label theLabel = new Label(GlobalSettings.getLocalString("PropName")+":");
    theLabel.setName(":PropName");
    addConstrained(theLabel,0,nRow);
    theText[IDX_PROPNAME] = new TextField("", 10);
    addConstrained(theText[IDX_PROPNAME],1,nRow);

    nRow++;
    theLabel = new Label(GlobalSettings.getLocalString("BladeCount")+":");
    theLabel.setName(":BladeCount");
    addConstrained(theLabel,0,nRow);
    theText[IDX_BLADECOUNT] = new TextField("2", 10);
    addConstrained(theText[IDX_BLADECOUNT],1,nRow);
    theLabel = new Label("[-]");
    addConstrained(theLabel,2,nRow);



    nRow++;
    theLabel = new Label(GlobalSettings.getLocalString("RPM")+":");
    theLabel.setName(":RPM");
    addConstrained(theLabel,0,nRow);
    theText[IDX_RPM] = new TextField("12000", 10);
    addConstrained(theText[IDX_RPM],1,nRow);
    theLabel = new Label("[1/min]");
    addConstrained(theLabel,2,nRow);

    nRow++;
    theLabel = new Label(GlobalSettings.getLocalString("Dia")+":");
    theLabel.setName(":Dia");
    addConstrained(theLabel,0,nRow);
    theText[IDX_DIAMETER] = new TextField(theFormat.format(0.35), 10);
    addConstrained(theText[IDX_DIAMETER],1,nRow);
    theLabel = new Label("[m]");
    addConstrained(theLabel,2,nRow);

    nRow++;
    theLabel = new Label(GlobalSettings.getLocalString("Dsp")+":");
    theLabel.setName(":Dsp");
    addConstrained(theLabel,0,nRow);
    theText[IDX_DIASPINNER] = new TextField(theFormat.format(0.0), 10);
    addConstrained(theText[IDX_DIASPINNER],1,nRow);
    theLabel = new Label("[m]");
    addConstrained(theLabel,2,nRow);

    nRow++;
    theLabel = new Label(GlobalSettings.getLocalString("Velo")+":");
    theLabel.setName(":Velo");
    addConstrained(theLabel,0,nRow);
    theText[IDX_VELOCITY] = new TextField(theFormat.format(60.0), 10);
    addConstrained(theText[IDX_VELOCITY],1,nRow);
    theLabel = new Label("[m/s]");
    addConstrained(theLabel,2,nRow);

    nRow++;
    // Item order 0 power, 1 thrust, 2 torque must match the index mapping in itemStateChanged and
    // the select call in readFromFile.
    theUnitChoice= new Choice();
    theUnitChoice.add(GlobalSettings.getLocalString("P")+":");
    theUnitChoice.add(GlobalSettings.getLocalString("T")+":");
    theUnitChoice.add(GlobalSettings.getLocalString("Q")+":");
    addConstrained(theUnitChoice,0,nRow);
    theText[IDX_POWERTHRUST] = new TextField("2000", 10);
    addConstrained(theText[IDX_POWERTHRUST],1,nRow);
    theUnitLabel = new Label("[W]");
    addConstrained(theUnitLabel,2,nRow);
    // Registered only after theUnitLabel exists, because itemStateChanged writes to that label.
    theUnitChoice.addItemListener(this);

    nRow++;
    theShroudCB = new Checkbox(GlobalSettings.getLocalString("Shroud"));
    theShroudCB.setName("Shroud");
    addConstrained(theShroudCB,0,nRow);

    theSquareTipCB = new Checkbox(GlobalSettings.getLocalString("SquareTip"));
    theSquareTipCB.setName("SquareTip");
    addConstrained(theSquareTipCB,2,nRow);

    nRow++;
    // An empty panel across all three columns acts as a spacer row.
    Panel thePanel = new Panel();
    addConstrained(thePanel, 0, nRow, 3);

    nRow++;
    theResultsTable = new TextTable();
    // Tab stop is the width of a padded 14-character string in the parent's font, and the five
    // blank rows match the five rows that onDesignChanged fills.
    theResultsTable.setTabStep(theParent.getFontMetrics(theParent.getFont()).stringWidth(" XXXXXXXXXXXXXX "));
    theResultsTable.setAlignment(1);
    theResultsTable.addRow(" \t \t \t ");
    theResultsTable.addRow(" \t \t \t ");
    theResultsTable.addRow(" \t \t \t ");
    theResultsTable.addRow(" \t \t \t ");
    theResultsTable.addRow(" \t \t \t ");
    addConstrained(theResultsTable, 0, nRow, 3);

    nRow++;
    thePanel = new Panel();
    addConstrained(thePanel, 0, nRow, 3);
    nRow++;
    theLabel = new Label(GlobalSettings.getLocalString("Rem1"));
    theLabel.setName("Rem1");
    addConstrained(theLabel, 0, nRow, 3);
    nRow++;
    thePanel = new Panel();
    addConstrained(thePanel, 0, nRow, 3);
    nRow++;
    thePanel = new Panel();
    thePanel.setLayout(new FlowLayout());
    addConstrained(thePanel, 0, nRow, 3);
    theDesignButton = new MHButton(GlobalSettings.getLocalString("DesignIt"));
    theDesignButton.setName("DesignIt");
    thePanel.add(theDesignButton);
    theDesignButton.addActionListener(this);
    theCopyTextButton = new MHButton(GlobalSettings.getLocalString("CopyText"));
    theCopyTextButton.setName("CopyText");
    thePanel.add(theCopyTextButton);
    theCopyTextButton.addActionListener(this);
    theCopyHTMLButton = new MHButton(GlobalSettings.getLocalString("CopyHTML"));
    theCopyHTMLButton.setName("CopyHTML");
    thePanel.add(theCopyHTMLButton);
    theCopyHTMLButton.addActionListener(this);

    thePanel.setBackground(GlobalSettings.CommandBarColor);

    nRow++;
    setBackground(BackColor);
    validate();
  }

  /**
   * Maps index 0 to [W], 1 to [N] and any other index to [Nm]. That label text serves as the
   * design mode flag read by actionPerformed and saveToFile.
   */
  public void itemStateChanged(ItemEvent e)
  {
    Object theActor = e.getSource();
    if (theActor == theUnitChoice)
    { if(theUnitChoice.getSelectedIndex() == 0)
        theUnitLabel.setText("[W]");
      else if(theUnitChoice.getSelectedIndex() == 1)
        theUnitLabel.setText("[N]");
      else
        theUnitLabel.setText("[Nm]");
    }
  }

  /**
   * Brings numbers into the new locale by turning both '.' and ',' into the new decimal separator,
   * so "0.350" becomes "0,350" in a comma locale. The name field is skipped so its text stays as
   * typed.
   */
  public void onLocaleChanged()
  {
    super.setCaption(GlobalSettings.getLocalString("DesignParams"));

    DecimalFormatSymbols theFormat = new DecimalFormatSymbols( GlobalSettings.theLocale );
    char cDec = theFormat.getDecimalSeparator();
    for(int i=0; i<IDX_MAXFIELDS; i++)
    { if(i != IDX_PROPNAME)
      { String s = theText[i].getText();
        s = s.replace('.', cDec);
        s = s.replace(',', cDec);
        theText[i].setText(s);
      }
    }
    // The results table gets the same separator swap through its HTML form.
    String s = theResultsTable.getHTML();
    s = s.replace('.',cDec);
    s = s.replace(',',cDec);
    theResultsTable.setHTML(s);

    // The items are localized strings, so they are cleared and added again in the new language.
    // The selection is kept, so it still matches the unit label.
    int nUnit = theUnitChoice.getSelectedIndex();
    theUnitChoice.removeAll();
    theUnitChoice.add(GlobalSettings.getLocalString("P")+":");
    theUnitChoice.add(GlobalSettings.getLocalString("T")+":");
    theUnitChoice.add(GlobalSettings.getLocalString("Q")+":");
    theUnitChoice.select(nUnit);
    GlobalSettings.setGUILocale(this);
  }

  /**
   * Rebuilds the results table as five tab-separated rows of four cells, reusing one formatter
   * whose fraction digits change from cell to cell.
   */
  public void onDesignChanged(Propeller thePropeller)
  {
    NumberFormat theFormat = NumberFormat.getInstance(GlobalSettings.theLocale);
    StringBuffer sBuffer = new StringBuffer();
    theResultsTable.removeAll();
    theResultsTable.setTabStep(getFontMetrics(getFont()).stringWidth(" XXXXXXXXXXXXXX "));
    sBuffer.append("v/(nD)\t");
    // Advance ratio follows from dLambda = v/(omega R): with omega = 2 pi n and R = D/2, v/(nD) =
    // pi times dLambda, so dLambda 0.2 shows as 0.628.
    sBuffer.append(theFormat.format(thePropeller.dLambda * Math.PI));
    sBuffer.append("\t");
    sBuffer.append("v/("+GlobalSettings.sUCOmega[GlobalSettings.ScreenCharset]+"R)");
    sBuffer.append("\t");
    sBuffer.append(theFormat.format(thePropeller.dLambda));
    theResultsTable.addRow(sBuffer.toString());

    sBuffer.setLength(0);
    sBuffer.append(GlobalSettings.getLocalString("Efficiency")+" "+GlobalSettings.sLCEta[GlobalSettings.ScreenCharset]+"\t");
    sBuffer.append(theFormat.format(thePropeller.dEta*100.0));
    sBuffer.append(" %\t");
    sBuffer.append(GlobalSettings.getLocalString("LOAD")+"\t");
    // Load class from dTc: above 1 is HIGH, above 0.25 up to 1 is MEDIUM, otherwise LOW; dTc 0.5
    // gives MEDIUM.
    if(thePropeller.dTc > 1.0)
      sBuffer.append(GlobalSettings.getLocalString("HIGH"));
    else if(thePropeller.dTc > 0.25)
      sBuffer.append(GlobalSettings.getLocalString("MEDIUM"));
    else
      sBuffer.append(GlobalSettings.getLocalString("LOW"));
    theResultsTable.addRow(sBuffer.toString());

    // Thrust is shown with up to 2 decimals and Ct with up to 4; the first two rows used the
    // formatter's default digits.
    theFormat.setMaximumFractionDigits(2);
    sBuffer.setLength(0);
    sBuffer.append(GlobalSettings.getLocalString("T")+"\t");
    sBuffer.append(theFormat.format(thePropeller.dThrust));
    sBuffer.append(" N");
    theFormat.setMaximumFractionDigits(4);
    sBuffer.append("\tCt\t");
    sBuffer.append(theFormat.format(thePropeller.dCt));
    theResultsTable.addRow(sBuffer.toString());

    sBuffer.setLength(0);
    theFormat.setMaximumFractionDigits(2);
    sBuffer.append(GlobalSettings.getLocalString("P")+"\t");
    // Power above 1000.9 W is shown in kW, so 1500 W reads "1.5 kW" while 1000 W stays "1000 W".
    if(thePropeller.dPower > 1000.9)
    { sBuffer.append(theFormat.format(thePropeller.dPower/1000.0));
      sBuffer.append(" kW");
    }
    else
    { sBuffer.append(theFormat.format(thePropeller.dPower));
      sBuffer.append(" W");
    }
    theFormat.setMaximumFractionDigits(4);
    sBuffer.append("\tCp\t");
    sBuffer.append(theFormat.format(thePropeller.dCp));
    theResultsTable.addRow(sBuffer.toString());

    sBuffer.setLength(0);
    // The blade angle keeps the 4-digit limit left over from the Cp cell.
    sBuffer.append(GlobalSettings.sLCBeta[GlobalSettings.ScreenCharset]);
    sBuffer.append(" at 75%R\t");
    sBuffer.append(theFormat.format(thePropeller.dBladeAngle()));
    sBuffer.append("\u00b0");
    // Pitch under 1 m is shown in whole millimetres (0.2346 m gives "235 mm"); otherwise it is
    // shown in metres with 2 decimals.
    if(thePropeller.dPitch() < 1.0)
    { theFormat.setMaximumFractionDigits(0);
      sBuffer.append("\t"+GlobalSettings.getLocalString("Pitch")+" H\t");
      sBuffer.append(theFormat.format(1000.0*thePropeller.dPitch()));
      sBuffer.append(" mm");
    }
    else
    { theFormat.setMaximumFractionDigits(2);
      sBuffer.append("\t"+GlobalSettings.getLocalString("Pitch")+" H\t");
      sBuffer.append(theFormat.format(thePropeller.dPitch()));
      sBuffer.append(" m");
    }
    theResultsTable.addRow(sBuffer.toString());
    // Invalidate and repaint so the new rows are laid out again and drawn.
    theResultsTable.invalidate();
    theResultsTable.repaint();
  } // onDesignChanged

  /**
   * Dispatches on the event source: two clipboard copies or a design run.
   */
  public void actionPerformed(ActionEvent e)
  { Object theActor = e.getSource();
    if (theActor == theCopyTextButton)
    { String s = theResultsTable.getText();
      s = TextTable.replaceAll(s,  GlobalSettings.sLCEta[GlobalSettings.ScreenCharset],
                                   GlobalSettings.sLCEta[GlobalSettings.FileCharset]);
      s = TextTable.replaceAll(s,  GlobalSettings.sLCBeta[GlobalSettings.ScreenCharset],
                                   GlobalSettings.sLCBeta[GlobalSettings.FileCharset]);
      s = TextTable.replaceAll(s,  GlobalSettings.sUCOmega[GlobalSettings.ScreenCharset],
                                   GlobalSettings.sUCOmega[GlobalSettings.FileCharset]);
      Clipboard theClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      theClipboard.setContents(new StringSelection(s), null);
    }
    else if (theActor == theCopyHTMLButton)
    { String s = theResultsTable.getHTML();
      s = TextTable.replaceAll(s, GlobalSettings.sLCEta[GlobalSettings.ScreenCharset],
                                  GlobalSettings.sLCEta[GlobalSettings.FileCharset]);
      s = TextTable.replaceAll(s, GlobalSettings.sLCBeta[GlobalSettings.ScreenCharset],
                                  GlobalSettings.sLCBeta[GlobalSettings.FileCharset]);
      s = TextTable.replaceAll(s, GlobalSettings.sUCOmega[GlobalSettings.ScreenCharset],
                                  GlobalSettings.sUCOmega[GlobalSettings.FileCharset]);
      Clipboard theClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      theClipboard.setContents(new StringSelection(s), null);
    }
    else if(theActor == theDesignButton)
    { NumberFormat theFormat = NumberFormat.getInstance(GlobalSettings.theLocale);
      // With grouping off, parsing stops at a grouping character, so "12,000" in an English locale
      // reads as 12.
      theFormat.setGroupingUsed(false);
      try
      { int        nBlades = theFormat.parse(theText[IDX_BLADECOUNT].getText()).intValue();
        double     dRPM = theFormat.parse(theText[IDX_RPM].getText()).doubleValue();
        double     dDiameter = theFormat.parse(theText[IDX_DIAMETER].getText()).doubleValue();
        double     dDiaSpinner = theFormat.parse(theText[IDX_DIASPINNER].getText()).doubleValue();
        double     dVMS = theFormat.parse(theText[IDX_VELOCITY].getText()).doubleValue();
        // density, kinematic viscosity and speed of sound come from the options card
        double     dDensity = theFormat.parse(theParent.theOptionsCard.theText[OptionsCard.IDX_DENSITY].getText()).doubleValue();
        double     dKinVisc = theFormat.parse(theParent.theOptionsCard.theText[OptionsCard.IDX_KINVISC].getText()).doubleValue();
        double     dVSound = theFormat.parse(theParent.theOptionsCard.theText[OptionsCard.IDX_VELSOUND].getText()).doubleValue();
        double     dPower = 0.0;
        double     dThrust = 0.0;
        boolean    bShrouded = theShroudCB.getState();
        double     dValue = theFormat.parse(theText[IDX_POWERTHRUST].getText()).doubleValue();
        // Mode comes from the label text. Torque becomes power as P = Q times 2 pi rpm/60, so 1 Nm
        // at 12000 rpm gives about 1256.6 W, and only one of dPower and dThrust is nonzero.
        if(theUnitLabel.getText().equals("[W]"))
          dPower = dValue;
        else if(theUnitLabel.getText().equals("[Nm]"))
          dPower = dValue*dRPM/60.0*2.0*Math.PI;
        else
          dThrust = dValue;

        Propeller thePropeller = theParent.thePropeller;
        // Blade count is passed as a positive number, though the sign of nBlades still decides
        // below whether Analysis runs.
        thePropeller.nBlades = Math.abs(nBlades);
        thePropeller.dDensity = dDensity;
        thePropeller.dKinematicViscosity = dKinVisc;
        thePropeller.dSpeedOfSound  = dVSound;
        thePropeller.bShrouded = bShrouded;
        // Spinner diameter becomes a fraction of the diameter: 0.035 m on 0.35 m gives 0.1. A zero
        // diameter yields an infinite or NaN ratio, not an exception.
        thePropeller.dXiSpinner = dDiaSpinner/dDiameter;
        thePropeller.Name = theText[IDX_PROPNAME].getText();
        // Design receives velocity in m/s, angular speed in rad/s and radius in m: 12000 rpm gives
        // about 1256.6 rad/s, and 0.35 m gives a radius of 0.175 m.
        int RetVal = thePropeller.Design(dVMS, 2.0*Math.PI*(dRPM/60.0), dDiameter/2.0, dPower, dThrust);
        // Square tip extrapolates the chord linearly from the two sections inside the tip and uses
        // 90% of it. Chords 0.03 and 0.025 give c = 0.02 and a tip chord of 0.018, and a
        // non-positive c leaves the tip unchanged. At least three blade sections are needed.
        if(theSquareTipCB.getState())
        { double c = 2.0*thePropeller.dChord[thePropeller.nBladeSections-2]
                     -thePropeller.dChord[thePropeller.nBladeSections-3];
          if(c > 0.0)
            thePropeller.dChord[thePropeller.nBladeSections-1] = 0.9*c;
        }

        if(Propeller.RET_SUCCESS == RetVal)
        { if(nBlades > 0)
          { thePropeller.Analysis(dVMS / (dRPM/60.0*dDiameter));
            nBlades = -nBlades;
          }
          // Both this table and the geometry card are refreshed from the same Propeller.
          onDesignChanged(thePropeller);
          theParent.theGeometryCard.onGeometryChanged(thePropeller);
        }
        else
        { String sFailed = GlobalSettings.getLocalString("DC_Fail1")+": ";
          if(Propeller.RET_CL_TOO_LOW == RetVal)
            sFailed += GlobalSettings.getLocalString("DC_Fail2");
          else
            sFailed += GlobalSettings.getLocalString("DC_Fail3");
          sFailed += ".";
          theResultsTable.removeAll();
          theResultsTable.setTabStep(20+getFontMetrics(getFont()).stringWidth(sFailed));
          theResultsTable.addCaptionRow(sFailed);
        }
      }
      catch(ParseException theException)
      { theParent.theGeometryCard.theGeometryTable.setText("Parse error on input data!");
      }
    }
  }

  public void checkSecurity()
  { theCopyTextButton.setEnabled(MHPackageGlobals.isClipboardAvailable());
    theCopyHTMLButton.setEnabled(MHPackageGlobals.isClipboardAvailable());
  }

  public void saveToFile(PrintWriter out)
  { out.println("   <DesignCard>");
    // Count is 9, for the nine tagged entries after it: seven fields plus Design and Shrouded.
    saveTagged(out, "Count", Integer.toString(9));
    saveTagged(out, "Name", theText[IDX_PROPNAME].getText());
    saveTagged(out, "Blades", theText[IDX_BLADECOUNT].getText());
    saveTagged(out, "RPM", theText[IDX_RPM].getText());
    saveTagged(out, "Diameter", theText[IDX_DIAMETER].getText());
    saveTagged(out, "Velocity", theText[IDX_VELOCITY].getText());
    saveTagged(out, "PowerThrust", theText[IDX_POWERTHRUST].getText());
    saveTagged(out, "Spinner", theText[IDX_DIASPINNER].getText());
    // Mode is written from the unit label as Power, Thrust or Torque.
    if(theUnitLabel.getText().equals("[W]"))
      saveTagged(out, "Design", "Power");
    else if(theUnitLabel.getText().equals("[N]"))
      saveTagged(out, "Design", "Thrust");
    else
      saveTagged(out, "Design", "Torque");
    if(theShroudCB.getState())
      saveTagged(out, "Shrouded", "Yes");
    else
      saveTagged(out, "Shrouded", "No");
    out.println("   </DesignCard>");
  }

  public void readFromFile(BufferedReader in)
  { if(beginTag(in, "DesignCard"))
    { int i = Integer.valueOf(readTagged(in, "Count")).intValue();
      if(i == 9)
      { i -= 9;
        theText[IDX_PROPNAME].setText(readTagged(in, "Name"));
        theText[IDX_BLADECOUNT].setText(readTagged(in, "Blades"));
        theText[IDX_RPM].setText(readTagged(in, "RPM"));
        theText[IDX_DIAMETER].setText(readTagged(in, "Diameter"));
        theText[IDX_VELOCITY].setText(readTagged(in, "Velocity"));
        theText[IDX_POWERTHRUST].setText(readTagged(in, "PowerThrust"));
        theText[IDX_DIASPINNER].setText(readTagged(in, "Spinner"));
        String s = readTagged(in, "Design");
        // Any Design value other than Power or Thrust selects torque.
        theUnitChoice.select(s.equals("Power")?0:s.equals("Thrust")?1:2);
        // select fires no ItemEvent, so the unit label is made to follow the choice here
        itemStateChanged(new ItemEvent(theUnitChoice, ItemEvent.ITEM_STATE_CHANGED, s, ItemEvent.SELECTED));
        s = readTagged(in, "Shrouded");
        theShroudCB.setState(s.equals("Yes"));
        try
        { Propeller thePropeller = theParent.thePropeller;
          NumberFormat theFormat = NumberFormat.getInstance(GlobalSettings.theLocale);
          double dDiameter = theFormat.parse(theText[IDX_DIAMETER].getText()).doubleValue();
          double dDiaSpinner = theFormat.parse(theText[IDX_DIASPINNER].getText()).doubleValue();
          thePropeller.dRadius = dDiameter/2.0;
          thePropeller.dXiSpinner = dDiaSpinner/dDiameter;
        }
        catch(ParseException theException)
        { theParent.theGeometryCard.theGeometryTable.setText("Parse error on input data!");
        }
      }
      // The closing tag is consumed whether or not the count matched.
      endTag(in, "DesignCard");
    }
  }
}
