/*
 * Starts the program with system properties in place of applet parameters and checks each one's
 * effect: German captions and decimal comma, font size, background colour, and the number of blade
 * sections after a design.
 */
package MH.JavaProp;

import org.junit.Test;

import java.awt.Color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartParametersTest
{
	@Test
	public void systemPropertiesStandInForAppletParameters() throws Exception
	{
		JavaProp theApp = ProgramDriver.start("Country=GERMANY", "BladeElements=10", "FontSize=14",
		                                      "ToolbarColor=#80C0FF", "ScreenCharset=ASCII");
		assertEquals("Entwurf", ProgramDriver.field(theApp.theDesignButton, "sCaption"));
		assertEquals("0,350", theApp.theDesignCard.theText[DesignCard.IDX_DIAMETER].getText());
		assertEquals(14, theApp.getFont().getSize());
		assertEquals(new Color(0x80, 0xC0, 0xFF), theApp.getBackground());
		ProgramDriver.press(theApp.theDesignCard.theDesignButton);
		// Ten blade elements give 11 sections.
		assertEquals(11, theApp.thePropeller.nBladeSections);
		String sGeometry = theApp.theGeometryCard.theGeometryTable.getText();
		assertTrue(sGeometry, sGeometry.startsWith("r/R\tc/R\tbeta\t"));
		// Two header rows come before the eleven section rows.
		assertEquals(2 + 11, sGeometry.split("\n").length);
	}
}
