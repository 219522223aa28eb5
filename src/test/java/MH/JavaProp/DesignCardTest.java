/*
 * Checks the Design card on one program instance shared by every test. A design for power or for
 * thrust gives results-table rows for efficiency, thrust and power, and the geometry table gets
 * one line per blade section plus two header lines. Copy puts the table on the clipboard, and
 * airfoils without lift or an unparsable blade count produce error text. Each test puts back the
 * fields it changes, because the state carries over to the next test.
 */
package MH.JavaProp;

import org.junit.BeforeClass;
import org.junit.Test;

import java.awt.Choice;
import java.awt.TextField;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DesignCardTest
{
	static JavaProp theApp;
	static DesignCard theCard;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		theApp = ProgramDriver.start();
		theCard = theApp.theDesignCard;
	}

	// the number in a results cell such as "1,234.5 N" or "80.1 %"
	static double number(String sCell)
	{
		// Every character except digits, point, exponent letters and minus is dropped, so "1,234.5
		// N" becomes 1234.5 and "80.1 %" becomes 80.1; a comma used as the decimal separator would
		// be dropped too, so only point-decimal cells read correctly.
		return Double.parseDouble(sCell.replaceAll("[^0-9.eE-]", ""));
	}

	static String[] row(int i)
	{
		// Cells are separated by tabs: column 0 holds the quantity's label and column 1 its value.
		return theCard.theResultsTable.getText().split("\n")[i].split("\t");
	}

	@Test
	public void designForPowerGivesThrustEfficiencyAndGeometry() throws Exception
	{
		ProgramDriver.choose(theCard.theUnitChoice, 0);
		theCard.theText[DesignCard.IDX_POWERTHRUST].setText("2000");
		ProgramDriver.press(theCard.theDesignButton);
		// With unit choice 0 (power), the entry of 2000 comes back in row 3 as "2 kW".
		assertEquals("2 kW", row(3)[1]);
		assertTrue(number(row(2)[1]) > 0);
		double dEta = number(row(1)[1]);
		assertTrue(dEta > 0 && dEta < 100);
		assertEquals(2 + theApp.thePropeller.nBladeSections,
		             theApp.theGeometryCard.theGeometryTable.getText().split("\n").length);

		ProgramDriver.press(theCard.theCopyTextButton);
		assertEquals(theCard.theResultsTable.getText(), ProgramDriver.clipboard());
	}

	@Test
	public void designForThrustComputesPower() throws Exception
	{
		ProgramDriver.choose(theCard.theUnitChoice, 1);
		theCard.theText[DesignCard.IDX_POWERTHRUST].setText("50");
		ProgramDriver.press(theCard.theDesignButton);
		// the table shows the analysis at the design point, which meets the target within its
		// convergence tolerance
		assertTrue(row(2)[1].endsWith(" N"));
		// The thrust in row 2 must lie within 1 N of the 50 N target.
		assertEquals(50.0, number(row(2)[1]), 1.0);
		assertTrue(number(row(3)[1]) > 0);
		// The power unit and 2000 are restored so later tests in the shared program start from the
		// power design.
		ProgramDriver.choose(theCard.theUnitChoice, 0);
		theCard.theText[DesignCard.IDX_POWERTHRUST].setText("2000");
	}

	@Test
	public void failuresAreReported() throws Exception
	{
		// no lift at -10 degrees at every airfoil station
		Choice theChoices[] = theApp.theAirfoilsCard.theAirfoilChoice;
		TextField theAngles[] = (TextField[])ProgramDriver.field(theApp.theAirfoilsCard, "theText");
		for (int i = 0; i < theChoices.length; i++)
		{
			theAngles[i].setText("-10");
			// Choosing the already selected airfoil again is what makes the card read the new
			// angle from its field.
			ProgramDriver.choose(theChoices[i], theChoices[i].getSelectedIndex());
		}
		ProgramDriver.press(theCard.theDesignButton);
		assertEquals("Design failed: Lift coefficient must be larger than 0.", theCard.theResultsTable.getText());
		for (int i = 0; i < theChoices.length; i++)
		{
			theAngles[i].setText("3");
			ProgramDriver.choose(theChoices[i], theChoices[i].getSelectedIndex());
		}

		theCard.theText[DesignCard.IDX_BLADECOUNT].setText("x");
		ProgramDriver.press(theCard.theDesignButton);
		// An unparsable blade count is reported in the geometry table, not in the results table.
		assertEquals("Parse error on input data!", theApp.theGeometryCard.theGeometryTable.getText());
		theCard.theText[DesignCard.IDX_BLADECOUNT].setText("2");
	}
}
