package MH.AeroTools.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Rules of the TextTable stand-in that the cards rely on: text and HTML forms of the rows,
 * literal replacement, fitting the tab step, and rendering.
 */
public class TextTableRulesTest
{
	private static final Font theFont = new Font("SansSerif", Font.PLAIN, 12);

	@Test
	public void textAndHtmlKeepRowsCaptionsAndCells()
	{
		TextTable theTable = new TextTable();
		theTable.addCaptionRow("r/R\tc/R\tH");
		theTable.addRow("0.5\t1,25\t ");
		theTable.addRow("a & <b>\t\tSpinner\t");
		theTable.addRow("");
		String sText = "r/R\tc/R\tH\n0.5\t1,25\t \na & <b>\t\tSpinner\t\n";
		assertEquals(sText, theTable.getText());

		String sHTML = theTable.getHTML();
		assertTrue(sHTML.contains("<table>") && sHTML.contains("<th>r/R</th>") && sHTML.contains("a &amp; &lt;b&gt;"));
		// the markup alone holds no '.' or ',': onLocaleChanged swaps them in the whole string
		String sMarkup = sHTML.replaceAll(">[^<]*<", "><");
		assertFalse(sMarkup.contains(".") || sMarkup.contains(","));

		TextTable theCopy = new TextTable();
		theCopy.setHTML(sHTML);
		assertEquals(sText, theCopy.getText());
		assertEquals(sHTML, theCopy.getHTML());

		// the cards' decimal separator swap only touches the cell text
		theCopy.setHTML(sHTML.replace('.', ','));
		assertEquals(sText.replace('.', ','), theCopy.getText());

		// setText makes the lines plain rows: no caption cells remain
		theCopy.setText("x\ty\nz");
		assertEquals("x\ty\nz", theCopy.getText());
		assertFalse(theCopy.getHTML().contains("<th>"));
		theCopy.removeAll();
		assertEquals("", theCopy.getText());
	}

	@Test
	public void replaceAllReplacesEveryOccurrenceLiterally()
	{
		assertEquals("1,5,7", TextTable.replaceAll("1.5.7", ".", ","));
		assertEquals("a+b+", TextTable.replaceAll("a*b*", "*", "+"));
		assertEquals("a\nb\n\nc", TextTable.replaceAll("a\r\nb\r\n\r\nc", "\r\n", "\n"));
		assertEquals("ba", TextTable.replaceAll("aaa", "aa", "b"));
		assertEquals("\u03b2 x \u03b2", TextTable.replaceAll("beta x beta", "beta", "\u03b2"));
	}

	@Test
	public void negativeTabStepFitsTheWidestCell()
	{
		TextTable theWide = new TextTable();
		theWide.setFont(theFont);
		theWide.addRow("1\tWWWWWWWWWW\t2");
		theWide.setTabStep(-1);
		assertTrue(theWide.getTabStep() >= theWide.getFontMetrics(theFont).stringWidth("WWWWWWWWWW"));

		TextTable theNarrow = new TextTable();
		theNarrow.setFont(theFont);
		theNarrow.addRow("1\tii\t2");
		theNarrow.setTabStep(-1);
		assertTrue(theNarrow.getTabStep() >= theNarrow.getFontMetrics(theFont).stringWidth("ii"));
		assertTrue(theNarrow.getTabStep() < theWide.getTabStep());

		// the preferred size follows the tab step and the most cells in a row
		assertEquals(3 * theWide.getTabStep(), theWide.getPreferredSize().width);
	}

	@Test
	public void renderImageHeightGrowsWithTheRows()
	{
		BufferedImage theImage = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = theImage.createGraphics();
		TextTable theTable = new TextTable();
		theTable.setTabStep(60);
		theTable.setAlignment(2);
		theTable.addCaptionRow("v\tT");
		theTable.addRow("1.0\t2.0\t3.0");
		Dimension theTwoRows = theTable.RenderImage(new Point(10, 10), g);
		theTable.addRow("4.0\t5.0");
		Dimension theThreeRows = theTable.RenderImage(new Point(10, 10), g);
		g.dispose();
		assertEquals(180, theTwoRows.width);
		assertTrue(theTwoRows.height > 0 && theThreeRows.height > theTwoRows.height);
		assertEquals(theThreeRows.height, theTable.getPreferredSize().height);
	}
}
