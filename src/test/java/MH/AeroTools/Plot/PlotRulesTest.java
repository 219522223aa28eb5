/*
 * Rule test for the stand-ins of the maker's helper library (Axis, ColorRamp, XYCanvas), written
 * from their callers in MH.JavaProp (not the original).
 */
package MH.AeroTools.Plot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class PlotRulesTest
{
	@Test
	public void axisStepsAreRoundAndLimitsAreMultiples()
	{
		assertEquals(0.05, Axis.StepSize(0.37), 1e-12);
		assertEquals(2.0, Axis.StepSize(12), 1e-12);
		assertEquals(500.0, Axis.StepSize(4500), 1e-9);
		assertEquals(1.0, Axis.StepSize(0), 0);
		assertEquals(0.4, Axis.UpperLimit(0.37, 0.05), 1e-12);
		assertEquals(0.3, Axis.UpperLimit(0.3, 0.1), 1e-12);
		assertEquals(14.0, Axis.UpperLimit(12.5, 2), 1e-12);
		assertEquals(4500.0, Axis.UpperLimit(4500, 500), 1e-9);
	}

	@Test
	public void colorRampInterpolatesAndHoldsEnds()
	{
		ColorRamp theRamp = new ColorRamp();
		theRamp.addPoint(1.0, new Color(255, 0, 0));
		theRamp.addPoint(-1.0, new Color(0, 0, 0));
		theRamp.addPoint(0.0, new Color(0, 0, 255));
		assertEquals(new Color(0, 0, 128), theRamp.getColor(-0.5));
		assertEquals(new Color(64, 0, 191), theRamp.getColor(0.25));
		assertEquals(new Color(0, 0, 255), theRamp.getColor(0.0));
		assertEquals(Color.black, theRamp.getColor(-5));
		assertEquals(Color.red, theRamp.getColor(7));
	}

	@Test
	public void canvasDrawsLinesAndFillsWhereTheScaleSays()
	{
		XYCanvas theCanvas = new XYCanvas();
		theCanvas.setScale(0, 10, 0, 10);
		theCanvas.setInsets(0, 0, 0, 0);
		theCanvas.beginPolygon(Color.red);
		theCanvas.addPoint(2, 5);
		theCanvas.addPoint(8, 5);
		theCanvas.endPolygon();
		theCanvas.beginPolygon(Color.blue);
		theCanvas.setFill(true);
		theCanvas.addPoint(2, 2);
		theCanvas.addPoint(4, 2);
		theCanvas.addPoint(4, 4);
		theCanvas.addPoint(2, 4);
		theCanvas.endPolygon();
		BufferedImage theImage = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		// the plot goes into a 100 x 100 rectangle at (10, 10): one unit is 10 pixels, y upwards
		theCanvas.RenderImage(theImage.getGraphics(), new Rectangle(10, 10, 100, 100), true);
		assertEquals(Color.red.getRGB(), theImage.getRGB(60, 60));
		assertEquals(Color.white.getRGB(), theImage.getRGB(60, 40));
		assertEquals(Color.white.getRGB(), theImage.getRGB(95, 60));
		assertEquals(Color.blue.getRGB(), theImage.getRGB(40, 80));
		assertNotEquals(Color.white.getRGB(), theImage.getRGB(5, 5));
	}
}
