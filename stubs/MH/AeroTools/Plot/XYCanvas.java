/*
 * Stand-in for the maker's helper library, written from its callers in MH.JavaProp.
 * It is not the original class: it holds only the members that the program uses.
 */
package MH.AeroTools.Plot;

import MH.MHPackageGlobals;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * A canvas that plots polylines, filled polygons and text labels in user coordinates, with
 * optional axes, grid, legend and caption. It paints through an offscreen image and can render
 * itself into any rectangle of any Graphics (for printing).
 */
public class XYCanvas extends Canvas
{
	// one polyline or filled polygon
	private static class Poly
	{
		Color theColor;
		int nStyle, nCount;
		String sLabel;
		boolean bFill;
		double[] dX = new double[4], dY = new double[4];
	}

	private record Text(String sText, double dX, double dY, double dSize, int nAlign, Color theColor) {}

	private final ArrayList<Poly> thePolys = new ArrayList<>();
	private final ArrayList<Text> theTexts = new ArrayList<>();
	private Poly theCurrent;
	private Dimension thePreferred;
	private String sCaption;
	private double dXMin = 0, dXMax = 1, dYMin = 0, dYMax = 1;
	private boolean bEqualScale, bLegend;
	private double[] dInsets = {0.05, 0.15, 0.05, 0.05};
	// per axis, index 0 = x, 1 = y; a major step of 0 means automatic ticks
	private final boolean[] bAxis = new boolean[2], bGrid = new boolean[2];
	private final double[] dMajor = new double[2], dMinor = new double[2];
	private final int[] nDigits = new int[2];
	private final String[] sAxisLabel = new String[2];
	private BufferedImage theImage;
	private boolean bValid;
	// transform of the rendering in progress: pixel = offset + value * scale
	private double dOX, dOY, dSX, dSY, dF;
	private int[] nPX = new int[64], nPY = new int[64];

	/**
	 * Sets the size reported by getPreferredSize.
	 */
	public void setPreferredSize(int nWidth, int nHeight)
	{
		thePreferred = new Dimension(nWidth, nHeight);
		setInvalid();
	}

	/**
	 * Returns the size set by setPreferredSize (the default Canvas size if none was set).
	 */
	@Override
	public Dimension getPreferredSize()
	{
		return thePreferred != null ? new Dimension(thePreferred) : super.getPreferredSize();
	}

	/**
	 * Sets the caption drawn centred at the top.
	 */
	public void setCaption(String sNewCaption)
	{
		sCaption = sNewCaption;
		setInvalid();
	}

	/**
	 * Sets the x range; y gets the same scale, centred on 0, its range following from the plot
	 * area's aspect ratio.
	 */
	public void setScale(double dNewXMin, double dNewXMax)
	{
		dXMin = dNewXMin;
		dXMax = dNewXMax;
		bEqualScale = true;
		setInvalid();
	}

	/**
	 * Sets the x and y ranges independently.
	 */
	public void setScale(double dNewXMin, double dNewXMax, double dNewYMin, double dNewYMax)
	{
		setScale(dNewXMin, dNewXMax);
		dYMin = dNewYMin;
		dYMax = dNewYMax;
		bEqualScale = false;
	}

	/**
	 * Sets the margins around the plot area as fractions of the width (left, right) and height
	 * (top, bottom).
	 */
	public void setInsets(double dLeft, double dTop, double dRight, double dBottom)
	{
		dInsets = new double[] {dLeft, dTop, dRight, dBottom};
		setInvalid();
	}

	/**
	 * Shows axis 'x' or 'y' with the given label and ticks chosen by Axis.StepSize from the scale.
	 */
	public void setAxis(char cAxis, String sLabel)
	{
		setAxis(cAxis, 0, 0, 0, sLabel);
	}

	/**
	 * Shows axis 'x' or 'y' with the given tick steps, fraction digits of the tick labels and label.
	 */
	public void setAxis(char cAxis, double dMajorStep, double dMinorStep, int nFractionDigits, String sLabel)
	{
		int i = index(cAxis);
		dMajor[i] = dMajorStep;
		dMinor[i] = dMinorStep;
		nDigits[i] = nFractionDigits;
		sAxisLabel[i] = sLabel;
		bAxis[i] = true;
		setInvalid();
	}

	/**
	 * Shows or hides axis 'x' or 'y'.
	 */
	public void setAxisVisible(char cAxis, boolean bVisible)
	{
		bAxis[index(cAxis)] = bVisible;
		setInvalid();
	}

	/**
	 * Shows or hides the grid lines at the major ticks of axis 'x' or 'y' (off by default).
	 */
	public void setGridVisible(char cAxis, boolean bVisible)
	{
		bGrid[index(cAxis)] = bVisible;
		setInvalid();
	}

	/**
	 * Shows or hides the legend of the labelled polygons.
	 */
	public void setLegendVisible(boolean bVisible)
	{
		bLegend = bVisible;
		setInvalid();
	}

	/**
	 * Drops all polygons and labels; scale, axes and caption stay.
	 */
	public void removeAll()
	{
		thePolys.clear();
		theTexts.clear();
		theCurrent = null;
		setInvalid();
	}

	/**
	 * Starts a plain polyline in the given colour.
	 */
	public void beginPolygon(Color theColor)
	{
		beginPolygon(theColor, 0, null);
	}

	/**
	 * Starts a polyline: style 0 plain, positive draws marker kind nStyle at each point, negative
	 * draws dashes.
	 */
	public void beginPolygon(Color theColor, int nStyle)
	{
		beginPolygon(theColor, nStyle, null);
	}

	/**
	 * Starts a polyline with a style (see above) and a legend label (null for none).
	 */
	public void beginPolygon(Color theColor, int nStyle, String sLabel)
	{
		theCurrent = new Poly();
		theCurrent.theColor = theColor;
		theCurrent.nStyle = nStyle;
		theCurrent.sLabel = sLabel;
		thePolys.add(theCurrent);
		setInvalid();
	}

	/**
	 * Adds a point in user coordinates to the current polygon.
	 */
	public void addPoint(double dX, double dY)
	{
		if (theCurrent == null) beginPolygon(Color.black);
		Poly p = theCurrent;
		if (p.nCount == p.dX.length)
		{
			p.dX = java.util.Arrays.copyOf(p.dX, 2 * p.nCount);
			p.dY = java.util.Arrays.copyOf(p.dY, 2 * p.nCount);
		}
		p.dX[p.nCount] = dX;
		p.dY[p.nCount++] = dY;
		setInvalid();
	}

	/**
	 * Fills (true) the current polygon instead of drawing its outline.
	 */
	public void setFill(boolean bFill)
	{
		if (theCurrent != null) theCurrent.bFill = bFill;
		setInvalid();
	}

	/**
	 * Ends the current polygon.
	 */
	public void endPolygon()
	{
		theCurrent = null;
		setInvalid();
	}

	/**
	 * Adds a text whose baseline is anchored at (dX, dY) in user coordinates; nAlignment 0 left,
	 * 1 centre, 2 right; dFontSize in points.
	 */
	public void addLabel(String sText, double dX, double dY, double dFontSize, int nAlignment, Color theColor)
	{
		theTexts.add(new Text(sText, dX, dY, dFontSize, nAlignment, theColor));
		setInvalid();
	}

	/**
	 * Forces the next painting to render the plot afresh.
	 */
	public void setInvalid()
	{
		bValid = false;
	}

	/**
	 * Paints without clearing first, avoiding flicker.
	 */
	@Override
	public void update(Graphics g)
	{
		paint(g);
	}

	/**
	 * Paints the plot from the offscreen image, rendering it anew when invalid or resized.
	 */
	@Override
	public void paint(Graphics g)
	{
		int nW = getWidth(), nH = getHeight();
		if (nW <= 0 || nH <= 0) return;
		if (!bValid || theImage == null || theImage.getWidth() != nW || theImage.getHeight() != nH)
		{
			theImage = new BufferedImage(nW, nH, BufferedImage.TYPE_INT_RGB);
			Graphics gImage = theImage.getGraphics();
			RenderImage(gImage, new Rectangle(0, 0, nW, nH), true);
			gImage.dispose();
			bValid = true;
		}
		g.drawImage(theImage, 0, 0, null);
	}

	/**
	 * Draws the whole plot (caption, grid, axes, polygons, labels, legend) scaled into theRect of
	 * g, within g's clip, which is left unchanged. bBackground fills the rectangle white first.
	 */
	public void RenderImage(Graphics gOut, Rectangle theRect, boolean bBackground)
	{
		Graphics g = gOut.create();
		try
		{
			g.clipRect(theRect.x, theRect.y, theRect.width, theRect.height);
			int nRef = getWidth() > 0 ? getWidth() : (thePreferred != null ? thePreferred.width : theRect.width);
			dF = nRef > 0 ? theRect.width / (double)nRef : 1.0;
			if (bBackground)
			{
				g.setColor(Color.white);
				g.fillRect(theRect.x, theRect.y, theRect.width, theRect.height);
			}
			int nL = theRect.x + (int)Math.round(dInsets[0] * theRect.width);
			int nT = theRect.y + (int)Math.round(dInsets[1] * theRect.height);
			int nW = Math.max(1, theRect.x + theRect.width - (int)Math.round(dInsets[2] * theRect.width) - nL);
			int nH = Math.max(1, theRect.y + theRect.height - (int)Math.round(dInsets[3] * theRect.height) - nT);
			double[] dMin = {dXMin, dYMin}, dMax = {dXMax, dYMax};
			if (bEqualScale)
			{
				dMin[1] = -0.5 * (dXMax - dXMin) * nH / nW;
				dMax[1] = -dMin[1];
			}
			dSX = nW / (dMax[0] != dMin[0] ? dMax[0] - dMin[0] : 1.0);
			dSY = -nH / (dMax[1] != dMin[1] ? dMax[1] - dMin[1] : 1.0);
			dOX = nL - dMin[0] * dSX;
			dOY = nT + nH - dMin[1] * dSY;

			// grid at the major ticks
			g.setColor(Color.lightGray);
			for (int i = 0; i < 2; i++)
				if (bGrid[i])
					for (double v : ticks(dMin[i], dMax[i], major(i, dMin[i], dMax[i])))
						if (i == 0) g.drawLine(px(v), nT, px(v), nT + nH);
						else g.drawLine(nL, py(v), nL + nW, py(v));

			// polygons, clipped to the plot area
			Graphics gPlot = g.create();
			gPlot.clipRect(nL, nT, nW + 1, nH + 1);
			for (Poly p : thePolys)
			{
				if (nPX.length < p.nCount)
				{
					nPX = new int[2 * p.nCount];
					nPY = new int[2 * p.nCount];
				}
				for (int i = 0; i < p.nCount; i++)
				{
					nPX[i] = px(p.dX[i]);
					nPY[i] = py(p.dY[i]);
				}
				gPlot.setColor(p.theColor);
				drawPoly(gPlot, nPX, nPY, p.nCount, p.nStyle, p.bFill);
			}
			gPlot.dispose();

			// axes along the bottom and left edge of the plot area
			g.setColor(Color.black);
			g.setFont(font(Font.PLAIN, 9));
			FontMetrics fm = g.getFontMetrics();
			int nTick = (int)Math.round(4 * dF);
			for (int i = 0; i < 2; i++)
			{
				if (!bAxis[i]) continue;
				double dStep = major(i, dMin[i], dMax[i]);
				double dMinorStep = dMajor[i] > 0 ? dMinor[i] : minor(dStep);
				if (i == 0) g.drawLine(nL, nT + nH, nL + nW, nT + nH);
				else g.drawLine(nL, nT, nL, nT + nH);
				if (dMinorStep > 0)
					for (double v : ticks(dMin[i], dMax[i], dMinorStep))
						if (i == 0) g.drawLine(px(v), nT + nH, px(v), nT + nH - nTick / 2);
						else g.drawLine(nL, py(v), nL + nTick / 2, py(v));
				NumberFormat theFormat = NumberFormat.getNumberInstance(MHPackageGlobals.getLocale());
				theFormat.setGroupingUsed(false);
				int nFrac = dMajor[i] > 0 ? nDigits[i] : Math.max(0, (int)Math.ceil(-Math.log10(dStep) - 1e-9));
				theFormat.setMinimumFractionDigits(nFrac);
				theFormat.setMaximumFractionDigits(nFrac);
				for (double v : ticks(dMin[i], dMax[i], dStep))
				{
					String s = theFormat.format(Math.abs(v) < 1e-9 * dStep ? 0.0 : v);
					if (i == 0)
					{
						g.drawLine(px(v), nT + nH, px(v), nT + nH - nTick);
						g.drawString(s, px(v) - fm.stringWidth(s) / 2, nT + nH + 2 + fm.getAscent());
					}
					else
					{
						g.drawLine(nL, py(v), nL + nTick, py(v));
						g.drawString(s, nL - 3 - fm.stringWidth(s), py(v) + (fm.getAscent() - fm.getDescent()) / 2);
					}
				}
				if (sAxisLabel[i] != null)
				{
					if (i == 0) g.drawString(sAxisLabel[i], nL + nW - 2 - fm.stringWidth(sAxisLabel[i]), nT + nH - nTick - 3);
					else g.drawString(sAxisLabel[i], nL + nTick + 3, nT + fm.getAscent());
				}
			}

			// free text labels
			for (Text t : theTexts)
			{
				g.setColor(t.theColor());
				g.setFont(font(Font.PLAIN, t.dSize()));
				int nWidth = g.getFontMetrics().stringWidth(t.sText());
				g.drawString(t.sText(), px(t.dX()) - nWidth * Math.max(0, Math.min(2, t.nAlign())) / 2, py(t.dY()));
			}

			if (bLegend) drawLegend(g, nL + nW, nT);

			if (sCaption != null)
			{
				g.setColor(Color.black);
				g.setFont(font(Font.BOLD, 12));
				fm = g.getFontMetrics();
				g.drawString(sCaption, theRect.x + (theRect.width - fm.stringWidth(sCaption)) / 2, theRect.y + 2 + fm.getAscent());
			}
		}
		finally
		{
			g.dispose();
		}
	}

	// draws the legend box with its top right corner near (nRight, nTop)
	private void drawLegend(Graphics g, int nRight, int nTop)
	{
		ArrayList<Poly> theEntries = new ArrayList<>();
		for (Poly p : thePolys)
			if (p.sLabel != null && p.sLabel.length() > 0) theEntries.add(p);
		if (theEntries.isEmpty()) return;
		g.setFont(font(Font.PLAIN, 9));
		FontMetrics fm = g.getFontMetrics();
		int nSample = (int)Math.round(20 * dF), nPad = (int)Math.round(4 * dF), nLine = fm.getHeight(), nText = 0;
		for (Poly p : theEntries) nText = Math.max(nText, fm.stringWidth(p.sLabel));
		int nW = 3 * nPad + nSample + nText, nH = nLine * theEntries.size() + 2 * nPad;
		int x = nRight - nPad - nW, y = nTop + nPad;
		g.setColor(Color.white);
		g.fillRect(x, y, nW, nH);
		g.setColor(Color.black);
		g.drawRect(x, y, nW, nH);
		for (Poly p : theEntries)
		{
			int yc = y + nPad + nLine / 2;
			g.setColor(p.theColor);
			if (p.bFill) g.fillRect(x + nPad, yc - nLine / 3, nSample, 2 * (nLine / 3));
			else
			{
				drawPoly(g, new int[] {x + nPad, x + nPad + nSample}, new int[] {yc, yc}, 2, Math.min(0, p.nStyle), false);
				if (p.nStyle > 0) drawMarker(g, x + nPad + nSample / 2, yc, p.nStyle);
			}
			g.setColor(Color.black);
			g.drawString(p.sLabel, x + 2 * nPad + nSample, yc + (fm.getAscent() - fm.getDescent()) / 2);
			y += nLine;
		}
	}

	// draws n pixel points as filled polygon, plain or dashed polyline, plus markers for nStyle > 0
	private void drawPoly(Graphics g, int[] nX, int[] nY, int n, int nStyle, boolean bFill)
	{
		if (bFill) g.fillPolygon(nX, nY, n);
		else if (nStyle >= 0) g.drawPolyline(nX, nY, n);
		else
		{
			// dashes drawn segment by segment, the pattern continuing over the corners
			double dDash = 6 * dF, dPeriod = 10 * dF, dPos = 0;
			for (int i = 1; i < n; i++)
			{
				double dLen = Math.hypot(nX[i] - nX[i - 1], nY[i] - nY[i - 1]);
				for (double s = 0; s < dLen; )
				{
					double dPhase = dPos % dPeriod;
					double dEnd = Math.min(dLen, s + Math.max(1e-3, (dPhase < dDash ? dDash : dPeriod) - dPhase));
					if (dPhase < dDash)
						g.drawLine(lerp(nX, i, s / dLen), lerp(nY, i, s / dLen), lerp(nX, i, dEnd / dLen), lerp(nY, i, dEnd / dLen));
					dPos += dEnd - s;
					s = dEnd;
				}
			}
		}
		if (nStyle > 0 && !bFill)
			for (int i = 0; i < n; i++) drawMarker(g, nX[i], nY[i], nStyle);
	}

	// draws marker kind nStyle (square, circle, cross, triangle, repeating) centred at (x, y)
	private void drawMarker(Graphics g, int x, int y, int nStyle)
	{
		int s = Math.max(2, (int)Math.round(3 * dF));
		switch ((nStyle - 1) % 4)
		{
			case 0 -> g.drawRect(x - s, y - s, 2 * s, 2 * s);
			case 1 -> g.drawOval(x - s, y - s, 2 * s, 2 * s);
			case 2 ->
			{
				g.drawLine(x - s, y, x + s, y);
				g.drawLine(x, y - s, x, y + s);
			}
			default -> g.drawPolygon(new int[] {x - s, x + s, x}, new int[] {y + s, y + s, y - s}, 3);
		}
	}

	private static int lerp(int[] n, int i, double dT)
	{
		return (int)Math.round(n[i - 1] + dT * (n[i] - n[i - 1]));
	}

	// user to pixel coordinates, kept within a range Graphics handles safely
	private int px(double dX)
	{
		return (int)Math.max(-1e5, Math.min(1e5, Math.round(dOX + dX * dSX)));
	}

	private int py(double dY)
	{
		return (int)Math.max(-1e5, Math.min(1e5, Math.round(dOY + dY * dSY)));
	}

	private Font font(int nStyle, double dSize)
	{
		return new Font("SansSerif", nStyle, Math.max(1, (int)Math.round(dSize * dF)));
	}

	private static int index(char cAxis)
	{
		return cAxis == 'y' || cAxis == 'Y' ? 1 : 0;
	}

	// major tick step of axis i: the one set, or a round step for the range
	private double major(int i, double dMin, double dMax)
	{
		return dMajor[i] > 0 ? dMajor[i] : Axis.StepSize(Math.abs(dMax - dMin));
	}

	// automatic minor step: a fifth of the major step, a quarter if that starts with a 2
	private static double minor(double dStep)
	{
		double dPow = Math.pow(10, Math.floor(Math.log10(dStep) + 1e-9));
		return dStep / (Math.round(dStep / dPow) == 2 ? 4 : 5);
	}

	// the multiples of dStep within [dMin, dMax]; none if there would be too many
	private static double[] ticks(double dMin, double dMax, double dStep)
	{
		if (dMin > dMax)
		{
			double d = dMin;
			dMin = dMax;
			dMax = d;
		}
		if (!(dStep > 0) || (dMax - dMin) / dStep > 1000) return new double[0];
		long nFirst = (long)Math.ceil(dMin / dStep - 1e-6), nLast = (long)Math.floor(dMax / dStep + 1e-6);
		double[] d = new double[(int)Math.max(0, nLast - nFirst + 1)];
		for (int i = 0; i < d.length; i++) d[i] = (nFirst + i) * dStep;
		return d;
	}
}
