package MH.JavaProp;

import MH.AeroTools.Util.TabButton;
import MH.MHPackageGlobals;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * JavaProp main class.
 */

public class JavaProp extends Applet implements ActionListener, WindowListener
{
	/**
	 * Default constructor.
	 */
	public JavaProp(){
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	// set to true to check for missing localization
	private final boolean bCHECKRESOURCES = false;

	// default number of blade elements, one more with r/R = 1
	private final int    BLADE_SECTIONS   = 21;
	// default number of airfoil data point lists
	private final int    AIRFOIL_SECTIONS = 4;

	// the singleton for global settings
	GlobalSettings     theSettings;
	// the singleton holding global resources like localization
	MHPackageGlobals   theMHGlobals;
	// the Propeller geometry data
	Propeller          thePropeller;
	// the container to hold the various card layouts
	Panel              theCardStack;
	CardLayout         theCardLayout;
	// the cards
	DesignCard         theDesignCard;
	AirfoilsCard       theAirfoilsCard;
	GeometryCard       theGeometryCard;
	ModifyCard         theModifyCard;
	MultiAnalysisCard  theMultiAnalysisCard;
	SingleAnalysisCard theSingleAnalysisCard;
	FlowFieldCard      theFlowFieldCard;
	OptionsCard        theOptionsCard;

	// the status line
	Label              theStatusLine;


	// the tab buttons
	TabButton          theDesignButton;
	TabButton          theAirfoilsButton;
	TabButton          theGeometryButton;
	TabButton          theModifyButton;
	TabButton          theMultiAnalysisButton;
	TabButton          theSingleAnalysisButton;
	TabButton          theFlowFieldButton;
	TabButton          theOptionsButton;

	/**
	 * Java main
	 */
	public static void main(String[] args)
	{
		// generate the application frame
		MainFrame theAppFrame = new MainFrame("JavaProp", "javaprop32.jpg"); //$NON-NLS-1$

		// generate the applet
		JavaProp theApplet = new JavaProp();

		// Created before init so that setStatusMessage has somewhere to write when showStatus
		// fails outside a browser.
		theApplet.theStatusLine = new Label("Ready."); //$NON-NLS-1$
		theApplet.theStatusLine.setSize(200, 20);

		// Runs without an applet stub, so getParamOrProp falls back to system properties of the
		// same names.
		theApplet.init();

		theAppFrame.add("Center", theApplet); //$NON-NLS-1$
		theAppFrame.add("South", theApplet.theStatusLine); //$NON-NLS-1$
		theAppFrame.setSize(800, 600);

		// redirect the WindowClosing event to the applet
		theAppFrame.addWindowListener(theApplet);

		theApplet.start();

		theAppFrame.show();
	}

	/**
	 * Returns information about this applet.
	 *
	 * @return name, version and copyright
	 */
	public String getAppletInfo()
	{
		return ("JavaProp Applet\nJava 1.1\nVersion " + GlobalSettings.VERSION //$NON-NLS-1$
		                   + " - " + GlobalSettings.sDate + "\n" //$NON-NLS-1$ //$NON-NLS-2$
		                   + "Copyright " //$NON-NLS-1$
		                   + GlobalSettings.sCopyright[GlobalSettings.ScreenCharset]
		                   + " 2001-2003 Jane Doe"); //$NON-NLS-1$
	}

	/**
	 * Returns information on accepted applet parameters.
	 * @return String[][]
	 */
	public String[][] getParameterInfo()
	{
		// init also accepts "DUTCH" for Country. The BladeElements count excludes the extra
		// section at r/R = 1.
		String[][] pinfo =
		{
		    {
		    "ToolbarColor", //$NON-NLS-1$
		    "#xxxxxx", //$NON-NLS-1$
		    "hex RGB color for toolbar"}, //$NON-NLS-1$
		    {
		    "Country", //$NON-NLS-1$
		    "USA|GERMANY|FRANCE|CANADA|ITALY|SPAIN", //$NON-NLS-1$
		    "country for decimal separator (default: system settings)"}, //$NON-NLS-1$
		    {
		    "FontSize", //$NON-NLS-1$
		    "dd", //$NON-NLS-1$
		    "the font size used for screen display (default: 12pt)"}, //$NON-NLS-1$
		    {
		    "ScreenCharset", //$NON-NLS-1$
		    "ASCII | Unicode", //$NON-NLS-1$
		    "symbol set used for screen display (default: Unicode)"}, //$NON-NLS-1$
		    {
		    "PrinterCharset", //$NON-NLS-1$
		    "ASCII | Unicode", //$NON-NLS-1$
		    "symbol set used for printer (default: Unicode)"}, //$NON-NLS-1$
		    {
		    "FileCharset", //$NON-NLS-1$
		    "ASCII | Unicode", //$NON-NLS-1$
		    "symbol set used for file and clipboard (default: Unicode)"}, //$NON-NLS-1$
		    {
		    "BladeElements", //$NON-NLS-1$
		    "dd", //$NON-NLS-1$
		    "number of blade elements (default: 20)"}, //$NON-NLS-1$
		};
		return pinfo;
	}

	/**
	 * The init() method is called by the AWT when an applet is first loaded
	 * or reloaded.  Override this method to perform whatever initialization
	 * your applet needs, such as initializing data structures, loading images
	 * or fonts, creating frame windows, setting the layout manager, or adding UI
	 * components.
	 */
	public void init()
	{
		int FontSize;
		int BladeSections;

		// create the singleton for global settings
		theSettings = new GlobalSettings();

		// create the singleton for program resources
		theMHGlobals = new MHPackageGlobals();

		// Must follow the GlobalSettings construction, because getLocalString needs the bundle
		// loaded there.
		setStatusMessage(GlobalSettings.getLocalString("LoadingApplet")); //$NON-NLS-1$

		String sParameter;

		// check for toolbar color
		sParameter = getParamOrProp("ToolbarColor"); //$NON-NLS-1$
		// Color.decode throws NumberFormatException for a malformed value, and nothing here
		// catches it, so it escapes init.
		if (sParameter != null && sParameter.length() > 0)
		{
			// set background of this applet
			this.setBackground(Color.decode(sParameter));
		}

		// check for font size
		sParameter = getParamOrProp("FontSize"); //$NON-NLS-1$
		// A non-numeric value throws NumberFormatException out of init. When the parameter is
		// absent, the font size is 11.
		if (sParameter != null && sParameter.length() > 0)
			FontSize = Integer.valueOf(sParameter).intValue();
		else
			FontSize = 11;

		sParameter = getParamOrProp("Country"); //$NON-NLS-1$
		// An unrecognised country leaves the current locale unchanged.
		if (sParameter != null && sParameter.length() > 0)
		{
			if (sParameter.equals("USA")) //$NON-NLS-1$
				theSettings.setLocale(Locale.US);
			else if (sParameter.equals("GERMANY")) //$NON-NLS-1$
				theSettings.setLocale(Locale.GERMANY);
			else if (sParameter.equals("FRANCE")) //$NON-NLS-1$
				theSettings.setLocale(Locale.FRANCE);
			else if (sParameter.equals("CANADA")) //$NON-NLS-1$
				theSettings.setLocale(Locale.CANADA_FRENCH);
			else if (sParameter.equals("ITALY")) //$NON-NLS-1$
				theSettings.setLocale(Locale.ITALY);
			else if (sParameter.equals("SPAIN")) //$NON-NLS-1$
				theSettings.setLocale(new Locale("es", "ES"));
			else if (sParameter.equals("DUTCH")) //$NON-NLS-1$
				theSettings.setLocale(new Locale("nl", "NL")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Called after the country is parsed, so both globals share one locale even when no
		// Country parameter was given.
		theMHGlobals.setLocale(theSettings.theLocale);

		sParameter = getParamOrProp("ScreenCharset"); //$NON-NLS-1$
		// Only the exact value "ASCII" switches the charset; any other value keeps Unicode. The
		// footer string CreatedByJavaProp was fixed before this point.
		if (sParameter != null && sParameter.equals("ASCII")) //$NON-NLS-1$
			theSettings.ScreenCharset = GlobalSettings.SYM_ASCII;

		sParameter = getParamOrProp("PrinterCharset"); //$NON-NLS-1$
		if (sParameter != null && sParameter.equals("ASCII")) //$NON-NLS-1$
			theSettings.PrinterCharset = GlobalSettings.SYM_ASCII;

		sParameter = getParamOrProp("FileCharset"); //$NON-NLS-1$
		if (sParameter != null && sParameter.equals("ASCII")) //$NON-NLS-1$
			theSettings.FileCharset = GlobalSettings.SYM_ASCII;

		// check for number of  blade elements
		sParameter = getParamOrProp("BladeElements"); //$NON-NLS-1$
		// One section is added for r/R = 1. For example, 20 elements give 21 sections, the same as
		// the default.
		if (sParameter != null && sParameter.length() > 0)
			BladeSections = 1 + Integer.valueOf(sParameter).intValue();
		else
			BladeSections = BLADE_SECTIONS;

		// set the font size to be used by all GUI elements
		setFont(new Font("SansSerif", Font.PLAIN, FontSize)); //$NON-NLS-1$

		// create the propeller
		thePropeller = new Propeller(BladeSections, AIRFOIL_SECTIONS);

		this.setLayout(new BorderLayout());

		Panel theToolbar = new Panel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		Color BackColor = new Color(1.0f, 0.8f, 0.5f);

		// add design button
		theDesignButton = new TabButton(GlobalSettings.getLocalString("Design"), BackColor); //$NON-NLS-1$
		// assign name for later lookup
		theDesignButton.setName("Design"); //$NON-NLS-1$
		theToolbar.add(theDesignButton);
		theDesignButton.addActionListener(this);
		// The Design tab starts active because the first card added, Design, is the one CardLayout
		// shows first.
		theDesignButton.setActive(true);

		// add 1st button
		theAirfoilsButton = new TabButton(GlobalSettings.getLocalString("Airfoils"), BackColor); //$NON-NLS-1$
		// Button names double as localization keys for setGUILocale, so each must match a bundle
		// key.
		theAirfoilsButton.setName("Airfoils"); //$NON-NLS-1$
		theToolbar.add(theAirfoilsButton);
		theAirfoilsButton.addActionListener(this);

		// 2nd button
		theGeometryButton = new TabButton(GlobalSettings.getLocalString("Geometry"), BackColor); //$NON-NLS-1$
		theGeometryButton.setName("Geometry"); //$NON-NLS-1$
		theToolbar.add(theGeometryButton);
		theGeometryButton.addActionListener(this);

		// 3rd button
		theModifyButton = new TabButton(GlobalSettings.getLocalString("Modify"), BackColor); //$NON-NLS-1$
		theModifyButton.setName("Modify"); //$NON-NLS-1$
		theToolbar.add(theModifyButton);
		theModifyButton.addActionListener(this);

		// 4th button
		theMultiAnalysisButton = new TabButton(GlobalSettings.getLocalString("MAnalysis"), BackColor); //$NON-NLS-1$
		theMultiAnalysisButton.setName("MAnalysis"); //$NON-NLS-1$
		theToolbar.add(theMultiAnalysisButton);
		theMultiAnalysisButton.addActionListener(this);

		// 5th Single Analysis button
		theSingleAnalysisButton = new TabButton(GlobalSettings.getLocalString("SAnalysis"), BackColor); //$NON-NLS-1$
		theSingleAnalysisButton.setName("SAnalysis"); //$NON-NLS-1$
		theToolbar.add(theSingleAnalysisButton);
		theSingleAnalysisButton.addActionListener(this);

		// 6th Flow Field button
		theFlowFieldButton = new TabButton(GlobalSettings.getLocalString("FlowField"), BackColor); //$NON-NLS-1$
		theFlowFieldButton.setName("FlowField"); //$NON-NLS-1$
		theToolbar.add(theFlowFieldButton);
		theFlowFieldButton.addActionListener(this);

		// 7th button
		theOptionsButton = new TabButton(GlobalSettings.getLocalString("Options"), BackColor); //$NON-NLS-1$
		theOptionsButton.setName("Options"); //$NON-NLS-1$
		theToolbar.add(theOptionsButton);
		theOptionsButton.addActionListener(this);

		// add the command bar during layout
		this.add("North", theToolbar); //$NON-NLS-1$

		// create the card stack
		theCardStack = new Panel();

		// the card layout
		theCardLayout = new CardLayout();
		theCardStack.setLayout(theCardLayout);

		// generate the design page
		theDesignCard = new DesignCard(this, BackColor);
		// actionPerformed switches cards by these keys. Note that "MultiAnalysis" and
		// "SingleAnalysis" differ from the button names "MAnalysis" and "SAnalysis".
		theCardStack.add("Design", theDesignCard); //$NON-NLS-1$

		theAirfoilsCard = new AirfoilsCard(this, BackColor);
		theCardStack.add("Airfoils", theAirfoilsCard); //$NON-NLS-1$

		theGeometryCard = new GeometryCard(this, BackColor);
		theCardStack.add("Geometry", theGeometryCard); //$NON-NLS-1$

		theModifyCard = new ModifyCard(this, BackColor);
		theCardStack.add("Modify", theModifyCard); //$NON-NLS-1$

		// Create the Multi Analysis card
		theMultiAnalysisCard = new MultiAnalysisCard(this, BackColor);
		theCardStack.add("MultiAnalysis", theMultiAnalysisCard); //$NON-NLS-1$

		// Create the Single Analysis card
		theSingleAnalysisCard = new SingleAnalysisCard(this, BackColor);
		theCardStack.add("SingleAnalysis", theSingleAnalysisCard); //$NON-NLS-1$

		// Create the Flow Field card
		theFlowFieldCard = new FlowFieldCard(this, BackColor);
		theCardStack.add("FlowField", theFlowFieldCard); //$NON-NLS-1$

		// Create the Options card
		theOptionsCard = new OptionsCard(this, BackColor);
		theCardStack.add("Options", theOptionsCard); //$NON-NLS-1$

		// add to applet
		this.add("Center", theCardStack); //$NON-NLS-1$

		setStatusMessage(GlobalSettings.getLocalString("Ready")); //$NON-NLS-1$

		this.validate();

		// optional check of the localization resources
		if (bCHECKRESOURCES) CheckResource();
	}

	// check whether all localization keys have an entry for each language
	public void CheckResource()
	{
		// Bundles created with new have no parent. A key missing from a language class is
		// therefore shown as "--" instead of resolving from the base. Only keys of the base bundle
		// are listed.
		ResourceBundle[] theBundle = new ResourceBundle[5];

		theBundle[0] = new Localized();
		theBundle[1] = new Localized_en();
		theBundle[2] = new Localized_de();
		theBundle[3] = new Localized_fr();
		theBundle[4] = new Localized_it();
		System.out.println("Localization Check:"); //$NON-NLS-1$
		System.out.println("Key\ten\tde\tfr\tit"); //$NON-NLS-1$
		Enumeration theEnum = theBundle[0].getKeys();
		while (theEnum.hasMoreElements())
		{
			String sKey = theEnum.nextElement().toString();
			String s = sKey;
			for (int j = 1; j < theBundle.length; j++)
			{
				try
				{
					theBundle[j].getString(sKey);
					s += "\tOK"; //$NON-NLS-1$
				}
				catch (Exception e)
				{
					s += "\t--"; //$NON-NLS-1$
				}
			}
			System.out.println(s);
		}
	}

	/**
	 * This method is called after the init method to start the applet
	 */
	public void start()
	{
	}

	//WindowListener
	public void windowClosing(WindowEvent e){
		// Ends the JVM. In standalone mode the applet is registered as the frame's window
		// listener, so closing the frame exits.
		System.exit(0);
	};
	public void windowActivated(WindowEvent e)
	{
	};
	public void windowClosed(WindowEvent e)
	{
	};
	public void windowOpened(WindowEvent e)
	{
	};
	public void windowDeactivated(WindowEvent e)
	{
	};
	public void windowIconified(WindowEvent e)
	{
	};
	public void windowDeiconified(WindowEvent e)
	{
	};


	/**
	 * Shows the card belonging to the pressed tab button.
	 *
	 * @param e the action event
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object theActor = e.getSource();
		if (theActor == theDesignButton)
		{
			theCardLayout.show(theCardStack, "Design");
			theDesignCard.checkSecurity();
		}
		else if (theActor == theGeometryButton)
		{
			theCardLayout.show(theCardStack, "Geometry");
			theGeometryCard.checkSecurity();
		}
		else if (theActor == theModifyButton)
		{
			theCardLayout.show(theCardStack, "Modify");
		}
		else if (theActor == theMultiAnalysisButton)
		{
			theCardLayout.show(theCardStack, "MultiAnalysis");
			theMultiAnalysisCard.checkSecurity();
		}
		else if (theActor == theSingleAnalysisButton)
		{
			theCardLayout.show(theCardStack, "SingleAnalysis");
			theSingleAnalysisCard.checkSecurity();
		}
		else if (theActor == theFlowFieldButton)
		{
			theCardLayout.show(theCardStack, "FlowField");
			theFlowFieldCard.checkSecurity();
		}
		else if (theActor == theAirfoilsButton)
		{
			theCardLayout.show(theCardStack, "Airfoils");
			// The Airfoils card is refreshed by a synthetic ItemEvent from its first choice
			// instead of checkSecurity. No tab button's active state is changed here.
			theAirfoilsCard.itemStateChanged( new ItemEvent( theAirfoilsCard.theAirfoilChoice[0], 0, null, 0 ) );
		}
		else if (theActor == theOptionsButton)
		{
			theCardLayout.show(theCardStack, "Options");
			theOptionsCard.checkSecurity();
		}
	}

	/**
	 * Sets all tab buttons to inactive.
	 */
	public void DeselectTabButtons()
	{

		theDesignButton.setActive(false);
		theAirfoilsButton.setActive(false);
		theGeometryButton.setActive(false);
		theModifyButton.setActive(false);
		theMultiAnalysisButton.setActive(false);
		theSingleAnalysisButton.setActive(false);
		theFlowFieldButton.setActive(false);
		theOptionsButton.setActive(false);
	}

	/**
	 * Call this method for data displays which depend on the geometry.
	 */
	public void onGeometryChanged()
	{

		// inform panel to update its geometry data
		theGeometryCard.onGeometryChanged(thePropeller);
	}


	/**
	 * Call this method when the locale has been changed, e.g.
	 * by the user in the Options panel.
	 */
	public void onLocaleChanged()
	{

		// relabel all components of this applet
		GlobalSettings.setGUILocale(this);
	}

	// show a message in the browser status bar or in the status line
	public void setStatusMessage(String Message)
	{
		try
		{
			// use showStatus() when we are in a Web Browser
			showStatus(Message);
		}
		catch (NullPointerException theException)
		{
			// showStatus throws NullPointerException when there is no applet stub. If no status
			// line exists either, the message is dropped.
			if (theStatusLine != null) theStatusLine.setText(Message);
		}
	}

	/**
	 * Get a parameter from the parameter set or if it is not set
	 * a system property of the same name.
	 * @param sParam String with parameter name
	 * @return String with parameter or property value or null.
	 */
	private String getParamOrProp(String sParam)
	{
		String s = null;
		try
		{
			// Without a stub, the system property of the same name is used. A SecurityException
			// yields null.
			s = this.getParameter(sParam);
		}
		catch (NullPointerException theException)
		{
			s = System.getProperty(sParam);
		}
		catch (SecurityException theException)
		{
		}
		return s;
	}

	private void jbInit() throws Exception
	{
	}

}
