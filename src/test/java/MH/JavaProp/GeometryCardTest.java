package MH.JavaProp;

import org.junit.BeforeClass;
import org.junit.Test;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GeometryCardTest
{
	static JavaProp theApp;
	static GeometryCard theCard;

	@BeforeClass
	public static void startAndDesign() throws Exception
	{
		theApp = ProgramDriver.start();
		theCard = theApp.theGeometryCard;
		ProgramDriver.press(theApp.theDesignCard.theDesignButton);
		ProgramDriver.press(theApp.theGeometryButton);
	}

	static String[] lines()
	{
		return theCard.theGeometryTable.getText().split("\n");
	}

	// puts the text on the clipboard and presses Import, then Import in the form that shows it
	static void importText(String sText) throws Exception
	{
		ProgramDriver.setClipboard(sText);
		ProgramDriver.press(theCard.theImportButton);
		Dialog theForm = (Dialog)ProgramDriver.waitForWindow(w -> w instanceof ImportForm);
		ProgramDriver.press(ProgramDriver.findButton(theForm, "Import"));
	}

	@Test
	public void tableViewsAndCopy() throws Exception
	{
		String sLines[] = lines();
		assertEquals(2 + theApp.thePropeller.nBladeSections, sLines.length);
		assertTrue(sLines[sLines.length - 1], sLines[sLines.length - 1].endsWith("\tNACA 2412"));
		ProgramDriver.press(theCard.thePitchButton);
		assertTrue(theCard.thePitch.isShowing() && !theCard.theTopView.isShowing());
		ProgramDriver.press(theCard.theViewsButton);
		assertTrue(theCard.theTopView.isShowing() && theCard.theSideView.isShowing());
		ProgramDriver.press(theCard.theCopyTextButton);
		assertEquals(theCard.theGeometryTable.getText(), ProgramDriver.clipboard());
	}

	@Test
	public void saveWritesDxfOrText() throws Exception
	{
		File theDir = Files.createTempDirectory("geometry").toFile();
		ProgramDriver.press(theCard.theSaveButton);
		ProgramDriver.answerFileDialog(new File(theDir, "blade.dxf"));
		String sDXF[] = new String(Files.readAllBytes(new File(theDir, "blade.dxf").toPath())).split("\n");
		int nRows = 0, nColumns = 0, nVertices = 0;
		for (int i = 0; i < sDXF.length - 1; i++)
		{
			if (sDXF[i].equals(" 71")) nRows = Integer.parseInt(sDXF[i + 1]);
			if (sDXF[i].equals(" 72")) nColumns = Integer.parseInt(sDXF[i + 1]);
			if (sDXF[i].equals("VERTEX")) nVertices++;
		}
		assertEquals(theApp.thePropeller.nBladeSections, nRows);
		assertTrue(nColumns > 10);
		assertEquals(nRows * nColumns, nVertices);

		ProgramDriver.press(theCard.theSaveButton);
		ProgramDriver.answerFileDialog(new File(theDir, "blade.txt"));
		assertEquals(theCard.theGeometryTable.getText(),
		             new String(Files.readAllBytes(new File(theDir, "blade.txt").toPath()), "UTF-8"));

		// a name that a folder holds cannot be written: an error box says so
		File theFolder = new File(theDir, "folder.txt");
		theFolder.mkdir();
		ProgramDriver.press(theCard.theSaveButton);
		ProgramDriver.answerFileDialog(theFolder);
		ProgramDriver.answerMessageBox("Error");
	}

	@Test
	public void importBuildsTheBladeFromTheClipboard() throws Exception
	{
		importText("35 40 45\n100 35 30\n175 20 18\n");
		String sTip[] = lines()[lines().length - 1].split("\t");
		// r/R, c/R, beta, H/D, r, c, H at the tip: 175 mm, chord 20 mm, 18 degrees
		assertEquals("175.000", sTip[4]);
		assertEquals("20.0", sTip[5]);
		assertEquals("18.0", sTip[2]);
		String sHub[] = lines()[2].split("\t");
		assertEquals("40.0", sHub[5]);
		assertEquals("45.0", sHub[2]);

		importText("35 40 45");
		ProgramDriver.answerMessageBox("Warning");
		assertEquals("18.0", lines()[lines().length - 1].split("\t")[2]);

		// at the 200th section the error box comes up and the rest is left out
		StringBuilder sMany = new StringBuilder();
		for (int i = 1; i <= 250; i++)
			sMany.append(i + " 10 " + (i <= 200 ? 20 : 99) + "\n");
		importText(sMany.toString());
		ProgramDriver.answerMessageBox("Error");
		assertEquals("20.0", lines()[lines().length - 1].split("\t")[2]);

		// a line with fewer than three numbers is left out like one that does not parse
		importText("35 40 44\n100 35\n175 20 17\n");
		assertEquals("44.0", lines()[2].split("\t")[2]);
		assertEquals("17.0", lines()[lines().length - 1].split("\t")[2]);

		// a diameter that does not parse leaves the blade as it was and is reported
		double dChord[] = theApp.thePropeller.dChord.clone();
		theApp.theDesignCard.theText[DesignCard.IDX_DIAMETER].setText("x");
		importText("35 40 45\n175 20 18\n");
		theApp.theDesignCard.theText[DesignCard.IDX_DIAMETER].setText("0.350");
		assertEquals("Parse error on input data!", theCard.theGeometryTable.getText());
		assertArrayEquals(dChord, theApp.thePropeller.dChord, 0.0);
	}

	@Test
	public void printGivesTwoPages() throws Exception
	{
		ProgramDriver.PRINTED.delete();
		ProgramDriver.press(theCard.thePrintButton);
		assertEquals(2, ProgramDriver.countPages(ProgramDriver.answerPrintDialog()));
	}
}
