/*
 * Edits the parent's propeller geometry from five text fields: a blade-angle offset and factor, a
 * chord offset in millimetres and factor, and a taper ratio. It can also lift itself out of the
 * parent's card stack into a window of its own. The constructor lays out one label, field and unit
 * row per edit, then the command bar with the modify button. actionPerformed either parses every
 * field and applies the five edits to theParent.thePropeller before calling onGeometryChanged, or
 * detaches the panel into theFrame, and windowClosing puts it back. onLocaleChanged rewrites the
 * captions and the decimal separators in the fields so they still parse under the new locale.
 */
package MH.JavaProp;

import MH.AeroTools.Util.LayoutPanel;
import MH.AeroTools.Util.MHButton;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;

public class ModifyCard extends LayoutPanel implements ActionListener, WindowListener 
// This class represents the CardLayout panel to allow modifying the propeller geometry
{
  MHButton theDoItButton;

  TextField theText [];
  JavaProp theParent;
  /**
   * Non-null only while the panel sits in its own window; set when the clone button is pressed and
   * cleared again in windowClosing.
   */
  Frame theFrame = null;
  /**
   * Kept as a field, unlike the other unit labels, because onLocaleChanged rebuilds its text.
   */
  Label theTaperLabel;
  
  /**
   * Each IDX_ constant is a slot in theText and also fixes the order of the rows.
   */
  static final int IDX_ANGLE_DELTA = 0;
  static final int IDX_ANGLE_MULTI = 1;
  static final int IDX_CHORD_DELTA = 2;
  static final int IDX_CHORD_MULTI = 3;
  static final int IDX_CHORD_TAPER = 4;
  /**
   * The number of fields; it sizes theText and bounds the loop in onLocaleChanged, so it must stay
   * one past the highest index.
   */
  static final int IDX_MAXFIELDS = 5;

  ModifyCard(JavaProp theParent,Color BackColor)
  {
   super("Modify", GlobalSettings.getLocalString("ModifyCard"),3, true);
   
  theCloneButton.addActionListener(this); 
  this.theParent=theParent;

  // The fields start at 0.000 for the offsets and 1.000 for the factors (0,000 and 1,000 in a
  // comma-decimal locale). Adding zero and multiplying by one is the no-change setting for the
  // angle and chord edits.
  NumberFormat theFormat = NumberFormat.getInstance(GlobalSettings.theLocale);
  theFormat.setMinimumFractionDigits(3);
  theFormat.setMaximumFractionDigits(3);

  theText = new TextField[IDX_MAXFIELDS]; 
  Label theLabel;
  
  theLabel = new Label(GlobalSettings.getLocalString("MC_Angle_1")+":");
  theLabel.setName(":MC_Angle_1");
  addConstrained(theLabel,				0, nRow);
  theText[IDX_ANGLE_DELTA] = new TextField(theFormat.format(0.0), 10);
  addConstrained(theText[IDX_ANGLE_DELTA],	1, nRow);
  theLabel = new Label("[°]     (+/-)");
  addConstrained(theLabel,				2, nRow);
  nRow++;

  theLabel = new Label(GlobalSettings.getLocalString("MC_Angle_2")+":");
  theLabel.setName(":MC_Angle_2");
  addConstrained(theLabel,				0, nRow);
  theText[IDX_ANGLE_MULTI] = new TextField(theFormat.format(1.0), 10);
  addConstrained(theText[IDX_ANGLE_MULTI],1, nRow);
  theLabel = new Label("[-]");
  addConstrained(theLabel,				2, nRow);
  nRow++;

  theLabel = new Label(GlobalSettings.getLocalString("MC_Chord_1")+":");
  theLabel.setName(":MC_Chord_1");
  addConstrained(theLabel               ,0,nRow);
  theText[IDX_CHORD_DELTA] = new TextField(theFormat.format(0.0),10);
  addConstrained(theText[IDX_CHORD_DELTA],1,nRow);
  theLabel = new Label("[mm]     (+/-)");
  addConstrained(theLabel,              2,nRow);
  nRow++;

 theLabel = new Label(GlobalSettings.getLocalString("MC_Chord_2")+":");
 theLabel.setName(":MC_Chord_2");
 addConstrained(theLabel,              	0,nRow);
 theText[IDX_CHORD_MULTI] = new TextField(theFormat.format(1.0),10);
 addConstrained(theText[IDX_CHORD_MULTI],1,nRow);
 theLabel = new Label("[-]");
 addConstrained(theLabel,               2,nRow);
  nRow++;

  theLabel = new Label(GlobalSettings.getLocalString("MC_Chord_3")+":");
  theLabel.setName(":MC_Chord_3");
  addConstrained(theLabel,              	0,nRow);
  theText[IDX_CHORD_TAPER] = new TextField(theFormat.format(1.0),10);
  addConstrained(theText[IDX_CHORD_TAPER],	1,nRow);
  theTaperLabel = new Label("[-]     "+GlobalSettings.getLocalString("MC_Chord_4"));
  addConstrained(theTaperLabel,          	2,nRow);
  nRow++;
  
  // This empty panel takes a full three-column row and leaves a gap above the command bar.
  Panel thePanel = new Panel();
  addConstrained(thePanel,0,nRow,3);
  nRow++;

  thePanel = new Panel();
  thePanel.setLayout(new FlowLayout());
  addConstrained(thePanel,0,nRow,3);
  theDoItButton = new MHButton(GlobalSettings.getLocalString("MC_ModifyIt"));
  theDoItButton.setName("MC_ModifyIt");
  thePanel.add(theDoItButton);
  theDoItButton.addActionListener(this);
  thePanel.setBackground(GlobalSettings.CommandBarColor); 
  nRow++;


  setBackground(BackColor);	
  validate();
  }

  ///////////////////////////////////////////////////////

  public void actionPerformed(ActionEvent e)
  {
   Object theActor=e.getSource();
   if(theActor==theDoItButton)
   {
    // The format follows the current locale, so in a comma-decimal locale a typed "2.5" is read
    // with the dot as a grouping separator and becomes 25. NumberFormat.parse stops at the first
    // character it cannot use, so "2.5x" gives 2.5, while an empty field throws ParseException.
    NumberFormat theFormat = NumberFormat.getInstance(GlobalSettings.theLocale);

    // All values are parsed before any is applied, so a field that fails to parse leaves the
    // propeller as it was; the geometry table then reports it. The increments come before the
    // factors.
    try{  
      double dDeltaAngle=theFormat.parse(theText[IDX_ANGLE_DELTA].getText()).doubleValue();
      double dAngleFactor=theFormat.parse(theText[IDX_ANGLE_MULTI].getText()).doubleValue();

	  // The offset is typed in millimetres. Dividing by 1000 gives metres, and dividing by dRadius
	  // expresses it as a fraction of the radius. For example, 10 mm on a 0.5 m radius gives 0.01
	  // / 0.5 = 0.02.
	  double dDeltaChord=theFormat.parse(theText[IDX_CHORD_DELTA].getText()).doubleValue()/1000.;
	  dDeltaChord /= theParent.thePropeller.dRadius;

      double dChordFactor=theFormat.parse(theText[IDX_CHORD_MULTI].getText()).doubleValue();
      double dTaperRatio=theFormat.parse(theText[IDX_CHORD_TAPER].getText()).doubleValue();

      theParent.thePropeller.IncrementBladeAngle(dDeltaAngle);
      theParent.thePropeller.MultiplyBladeAngle(dAngleFactor);
      theParent.thePropeller.IncrementChord(dDeltaChord);
      theParent.thePropeller.MultiplyChord(dChordFactor);
      theParent.thePropeller.TaperChord(dTaperRatio);

      // notify all pages / cards / plots etc.
      theParent.onGeometryChanged();
     }
    catch (ParseException theException)
     {
      theParent.theGeometryCard.theGeometryTable.setText("Parse error on input data!");
     }
   }
   else if(theActor==theCloneButton){
     // Disabled so a second window cannot be opened while theFrame exists; windowClosing enables
     // it again.
     theCloneButton.setEnabled(false);
     // put into independent Frame
     theFrame = new Frame(getName());
     theFrame.setFont(getFont());
     // An AWT component has only one parent, so the panel leaves the card stack before it goes
     // into the frame. CardLayout hides the card it removes, so it is shown again before pack().
     theParent.theCardStack.remove(this);
     theFrame.add(this);
     setVisible(true);
     theFrame.pack();
     // Without this listener, closing the window would not run windowClosing, and the panel would
     // never return to the card stack.
     theFrame.addWindowListener(this);
     theFrame.setResizable(false);
     
     // display geometry in main frame
     theParent.theCardLayout.show (theParent.theCardStack,"Geometry");
     theParent.theModifyButton.setActive(false);
     theParent.theGeometryButton.setActive(true);
     
     // show() is the older form of setVisible(true).
     theFrame.show();
    } 	
  }

  //////////////////////////////////////////////////
  public void onLocaleChanged()
  {
    super.setCaption(GlobalSettings.getLocalString("ModifyCard"));
	  
  	
  	// replace decimal separators
    DecimalFormatSymbols theFormat=new DecimalFormatSymbols(GlobalSettings.theLocale);
    char cDec=theFormat.getDecimalSeparator();
    for(int i=0;i<IDX_MAXFIELDS;i++)
    {
	  	String s=theText[i].getText();
	  	// Both '.' and ',' become the new separator, so switching locales turns "1,000" into
	  	// "1.000". Any grouping separator in a value is rewritten in the same way.
	  	s=s.replace('.', cDec);
	  	s=s.replace(',', cDec);
	  	theText[i].setText(s);
    }
	// update taper label
	theTaperLabel.setText("[-]     "+GlobalSettings.getLocalString("MC_Chord_4"));
	
	GlobalSettings.setGUILocale(this);
  }
  
  ///////////////////////////////////////////////////////
  // window listener

  public void windowClosing (WindowEvent e)
  {
	// Adding the panel to the card stack also takes it out of theFrame, because an AWT component
	// has only one parent. It is re-added under the same name that CardLayout.show looks up a few
	// lines below.
	theParent.theCardStack.add(getName(), this);
	theCloneButton.setEnabled(true);
	theParent.theCardStack.doLayout();
    theParent.theCardLayout.show (theParent.theCardStack, getName());
	// All tab buttons are cleared first, so the Modify button ends up the only active one.
	theParent.DeselectTabButtons();
	theParent.theModifyButton.setActive(true);
  	// Once the window is disposed and theFrame is null, the panel is back in the card stack and
  	// can be detached again.
  	theFrame.removeWindowListener(this);
    theFrame.dispose();
  	theFrame = null;
  }
  /**
   * Only closing needs handling; the remaining WindowListener events are ignored.
   */
  public void windowActivated (WindowEvent e) {}
  public void windowClosed (WindowEvent e){}
  public void windowOpened (WindowEvent e) {}
  public void windowDeactivated (WindowEvent e) {}
  public void windowIconified (WindowEvent e) {}
  public void windowDeiconified (WindowEvent e) {}

};
