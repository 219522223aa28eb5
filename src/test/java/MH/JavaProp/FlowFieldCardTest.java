/*
 * Designs a propeller, runs the flow field analysis and renders the plot into a 600 by 400 image.
 * The test then checks the colours: blue upstream, red just behind the disk and greener farther
 * behind. Printing gives one page.
 */
package MH.JavaProp;

import org.junit.Test;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FlowFieldCardTest
{
	// the colour of the rendered plot at x, r in propeller radii (scale -2..2, insets 0.05)
	static Color colorAt(BufferedImage theImage, double x, double r)
	{
		// x from -2 to 2 maps onto 0.05 to 0.95 of the width; for x = -1.7: 600 * (0.05 + 0.9 *
		// 0.3 / 4) = 70.5, truncated to 70.
		int nX = (int)(theImage.getWidth() * (0.05 + 0.9 * (x + 2) / 4));
		// The vertical axis is flipped so r grows upward; for r = 0.4: 400 * (0.05 + 0.9 * 1.6 /
		// 4) = 164.
		int nY = (int)(theImage.getHeight() * (0.05 + 0.9 * (2 - r) / 4));
		return new Color(theImage.getRGB(nX, nY));
	}

	@Test
	public void analyzeDrawsTheVelocityFieldAndPrints() throws Exception
	{
		JavaProp theApp = ProgramDriver.start();
		FlowFieldCard theCard = theApp.theFlowFieldCard;
		ProgramDriver.press(theApp.theDesignCard.theDesignButton);
		ProgramDriver.press(theApp.theFlowFieldButton);
		ProgramDriver.press(theCard.theAnalyzeButton);

		BufferedImage theImage = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
		Graphics g = theImage.getGraphics();
		theCard.theFlowField.RenderImage(g, new Rectangle(0, 0, 600, 400), true);
		g.dispose();
		Color theUpstream = colorAt(theImage, -1.7, 0.4);
		Color theBehind = colorAt(theImage, 0.4, 0.4);
		Color theFarBehind = colorAt(theImage, 1.7, 0.4);
		assertTrue(theUpstream.toString(), theUpstream.getBlue() > 200 && theUpstream.getRed() < 100);
		assertTrue(theBehind.toString(), theBehind.getRed() > 200 && theBehind.getBlue() < 100);
		// The slipstream colour far behind has more green than the colour just behind the disk.
		assertTrue(theFarBehind.toString(), theFarBehind.getGreen() > theBehind.getGreen());

		ProgramDriver.PRINTED.delete();
		ProgramDriver.press(theCard.thePrintButton);
		assertEquals(1, ProgramDriver.countPages(ProgramDriver.answerPrintDialog()));
	}
}
