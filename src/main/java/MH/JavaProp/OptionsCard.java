package MH.JavaProp;

import MH.AeroTools.Util.LayoutPanel;
import MH.AeroTools.Util.MHButton;
import MH.AeroTools.Util.MessageBox;
import MH.MHPackageGlobals;

import java.awt.Choice;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Card for the air data used by design and analysis, the language of the program, and saving and
 * loading the settings of the Design, Airfoils and Geometry cards.
 */
public class OptionsCard extends LayoutPanel implements ActionListener, ItemListener
{
	static final String CardName = "OptionsCard";

	/**
	 * Indices into theText; the other cards read the air data by these names.
	 */
	final static int IDX_DENSITY   = 0;
	final static int IDX_KINVISC   = 1;
	final static int IDX_VELSOUND  = 2;
	final static int IDX_MAXFIELDS = 3;

	/**
	 * The language keys offered in the choice and the locale each one selects, in the same order.
	 */
	static final String sLanguageKey[] = { "ENGLISH", "GERMAN", "FRENCH", "ITALIAN", "SPANISH",
	                                       "PORTUGUESE", "NETHERLANDISH" };
	static final Locale theLanguageLocale[] = { Locale.US, Locale.GERMANY, Locale.FRANCE, Locale.ITALY,
	                                            new Locale("es", "ES"), new Locale("pt", "PT"),
	                                            new Locale("nl", "NL") };

	TextField theText[];
	Choice    theLanguageChoice;
	MHButton  theSaveButton;
	MHButton  theLoadButton;
	JavaProp  theParent;

	OptionsCard(JavaProp theParent, Color BackColor)
	{
		super("Options", GlobalSettings.getLocalString("OC_Title"), 3, false);
		this.theParent = theParent;

		// the air that Propeller assumes, written in the program's locale
		NumberFormat theFormat = NumberFormat.getInstance(GlobalSettings.theLocale);
		theFormat.setGroupingUsed(false);
		theFormat.setMaximumFractionDigits(3);
		DecimalFormat theExpFormat = new DecimalFormat("0.0###E0", new DecimalFormatSymbols(GlobalSettings.theLocale));

		theText = new TextField[IDX_MAXFIELDS];
		theText[IDX_DENSITY] = addField("Density", theFormat.format(1.225), "[kg/m\u00b3]");
		theText[IDX_KINVISC] = addField("KinVisc", theExpFormat.format(1.4607E-5), "[m\u00b2/s]");
		theText[IDX_VELSOUND] = addField("VelSound", theFormat.format(340.29), "[m/s]");

		Label theLabel = new Label(GlobalSettings.getLocalString("CountrySettings") + ":");
		theLabel.setName(":CountrySettings");
		addConstrained(theLabel, 0, nRow);
		theLanguageChoice = new Choice();
		fillLanguageChoice();
		theLanguageChoice.addItemListener(this);
		addConstrained(theLanguageChoice, 1, nRow);
		nRow++;

		Panel thePanel = new Panel();
		addConstrained(thePanel, 0, nRow, 3);
		nRow++;

		thePanel = new Panel();
		thePanel.setLayout(new FlowLayout());
		addConstrained(thePanel, 0, nRow, 3);
		theSaveButton = new MHButton(GlobalSettings.getLocalString("Save"));
		theSaveButton.setName("Save");
		thePanel.add(theSaveButton);
		theSaveButton.addActionListener(this);
		theLoadButton = new MHButton(GlobalSettings.getLocalString("Load"));
		theLoadButton.setName("Load");
		thePanel.add(theLoadButton);
		theLoadButton.addActionListener(this);
		thePanel.setBackground(GlobalSettings.CommandBarColor);
		nRow++;

		setBackground(BackColor);
		validate();
	}

	// adds a row of label, field and unit; the label's name is its localization key
	private TextField addField(String sKey, String sValue, String sUnit)
	{
		Label theLabel = new Label(GlobalSettings.getLocalString(sKey) + ":");
		theLabel.setName(":" + sKey);
		addConstrained(theLabel, 0, nRow);
		TextField theField = new TextField(sValue, 10);
		addConstrained(theField, 1, nRow);
		addConstrained(new Label(sUnit), 2, nRow);
		nRow++;
		return theField;
	}

	// lists the languages in the current language and selects the one of the current locale
	private void fillLanguageChoice()
	{
		theLanguageChoice.removeAll();
		for (int i = 0; i < sLanguageKey.length; i++)
		{
			theLanguageChoice.add(GlobalSettings.getLocalString(sLanguageKey[i]));
			if (theLanguageLocale[i].getLanguage().equals(GlobalSettings.theLocale.getLanguage()))
				theLanguageChoice.select(i);
		}
	}

	/**
	 * A chosen language becomes the locale of the program and of the library, and every card is
	 * relabelled.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		if (e.getSource() == theLanguageChoice)
		{
			Locale theLocale = theLanguageLocale[theLanguageChoice.getSelectedIndex()];
			theParent.theSettings.setLocale(theLocale);
			theParent.theMHGlobals.setLocale(theLocale);
			theParent.theDesignCard.onLocaleChanged();
			theParent.theAirfoilsCard.onLocaleChanged();
			theParent.theGeometryCard.onLocaleChanged();
			theParent.theModifyCard.onLocaleChanged();
			theParent.theMultiAnalysisCard.onLocaleChanged();
			theParent.theSingleAnalysisCard.onLocaleChanged();
			theParent.theFlowFieldCard.onLocaleChanged();
			onLocaleChanged();
			theParent.onLocaleChanged();
		}
	}

	/**
	 * Relabels this card and turns the decimal separators of its fields into the new locale's.
	 */
	public void onLocaleChanged()
	{
		super.setCaption(GlobalSettings.getLocalString("OC_Title"));
		char cDec = new DecimalFormatSymbols(GlobalSettings.theLocale).getDecimalSeparator();
		for (int i = 0; i < IDX_MAXFIELDS; i++)
		{
			String s = theText[i].getText();
			s = s.replace('.', cDec);
			s = s.replace(',', cDec);
			theText[i].setText(s);
		}
		fillLanguageChoice();
		GlobalSettings.setGUILocale(this);
	}

	/**
	 * Save writes the Design, Airfoils and Geometry blocks into the chosen file; Load reads them
	 * back in the same order.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object theActor = e.getSource();
		boolean bSave = (theActor == theSaveButton);
		if (!bSave && theActor != theLoadButton) return;
		FileDialog theDialog = new FileDialog(new Frame(),
		                                      GlobalSettings.getLocalString(bSave ? "SaveSettings" : "LoadSettings"),
		                                      bSave ? FileDialog.SAVE : FileDialog.LOAD);
		theDialog.show();
		theDialog.getOwner().dispose();
		String s = theDialog.getFile();
		// getFile returns null when the dialog is cancelled
		if (s == null) return;
		s = theDialog.getDirectory() + s;
		try
		{
			if (bSave)
			{
				PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(s)));
				theParent.theDesignCard.saveToFile(out);
				theParent.theAirfoilsCard.saveToFile(out);
				theParent.theGeometryCard.saveToFile(out);
				out.close();
			}
			else
			{
				BufferedReader in = new BufferedReader(new FileReader(s));
				theParent.theDesignCard.readFromFile(in);
				theParent.theAirfoilsCard.readFromFile(in);
				theParent.theGeometryCard.readFromFile(in);
				in.close();
			}
		}
		catch (IOException theIOException)
		{
			new MessageBox(new Frame(), GlobalSettings.getLocalString("Error"), theIOException.getMessage()).show();
		}
	}

	public void checkSecurity()
	{
		theSaveButton.setEnabled(MHPackageGlobals.isFileIOAllowed());
		theLoadButton.setEnabled(MHPackageGlobals.isFileIOAllowed());
	}
}
