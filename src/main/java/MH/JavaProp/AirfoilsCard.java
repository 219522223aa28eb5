/*
 * Builds a panel with one group of rows per blade station and a polar plot beside them. Each group
 * pairs an airfoil selection list with an angle-of-attack text field. The station count and the
 * initial selections come from the parent's propeller data, and each station's radius fraction r/R
 * is its index divided by the station count minus one. Selection changes, focus gains and key
 * releases are traced back to a station by comparing the event source with the stored controls.
 * The chosen airfoil number and the parsed angle are then written to the propeller and marked on
 * the plot, and the same values can be written to and restored from a tagged text stream in
 * matching order.
 */
package MH.JavaProp;

import MH.AeroTools.Airfoils.Airfoil;
import MH.AeroTools.Airfoils.PolarCanvas;
import MH.AeroTools.Util.LayoutPanel;

import java.awt.Choice;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.PrintWriter;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;

/*

The class AirfoilsCard allows you to select the airfoil and the
respective angle of attack of the propeller blades.

********************************************************************/
public class AirfoilsCard extends LayoutPanel implements ItemListener,KeyListener,FocusListener {


// airfoil choices

    static final String CardName = "AirfoilsCard";
    /**
     * Number of blade stations, taken once from the propeller in the constructor; every array here
     * and every loop over stations uses this length.
     */
    private int nAFStations;
    /**
     * One selection list per station; list position k holds airfoil number k+1.
     */
    Choice theAirfoilChoice[];
    /**
     * Angle-of-attack text per station, in degrees, formatted for the current locale.
     */
    private TextField theText[];
    private PolarCanvas theCanvas;
    private JavaProp theParent;

/********************************************************************

FillAirfoilChoice fills the respective Choice control

********************************************************************/
    void FillAirfoilChoice(Choice theChoice) {

        // Reused as a probe: each Init call loads one catalogue entry into this same object.
        Airfoil theAirfoil = new Airfoil();

        // Clearing first lets the method run again on a filled list without adding duplicate
        // entries.
        theChoice.removeAll();

        // Airfoil numbers start at 1 and are added in order, so list index = number - 1; filling
        // stops at the first number Init rejects, or after 99 entries.
        for (int i=1; i<100; i++) {

            if (!theAirfoil.Init (i)) break;

            theChoice.add (theAirfoil.getName());

        }

    }

/********************************************************************

The AirfoilsCard contructor

********************************************************************/
    AirfoilsCard (JavaProp theParent, Color BackColor) {

        super ("Airfoils", GlobalSettings.getLocalString ("SelectAirfoil"), 4, false);

        // Used only for display: r/R labels and initial angles are shown with 2 to 3 decimals,
        // e.g. 0.333 or 2.50.
        NumberFormat theFormat = NumberFormat.getInstance (GlobalSettings.theLocale);
        theFormat.setMinimumFractionDigits(2);
        theFormat.setMaximumFractionDigits(3);

        this.theParent = theParent;

        nAFStations = theParent.thePropeller.theAFStrak.nSections;
        theAirfoilChoice = new Choice[nAFStations];
        theText          = new TextField [nAFStations];

        for (int Section=0; Section<nAFStations; Section++) {

            // Stations are evenly spaced from hub to tip: with 4 stations, Section 0..3 gives r/R
            // of 0, 0.333, 0.667 and 1.
            double dXi = (double) Section / (nAFStations - 1);

            Label theLabel = new Label ("r/R = "+theFormat.format(dXi) +":");

            addConstrained( theLabel, 0, nRow);

            theAirfoilChoice[Section] = new Choice();
            FillAirfoilChoice ( theAirfoilChoice[Section] );
            addConstrained (theAirfoilChoice[Section], 1, nRow, 2);
            theAirfoilChoice[Section].addItemListener (this);
            theAirfoilChoice[Section].addFocusListener (this);
            // Stored airfoil numbers are 1-based while list indices are 0-based, hence the minus
            // one.
            theAirfoilChoice[Section].select (theParent.thePropeller.theAFStrak.nAirfoilNo[Section] - 1);

            nRow++;

            theLabel = new Label (GlobalSettings.getLocalString ("AOA")+":");
            theLabel.setName (":AOA");
            theLabel.setAlignment (Label.RIGHT);
            addConstrained( theLabel, 0, nRow);

            // The initial angle is read from the angle distribution at this radius, not from a
            // per-station value.
            double dAngle = theParent.thePropeller.theAlfaStrak.getValue(dXi);
            theText[Section] = new TextField (theFormat.format(dAngle),10);
            addConstrained( theText[Section], 1, nRow);
            theText[Section].addKeyListener (this);
            theText[Section].addFocusListener (this);

            theLabel = new Label ("[°]");
            addConstrained( theLabel, 2, nRow);

            nRow++;

            // Coloured strip used as a separator, so each station takes three rows: label and
            // list, angle, separator.
            Panel thePanel = new Panel();
            thePanel.setBackground ( new Color (.9f, .7f, .4f));
            addConstrained( thePanel, 0, nRow, 3);

            nRow++;
        }

        // add airfoil polars

        theCanvas = new PolarCanvas();
        theCanvas.setSize (200, 100);
        // The last argument, three rows per station plus two, lets the plot run alongside all
        // station rows.
        addConstrained (theCanvas, 4,1,1, nAFStations*3+2);
        nRow ++;

        // lower border

        Panel thePanel = new Panel();
        addConstrained ( thePanel, 0, nRow, 4);
        nRow++;

        // command bar

        thePanel = new Panel();
        thePanel.setLayout (new FlowLayout());
        addConstrained ( thePanel, 0, nRow, 4);
        thePanel.setBackground (GlobalSettings.CommandBarColor);
        nRow++;

        // set background

        this.setBackground (BackColor);

        // set initial airfoil value

        theCanvas.setAirfoil (theParent.thePropeller.theAFStrak.nAirfoilNo[0]);

    }

/********************************************************************

The AirfoilsCard reacts to changed in the choice items

********************************************************************/
   public void itemStateChanged (ItemEvent e) {

        Object theActor = e.getSource();

        // find out which choice is affected

        for (int i=0; i<nAFStations; i++) {

            // Controls are matched by identity, so the loop index is the station number.
            if (theActor == theAirfoilChoice[i]) {

                // Converts the 0-based list position back to the 1-based airfoil number that
                // UpdateAirfoil and Init expect.
                int AirfoilNo = theAirfoilChoice[i].getSelectedIndex() + 1;
                // The current angle text is passed along, so changing the airfoil also re-applies
                // that station's angle.
                String sAlfa  = theText[i].getText();
                UpdateAirfoil (i, AirfoilNo, sAlfa);
                break;

            }
        }
   }

/********************************************************************

UpdateAirfoil updates the airfoil data at the specified position

********************************************************************/
    private void UpdateAirfoil (int nStation, int nAirfoilNo, String sAlfa) {

        Airfoil theAirfoil = new Airfoil();

        theAirfoil.Init (nAirfoilNo);

        NumberFormat theFormat = NumberFormat.getInstance (GlobalSettings.theLocale);
        theFormat.setMinimumFractionDigits(2);
        theFormat.setMaximumFractionDigits(4);

        double AlfaDeg;

        // Parsing follows the current locale, so "2,5" reads as 2.5 under a comma locale; text
        // that cannot be parsed falls back to 0 degrees, and text with trailing characters such as
        // "3.5x" yields its leading number.
        try { AlfaDeg = theFormat.parse (sAlfa).doubleValue(); }
        catch (ParseException theException) { AlfaDeg = 0.0; }

        double dXi = (double) nStation / (nAFStations - 1);

        // The airfoil and the angle are written for the same station index and r/R.
        theParent.thePropeller.setAirfoil (nStation, dXi, nAirfoilNo);
        theParent.thePropeller.setAlfa    (nStation, dXi, AlfaDeg);
        // Lift and drag at the entered angle come from the freshly initialized airfoil, so the
        // plot marks belong to the newly chosen section.
        theCanvas.setClMark        (AlfaDeg, theAirfoil.Cl (AlfaDeg));
        theCanvas.setCdMark        (AlfaDeg, theAirfoil.Cd (AlfaDeg));
        theCanvas.setAirfoil       (nAirfoilNo);
        theCanvas.repaint          ();
   }

/********************************************************************

The AirfoilsCard reacts to gained foci

********************************************************************/
    public void focusGained (FocusEvent e) {

        Object theActor = e.getSource();

        // find out which choice is affected

        for (int i=0; i<nAFStations; i++) {

            // Focusing either the angle field or the list of a station shows that station's polar.
            if (theActor == theText[i] || theActor == theAirfoilChoice[i] ) {

                UpdatePolarView (i);
                break;

            }

        }
    }

/********************************************************************

The AirfoilsCard reacts to lost foci

********************************************************************/
    public void focusLost (FocusEvent e) {
    }

/********************************************************************

The AirfoilsCard reacts to pressed keys

********************************************************************/
    public void keyPressed (KeyEvent e) {
    }

/********************************************************************

The AirfoilsCard reacts to typed keys

********************************************************************/
    public void keyTyped (KeyEvent e) {
    }

/********************************************************************

The AirfoilsCard reacts to released keys: the field holds the typed
character by then

********************************************************************/
    public void keyReleased (KeyEvent e) {

        Object theActor = e.getSource();

        // find out which choice is affected

        for (int i=0; i<nAFStations; i++) {

            // Only angle fields are matched here; every key release re-parses the field and pushes
            // the angle to the propeller.
            if (theActor == theText[i]) {

                UpdatePolarView (i);
                break;

            }

        }
    }

/********************************************************************

UpdatePolarView updates the airfoil polar view

********************************************************************/
    private void UpdatePolarView (int Section) {

        // Unlike UpdateAirfoil, only the angle is written to the propeller; the airfoil number is
        // read from the list for the plot but not stored, so airfoil changes reach the propeller
        // through itemStateChanged.
        NumberFormat theFormat = NumberFormat.getInstance (GlobalSettings.theLocale);
        theFormat.setMinimumFractionDigits(2);
        theFormat.setMaximumFractionDigits(4);

        // find out the respective angle of attack

        int    AirfoilNo = theAirfoilChoice[Section].getSelectedIndex() + 1;
        double AlfaDeg;

        try { AlfaDeg = theFormat.parse (theText[Section].getText()).doubleValue(); }
        catch (ParseException theException) { AlfaDeg = 0.0; }

        Airfoil theAirfoil = new Airfoil();

        theAirfoil.Init (AirfoilNo);

        double dXi = (double) Section / (nAFStations - 1);

        theParent.thePropeller.setAlfa(Section, dXi, AlfaDeg);
        theCanvas.setAirfoil      (AirfoilNo);
        theCanvas.setClMark       (AlfaDeg, theAirfoil.Cl(AlfaDeg));
        theCanvas.setCdMark       (AlfaDeg, theAirfoil.Cd(AlfaDeg));
        // Asks for a repaint within 10 ms rather than immediately.
        theCanvas.repaint         (10);
    }

/********************************************************************

The onLocaleChanged method

********************************************************************/
    public void onLocaleChanged() {

        // update labels

        super.setCaption (GlobalSettings.getLocalString ("SelectAirfoil"));

        // Both '.' and ',' are mapped to the new separator, so "2.50" becomes "2,50" when
        // switching to a comma locale and back again, keeping the fields parseable by the new
        // locale's format.
        DecimalFormatSymbols theFormat = new DecimalFormatSymbols(GlobalSettings.theLocale);
        char cDec = theFormat.getDecimalSeparator();

        // update angle of attack text fields

        for (int i=0; i<nAFStations; i++) {

            String s = theText[i].getText();
            s = s.replace ('.', cDec);
            s = s.replace (',', cDec);
            theText[i].setText (s);

        }

        GlobalSettings.setGUILocale (this);

    }

/********************************************************************

The AirfoilsCard::saveToFile method

********************************************************************/
    public void saveToFile (PrintWriter out) {

        // Output order is Count, then one AirfoilIndex and AngleOfAttack pair per station;
        // readFromFile reads in exactly this order.
        out.println ("   <AirfoilsCard>");

        saveTagged (out, "Count", Integer.toString(nAFStations));

        for (int i=0; i<nAFStations; i++) {

            // The 0-based list index is saved, not the airfoil number, and the angle is saved as
            // displayed, in the locale active at the time.
            saveTagged (out, "AirfoilIndex", Integer.toString(theAirfoilChoice[i].getSelectedIndex()));
            saveTagged (out, "AngleOfAttack", theText[i].getText());

        }

        out.println ("   </AirfoilsCard>");
    }

/********************************************************************

The AirfoilsCard::readFromFile method

********************************************************************/
    public void readFromFile (BufferedReader in) {

        if (!beginTag (in, "AirfoilsCard")) return;

        // Count is parsed with Integer.valueOf, so a non-numeric value throws
        // NumberFormatException.
        int i = Integer.valueOf (readTagged (in, "Count")).intValue();

        // Station entries are applied only when the saved count equals this card's station count;
        // otherwise none are read before endTag.
        if (i == nAFStations) {

            i -= nAFStations;

            for (int j=0; j<nAFStations; j++) {

                // Calling select on a Choice fires no item event, so UpdateAirfoil is called below
                // to push each restored station to the propeller and the plot.
                theAirfoilChoice[j].select (Integer.valueOf(readTagged (in, "AirfoilIndex")).intValue());
                theText[j].setText (readTagged (in, "AngleOfAttack"));

                int AirfoilNo = theAirfoilChoice[j].getSelectedIndex() + 1;
                String sAlfa  = theText[j].getText();
                UpdateAirfoil (j, AirfoilNo, sAlfa);

            }

        }

        endTag (in, "AirfoilsCard");

    }

}
