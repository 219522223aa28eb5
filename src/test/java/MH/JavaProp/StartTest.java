/*
 * Starts the program, checks the Ready status and the initially shown design card, then presses
 * every tab in turn. After each press, exactly the matching card must show and only that tab's
 * private bActive flag must be set.
 */
package MH.JavaProp;

import MH.AeroTools.Util.TabButton;

import org.junit.Test;

import java.awt.Component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest
{
	@Test
	public void everyTabShowsItsCardAndIsMarkedActive() throws Exception
	{
		JavaProp theApp = ProgramDriver.start();
		assertEquals("Ready", theApp.theStatusLine.getText());
		assertTrue(theApp.theDesignCard.isShowing());
		// The two arrays pair by index, so tab i must show card i. Design comes last, so the first
		// press leaves the card visible at start.
		TabButton theTabs[] = { theApp.theAirfoilsButton, theApp.theGeometryButton, theApp.theModifyButton,
		                        theApp.theMultiAnalysisButton, theApp.theSingleAnalysisButton,
		                        theApp.theFlowFieldButton, theApp.theOptionsButton, theApp.theDesignButton };
		Component theCards[] = { theApp.theAirfoilsCard, theApp.theGeometryCard, theApp.theModifyCard,
		                         theApp.theMultiAnalysisCard, theApp.theSingleAnalysisCard,
		                         theApp.theFlowFieldCard, theApp.theOptionsCard, theApp.theDesignCard };
		for (int i = 0; i < theTabs.length; i++)
		{
			ProgramDriver.press(theTabs[i]);
			for (int j = 0; j < theTabs.length; j++)
			{
				assertEquals(i == j, theCards[j].isShowing());
				// bActive is read by reflection and compared as a boxed Boolean.
				assertEquals(i == j, ProgramDriver.field(theTabs[j], "bActive"));
			}
		}
	}
}
