/*
 * Exercises the Modify card after a design. Angle offset, chord factor and taper change the blade
 * angles and chords as the expected formula gives, and a field that does not parse leaves the
 * blade unchanged. The clone button moves the card into its own frame, with Geometry becoming the
 * active card in the main window. Closing that frame returns the card to the card stack and makes
 * it active again.
 */
package MH.JavaProp;

import org.junit.BeforeClass;
import org.junit.Test;

import java.awt.Frame;
import java.awt.event.WindowEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ModifyCardTest
{
	static JavaProp theApp;
	static ModifyCard theCard;

	@BeforeClass
	public static void startAndDesign() throws Exception
	{
		theApp = ProgramDriver.start();
		theCard = theApp.theModifyCard;
		ProgramDriver.press(theApp.theDesignCard.theDesignButton);
		ProgramDriver.press(theApp.theModifyButton);
	}

	static void modify(String sAngleDelta, String sAngleFactor, String sChordDelta, String sChordFactor,
	                   String sTaper) throws Exception
	{
		// The values go into fields 0 to 4 in the order of the parameters.
		String sValues[] = { sAngleDelta, sAngleFactor, sChordDelta, sChordFactor, sTaper };
		for (int i = 0; i < sValues.length; i++)
			theCard.theText[i].setText(sValues[i]);
		ProgramDriver.press(theCard.theDoItButton);
	}

	@Test
	public void modifyChangesAnglesAndChords() throws Exception
	{
		String sBefore[] = theApp.theGeometryCard.theGeometryTable.getText().split("\n");
		modify("2", "1", "0", "1", "1");
		String sAfter[] = theApp.theGeometryCard.theGeometryTable.getText().split("\n");
		// the hub section (row 2) stands at 90 degrees plus alpha, where the 89.9 degree bound applies
		for (int i = 3; i < sBefore.length; i++)
			assertEquals(Double.parseDouble(sBefore[i].split("\t")[2]) + 2.0,
			             Double.parseDouble(sAfter[i].split("\t")[2]), 0.11);

		Propeller theProp = theApp.thePropeller;
		double dChord[] = theProp.dChord.clone();
		modify("0", "1", "0", "1.1", "0.5");
		for (int i = 0; i < theProp.nBladeSections; i++)
		{
			// dXi runs from 0 at the hub section to 1 at the tip section.
			double dXi = i / (theProp.nBladeSections - 1.0);
			// Each chord is scaled by 1.1 and floored at 0.001, then multiplied by 1 - 0.5 * dXi
			// so the tip keeps half, then floored again; a tip chord of 0.02 becomes 0.022 * 0.5 =
			// 0.011.
			assertEquals(Math.max(Math.max(dChord[i] * 1.1, 0.001) * (1 - 0.5 * dXi), 0.001), theProp.dChord[i], 1e-12);
		}

		// a field that does not parse changes nothing, and the geometry table says so
		double dBeta = theProp.dBeta[5];
		dChord = theProp.dChord.clone();
		modify("1", "1", "x", "2", "1");
		assertEquals(dBeta, theProp.dBeta[5], 0.0);
		assertEquals(dChord[5], theProp.dChord[5], 0.0);
		assertEquals("Parse error on input data!", theApp.theGeometryCard.theGeometryTable.getText());
	}

	@Test
	public void cloneButtonDetachesTheCardAndClosingBringsItBack() throws Exception
	{
		ProgramDriver.press((java.awt.Component)ProgramDriver.field(theCard, "theCloneButton"));
		Frame theFrame = theCard.theFrame;
		assertTrue(theFrame.isShowing());
		assertSame(theFrame, theCard.getParent());
		assertTrue(theCard.isShowing());
		assertTrue(theFrame.getWidth() >= theCard.getPreferredSize().width);
		assertTrue(theFrame.getHeight() >= theCard.getPreferredSize().height);
		assertTrue(theApp.theGeometryCard.isShowing());
		// While the card sits in its own frame, the Geometry button is marked active and the
		// Modify button is not.
		assertEquals(true, ProgramDriver.field(theApp.theGeometryButton, "bActive"));
		assertEquals(false, ProgramDriver.field(theApp.theModifyButton, "bActive"));

		// A closing event is posted as a window manager would send it, and the driver syncs before
		// the frame's cleanup is checked.
		java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(theFrame, WindowEvent.WINDOW_CLOSING));
		ProgramDriver.sync();
		assertNull(theCard.theFrame);
		assertSame(theApp.theCardStack, theCard.getParent());
		assertTrue(theCard.isShowing());
		assertEquals(true, ProgramDriver.field(theApp.theModifyButton, "bActive"));
		assertEquals(false, ProgramDriver.field(theApp.theGeometryButton, "bActive"));
	}
}
