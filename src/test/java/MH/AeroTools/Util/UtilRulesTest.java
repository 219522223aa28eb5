package MH.AeroTools.Util;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UtilRulesTest
{
	@Test
	public void valueStrakInterpolatesBetweenStationsInAnyOrderAndHoldsTheEnds()
	{
		ValueStrak theStrak = new ValueStrak(3);
		theStrak.setValue(0, 1.0, 4.0);
		theStrak.setValue(1, 0.2, 0.0);
		theStrak.setValue(2, 0.6, 2.0);
		assertEquals(1.0, theStrak.getValue(0.4), 1e-12);
		assertEquals(3.0, theStrak.getValue(0.8), 1e-12);
		assertEquals(2.0, theStrak.getValue(0.6), 1e-12);
		assertEquals(0.0, theStrak.getValue(0.0), 1e-12);
		assertEquals(4.0, theStrak.getValue(1.5), 1e-12);
	}

	@Test
	public void tagHelpersFindTheirLinesAndLeaveAMissingBlockUnread() throws Exception
	{
		LayoutPanel thePanel = new LayoutPanel("Test", "Test", 1, false);
		StringWriter theText = new StringWriter();
		PrintWriter out = new PrintWriter(theText);
		out.println("<First>");
		thePanel.saveTagged(out, "Count", "2");
		thePanel.saveTagged(out, "Value", "a b");
		out.println("</First>");
		out.println("<Second>");
		thePanel.saveTagged(out, "Value", "c");
		out.println("</Second>");
		out.close();

		BufferedReader in = new BufferedReader(new StringReader(theText.toString()));
		assertFalse(thePanel.beginTag(in, "Missing"));
		assertTrue(thePanel.beginTag(in, "First"));
		assertEquals("2", thePanel.readTagged(in, "Count"));
		// the rest of a block is skipped by endTag
		thePanel.endTag(in, "First");
		assertTrue(thePanel.beginTag(in, "Second"));
		assertNull(thePanel.readTagged(in, "Count"));
		assertEquals("c", thePanel.readTagged(in, "Value"));
	}
}
