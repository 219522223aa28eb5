/*
 * Checks the multi-point analysis after a design and one analysis run in setup. The results table
 * starts at v/(nD) = 0, its efficiency rises to an inner maximum and ends negative, and the plot
 * buttons switch views. The add-to-plots checkbox doubles the curve count, and input that does not
 * parse keeps the old table. A blade without thrust gives a single point. Saving writes the table
 * text to a file, and printing gives at least two pages.
 */
package MH.JavaProp;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MultiAnalysisCardTest
{
	static JavaProp theApp;
	static MultiAnalysisCard theCard;

	@BeforeClass
	public static void startAndDesign() throws Exception
	{
		theApp = ProgramDriver.start();
		theCard = theApp.theMultiAnalysisCard;
		ProgramDriver.press(theApp.theDesignCard.theDesignButton);
		ProgramDriver.press(theApp.theMultiAnalysisButton);
		ProgramDriver.press(theCard.theAnalyzeButton);
	}

	static int polygons() throws Exception
	{
		// The size of the coefficient plot's private polygon list counts the curves drawn.
		return ((List<?>)ProgramDriver.field(theCard.theCoefficients, "thePolys")).size();
	}

	@Test
	public void analyzeCoversTheRangeUntilEfficiencyTurnsNegative() throws Exception
	{
		String sRows[] = theCard.theResultsTable.getText().split("\n");
		// Two header lines come before at least 20 operating points.
		assertTrue(sRows.length >= 2 + 20);
		assertTrue(sRows[2].startsWith("0.000\t"));
		double dEta[] = new double[sRows.length - 2];
		int nMax = 0;
		for (int i = 0; i < dEta.length; i++)
		{
			// Column 3 holds the efficiency of each point.
			dEta[i] = Double.parseDouble(sRows[i + 2].split("\t")[3]);
			if (dEta[i] > dEta[nMax]) nMax = i;
		}
		// The maximum lies strictly inside the range, so the efficiency first rises and then
		// falls.
		assertTrue(nMax > 0 && nMax < dEta.length - 1);
		assertTrue(dEta[dEta.length - 1] < 0);
		assertEquals("Ready", theApp.theStatusLine.getText());

		ProgramDriver.press(theCard.theThrustButton);
		assertTrue(theCard.theThrust.isShowing() && !theCard.theCoefficients.isShowing());
		ProgramDriver.press(theCard.thePowerButton);
		assertTrue(theCard.thePower.isShowing());
		ProgramDriver.press(theCard.theCoefficientsButton);
		assertTrue(theCard.theCoefficients.isShowing() && theCard.theEfficiency.isShowing());
	}

	@Test
	public void addToPlotsKeepsTheFirstCurvesAndBadInputKeepsTheTable() throws Exception
	{
		int nFirst = polygons();
		theCard.theNewPlotCB.setState(true);
		ProgramDriver.press(theCard.theAnalyzeButton);
		// With the checkbox set, a new run adds its curves to the existing ones and the count
		// doubles; with the checkbox cleared, the curves are replaced.
		assertEquals(2 * nFirst, polygons());
		theCard.theNewPlotCB.setState(false);
		ProgramDriver.press(theCard.theAnalyzeButton);
		assertEquals(nFirst, polygons());

		String sTable = theCard.theResultsTable.getText();
		theApp.theDesignCard.theText[DesignCard.IDX_DIAMETER].setText("x");
		ProgramDriver.press(theCard.theAnalyzeButton);
		theApp.theDesignCard.theText[DesignCard.IDX_DIAMETER].setText("0.350");
		// An unparsable diameter leaves the previous results table in place.
		assertEquals(sTable, theCard.theResultsTable.getText());
	}

	/**
	 * The test fails if the analysis runs longer than 60 seconds.
	 */
	@Test(timeout = 60000)
	public void bladeWithoutThrustEndsTheAnalysis() throws Exception
	{
		// blade angles 40 degrees lower: thrust and efficiency are negative from v/(nD) = 0 on
		theApp.theModifyCard.theText[ModifyCard.IDX_ANGLE_DELTA].setText("-40");
		ProgramDriver.press(theApp.theModifyCard.theDoItButton);
		ProgramDriver.press(theCard.theAnalyzeButton);
		// a smaller step cannot help: the table holds the point at v/(nD) = 0 alone
		String sRows[] = theCard.theResultsTable.getText().split("\n");
		// Three lines means the two header lines plus the single point at v/(nD) = 0.
		assertEquals(3, sRows.length);
		assertTrue(sRows[2].startsWith("0.000\t"));
		theApp.theModifyCard.theText[ModifyCard.IDX_ANGLE_DELTA].setText("0");
		// The angle offset is reset and a new design replaces the lowered blade, so the analysis
		// is back on a blade that gives thrust.
		ProgramDriver.press(theApp.theDesignCard.theDesignButton);
		ProgramDriver.press(theCard.theAnalyzeButton);
	}

	@Test
	public void saveAndPrintTheTable() throws Exception
	{
		File theFile = new File(Files.createTempDirectory("multi").toFile(), "results.txt");
		ProgramDriver.press(theCard.theSaveButton);
		ProgramDriver.answerFileDialog(theFile);
		assertEquals(theCard.theResultsTable.getText(), new String(Files.readAllBytes(theFile.toPath()), "UTF-8"));

		ProgramDriver.PRINTED.delete();
		ProgramDriver.press(theCard.thePrintButton);
		// The results table prints on at least two pages.
		assertTrue(ProgramDriver.countPages(ProgramDriver.answerPrintDialog()) >= 2);
	}
}
