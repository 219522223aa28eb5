/*
 * Tests the Options card on one program instance shared by all its tests. The density field feeds
 * the propeller at design time and changes the thrust. Choosing a language relabels the other
 * cards, converts decimal separators both ways, and titles the Load dialog in that language. Save
 * Settings followed by Load Settings restores the design fields, unit, airfoil choice and
 * geometry. Trimmed or altered files still restore the design block, and the assertions show when
 * the geometry is restored and when it stays as it was.
 */
package MH.JavaProp;

import org.junit.BeforeClass;
import org.junit.Test;

import java.awt.FileDialog;
import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OptionsCardTest
{
	static JavaProp theApp;
	static OptionsCard theCard;
	static DesignCard theDesign;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		theApp = ProgramDriver.start();
		theCard = theApp.theOptionsCard;
		theDesign = theApp.theDesignCard;
	}

	static String geometry()
	{
		return theApp.theGeometryCard.theGeometryTable.getText();
	}

	// fills the design fields, the unit and the airfoil of station 1, then presses Design It!
	static void design(String sName, String sBlades, int nUnit, String sValue, int nAirfoil) throws Exception
	{
		theDesign.theText[DesignCard.IDX_PROPNAME].setText(sName);
		theDesign.theText[DesignCard.IDX_BLADECOUNT].setText(sBlades);
		ProgramDriver.choose(theDesign.theUnitChoice, nUnit);
		theDesign.theText[DesignCard.IDX_POWERTHRUST].setText(sValue);
		// Station 1's airfoil is chosen by choice index, so the saved file carries a non-default
		// airfoil.
		ProgramDriver.choose(theApp.theAirfoilsCard.theAirfoilChoice[1], nAirfoil);
		ProgramDriver.press(theDesign.theDesignButton);
	}

	// changes the geometry through the Modify card
	static void doubleTheChords() throws Exception
	{
		theApp.theModifyCard.theText[ModifyCard.IDX_CHORD_MULTI].setText("2");
		ProgramDriver.press(theApp.theModifyCard.theDoItButton);
		// The factor is reset so that a later Modify press does not double the chords again.
		theApp.theModifyCard.theText[ModifyCard.IDX_CHORD_MULTI].setText("1.000");
	}

	@Test
	public void densityChangesTheThrustOfTheDesign() throws Exception
	{
		// The field starts at the density formatted in the English locale.
		assertEquals("1.225", theCard.theText[OptionsCard.IDX_DENSITY].getText());
		ProgramDriver.press(theDesign.theDesignButton);
		double dThrust = theApp.thePropeller.dThrust;
		theCard.theText[OptionsCard.IDX_DENSITY].setText("0.9");
		ProgramDriver.press(theDesign.theDesignButton);
		// The field is reset before asserting, because the propeller takes the density only when
		// Design is pressed.
		theCard.theText[OptionsCard.IDX_DENSITY].setText("1.225");
		assertEquals(0.9, theApp.thePropeller.dDensity, 0.0);
		assertTrue(Math.abs(theApp.thePropeller.dThrust - dThrust) > 0.1);
	}

	@Test
	public void languageRelabelsTheProgramAndItsNumbers() throws Exception
	{
		ProgramDriver.press(theApp.theOptionsButton);
		// Index 1 of the language choice is German.
		ProgramDriver.choose(theCard.theLanguageChoice, 1);
		assertEquals("Entwurf", ProgramDriver.field(theApp.theDesignButton, "sCaption"));
		assertEquals("Leistung  P:", theDesign.theUnitChoice.getItem(0));
		// The diameter's decimal point has become a comma.
		assertEquals("0,350", theDesign.theText[DesignCard.IDX_DIAMETER].getText());
		// The kinematic viscosity keeps its exponent form and gets a comma as well.
		assertEquals("1,4607E-5", theCard.theText[OptionsCard.IDX_KINVISC].getText());
		assertEquals("niederl\u00e4ndische", theCard.theLanguageChoice.getItem(6));
		// the fields still parse: a design in German works
		ProgramDriver.press(theDesign.theDesignButton);
		// The first results row shows v/(nD) in German format, so the comma fields were read
		// correctly.
		assertTrue(theDesign.theResultsTable.getText().startsWith("v/(nD)\t0,857\t"));

		// in Portuguese, Load asks under its own title, not under Save's
		ProgramDriver.choose(theCard.theLanguageChoice, 5);
		ProgramDriver.press(theCard.theLoadButton);
		FileDialog theDialog = (FileDialog)ProgramDriver.waitForWindow(w -> w instanceof FileDialog);
		assertEquals("Carrega Configura\u00e7\u00f5es", theDialog.getTitle());
		// Cancel leaves the settings untouched because no file is read.
		ProgramDriver.press(ProgramDriver.findButton(theDialog, "Cancel"));

		// Index 0 returns to English, and the fields get their points back.
		ProgramDriver.choose(theCard.theLanguageChoice, 0);
		assertEquals("Design", ProgramDriver.field(theApp.theDesignButton, "sCaption"));
		assertEquals("0.350", theDesign.theText[DesignCard.IDX_DIAMETER].getText());
		assertEquals("1.225", theCard.theText[OptionsCard.IDX_DENSITY].getText());
	}

	@Test
	public void loadSettingsRestoresWhatSaveSettingsWrote() throws Exception
	{
		// Three blades, unit choice 1 (thrust) at 40 N and airfoil index 2 at station 1 form the
		// state to be saved.
		design("Saved", "3", 1, "40", 2);
		String sSavedGeometry = geometry();
		File theFile = new File(Files.createTempDirectory("settings").toFile(), "prop.jpp");
		ProgramDriver.press(theCard.theSaveButton);
		ProgramDriver.answerFileDialog(theFile);

		// A different design ensures the later load has something to change.
		design("Other", "2", 0, "2000", 0);
		assertTrue(!sSavedGeometry.equals(geometry()));

		ProgramDriver.press(theCard.theLoadButton);
		ProgramDriver.answerFileDialog(theFile);
		assertEquals("Saved", theDesign.theText[DesignCard.IDX_PROPNAME].getText());
		assertEquals("3", theDesign.theText[DesignCard.IDX_BLADECOUNT].getText());
		// The unit label [N] shows the thrust unit came back.
		assertEquals("[N]", theDesign.theUnitLabel.getText());
		assertEquals(2, theApp.theAirfoilsCard.theAirfoilChoice[1].getSelectedIndex());
		// Airfoil index 2 is restored as airfoil number 3 in the strak.
		assertEquals(3, theApp.thePropeller.theAFStrak.nAirfoilNo[1]);
		assertEquals(sSavedGeometry, geometry());

		// a file without the airfoils block and with a geometry block of another section count:
		// the design block is read, the geometry stays
		String sSaved = new String(Files.readAllBytes(theFile.toPath()), "UTF-8");
		// Everything from the airfoils tag up to the geometry tag is cut out, leaving the design
		// and geometry blocks.
		String sCut = sSaved.substring(0, sSaved.indexOf("   <AirfoilsCard>"))
		              + sSaved.substring(sSaved.indexOf("   <GeometryCard>"));
		// The name is changed so this load can be told apart from the previous one.
		Files.write(theFile.toPath(), sCut.replace("Saved", "Cut").getBytes("UTF-8"));
		// Doubling the chords changes the geometry table, so the assertion below shows the saved
		// geometry being brought back by the load.
		doubleTheChords();
		ProgramDriver.press(theCard.theLoadButton);
		ProgramDriver.answerFileDialog(theFile);
		assertEquals("Cut", theDesign.theText[DesignCard.IDX_PROPNAME].getText());
		assertEquals(sSavedGeometry, geometry());

		// The section count in the geometry block is set to 5, which no longer matches the
		// propeller's count; the geometry assertion below shows the doubled chords remain.
		Files.write(theFile.toPath(), sCut.replace("<Count>" + theApp.thePropeller.nBladeSections + "<", "<Count>5<")
		                                  .replace("Saved", "Counted").getBytes("UTF-8"));
		doubleTheChords();
		String sBefore = geometry();
		ProgramDriver.press(theCard.theLoadButton);
		ProgramDriver.answerFileDialog(theFile);
		assertEquals("Counted", theDesign.theText[DesignCard.IDX_PROPNAME].getText());
		assertEquals(sBefore, geometry());
	}
}
