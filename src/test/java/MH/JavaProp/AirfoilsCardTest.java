/*
 * Drives a running program through its Airfoils card and checks that the airfoil and angle chosen
 * for station 1 reach the propeller's airfoil and angle distributions, the polar plot caption, and
 * the chords and geometry table of the next design. The type helper sends key events on the event
 * thread, so the field reacts to a typed key as it does to real keyboard input.
 */
package MH.JavaProp;

import org.junit.Test;

import java.awt.Choice;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.event.KeyEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AirfoilsCardTest
{
	// types a key into the field as the keyboard does: pressed, typed, released
	static void type(TextField theField, char c) throws Exception
	{
		// The pressed and released events carry the key code for the character, while the typed
		// event must carry VK_UNDEFINED, since AWT rejects a KEY_TYPED event with any other code.
		int nCode = KeyEvent.getExtendedKeyCodeForChar(c);
		long t = System.currentTimeMillis();
		// invokeAndWait dispatches all three events on the event dispatch thread and returns only
		// after they are handled, so the caller's next assertion already sees their effect.
		EventQueue.invokeAndWait(() -> {
			theField.dispatchEvent(new KeyEvent(theField, KeyEvent.KEY_PRESSED, t, 0, nCode, c));
			theField.dispatchEvent(new KeyEvent(theField, KeyEvent.KEY_TYPED, t, 0, KeyEvent.VK_UNDEFINED, c));
			theField.dispatchEvent(new KeyEvent(theField, KeyEvent.KEY_RELEASED, t, 0, nCode, c));
		});
	}

	@Test
	public void chosenAirfoilAndAngleShapeTheNextDesign() throws Exception
	{
		JavaProp theApp = ProgramDriver.start();
		ProgramDriver.press(theApp.theDesignCard.theDesignButton);
		// A copy is kept so the later comparison measures against the first design's chords even
		// if the array is refilled in place.
		double dChord[] = theApp.thePropeller.dChord.clone();
		ProgramDriver.press(theApp.theAirfoilsButton);

		Choice theChoice = theApp.theAirfoilsCard.theAirfoilChoice[1];
		TextField theAngle = ((TextField[])ProgramDriver.field(theApp.theAirfoilsCard, "theText"))[1];
		Object thePolar = ProgramDriver.field(theApp.theAirfoilsCard, "theCanvas");
		assertEquals(5, theChoice.getItemCount());
		theAngle.setText("5");
		ProgramDriver.choose(theChoice, 3);
		// Choice index 3 shows up as airfoil number 4 in the strak, one above the index.
		assertEquals(4, theApp.thePropeller.theAFStrak.nAirfoilNo[1]);
		// Station 1 lies at 1/3 on the scale read by getValue.
		assertEquals(5.0, theApp.thePropeller.theAlfaStrak.getValue(1 / 3.0), 0.0);
		assertEquals(theChoice.getItem(3), ProgramDriver.field(thePolar, "sCaption"));

		ProgramDriver.press(theApp.theDesignCard.theDesignButton);
		assertTrue(Math.abs(theApp.thePropeller.dChord[7] - dChord[7]) > 1e-4);
		// r/R = 0.35 lies at the airfoil station r/R = 1/3
		String sRow[] = theApp.theGeometryCard.theGeometryTable.getText().split("\n")[2 + 7].split("\t");
		assertEquals("0.3500", sRow[0]);
		assertEquals(theChoice.getItem(3), sRow[7]);

		// an angle that does not parse counts as 0 degrees
		theAngle.setText("abc");
		ProgramDriver.choose(theChoice, 3);
		assertEquals(0.0, theApp.thePropeller.theAlfaStrak.getValue(1 / 3.0), 0.0);

		// a typed digit counts at once, not one key later
		theAngle.setText("");
		type(theAngle, '7');
		assertEquals("7", theAngle.getText());
		assertEquals(7.0, theApp.thePropeller.theAlfaStrak.getValue(1 / 3.0), 0.0);
	}
}
