/*
 * Starts the program once for the whole class, designs a propeller and analyzes it at a single
 * operating point, then checks that result through the results table, the clipboard copy, a saved
 * file and the printer's output. Both tests read the static theApp and theCard set up in
 * startDesignAndAnalyze.
 */
package MH.JavaProp;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SingleAnalysisCardTest
{
	static JavaProp theApp;
	static SingleAnalysisCard theCard;

	@BeforeClass
	public static void startDesignAndAnalyze() throws Exception
	{
		theApp = ProgramDriver.start();
		theCard = theApp.theSingleAnalysisCard;
		// The analysis needs a designed propeller, so Design is pressed first, then the tab that
		// shows the card, then Analyze.
		ProgramDriver.press(theApp.theDesignCard.theDesignButton);
		ProgramDriver.press(theApp.theSingleAnalysisButton);
		ProgramDriver.press(theCard.theAnalyzeButton);
	}

	static double cell(String sRow, int nColumn)
	{
		// Commas are stripped before parsing, so a cell such as "12,345" reads as 12345.
		return Double.parseDouble(sRow.split("\t")[nColumn].replace(",", ""));
	}

	@Test
	public void analyzeGivesARowPerSection() throws Exception
	{
		String sRows[] = theCard.theResultsTable.getText().split("\n");
		int nSections = theApp.thePropeller.nBladeSections;
		// Two rows come before the section rows, which is why the comparison loop starts at index
		// 3.
		assertEquals(2 + nSections, sRows.length);
		// Mach number (column 6) grows toward the tip, and so does Re (column 5) over the inner blade
		for (int i = 3; i < sRows.length; i++)
			assertTrue(cell(sRows[i], 6) > cell(sRows[i - 1], 6));
		assertTrue(cell(sRows[2 + nSections / 2], 5) > cell(sRows[3], 5));

		ProgramDriver.press(theCard.theCopyTextButton);
		String sLines[] = ProgramDriver.clipboard().split("\n");
		// 60 m/s at 12000 1/min and 0.35 m
		assertTrue(sLines[0], sLines[0].startsWith("v/(nD) = 0.857 "));
		assertTrue(sLines[2], sLines[2].startsWith("n = 12000 1/min"));
		// The copied text has four lines of operating-point values before the table's first row.
		assertEquals(sRows[0], sLines[4]);
	}

	@Test
	public void saveAndPrint() throws Exception
	{
		File theFile = new File(Files.createTempDirectory("single").toFile(), "single.txt");
		ProgramDriver.press(theCard.theSaveButton);
		ProgramDriver.answerFileDialog(theFile);
		String sSaved = new String(Files.readAllBytes(theFile.toPath()), "UTF-8");
		assertTrue(sSaved.startsWith("v/(nD) = 0.857 "));
		// The saved file holds the same header as the clipboard copy, followed by the whole table.
		assertTrue(sSaved.endsWith(theCard.theResultsTable.getText()));

		// a name that a folder holds cannot be written: an error box says so
		File theFolder = new File(theFile.getParentFile(), "folder.txt");
		theFolder.mkdir();
		ProgramDriver.press(theCard.theSaveButton);
		ProgramDriver.answerFileDialog(theFolder);
		// The test fails unless an "Error" box appears within the driver's wait.
		ProgramDriver.answerMessageBox("Error");

		// The old output is deleted so that a complete file left by an earlier job is not taken as
		// this job's.
		ProgramDriver.PRINTED.delete();
		ProgramDriver.press(theCard.thePrintButton);
		assertEquals(2, ProgramDriver.countPages(ProgramDriver.answerPrintDialog()));
	}
}
