/*
 * Stand-in for the maker's helper library, written from its callers in MH.JavaProp.
 * It is not the original class: it holds only the members that the program uses.
 */
package MH.AeroTools.Util;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A tab of a tab bar. A click makes it the active tab of its parent: it turns the other TabButtons
 * of the same parent inactive, then fires an ActionEvent.
 */
public class TabButton extends Canvas
{
	private String sCaption;
	private boolean bActive = false;
	private ActionListener theListener = null;

	public TabButton(String sCaption)
	{
		this(sCaption, null);
	}

	public TabButton(String sCaption, Color theBackColor)
	{
		this.sCaption = sCaption;
		if (theBackColor != null) setBackground(theBackColor);
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				onClick();
			}
		});
	}

	private void onClick()
	{
		if (getParent() != null)
		{
			Component theSiblings[] = getParent().getComponents();
			for (int i = 0; i < theSiblings.length; i++)
				if (theSiblings[i] instanceof TabButton) ((TabButton)theSiblings[i]).setActive(false);
		}
		setActive(true);
		if (theListener != null)
			theListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, sCaption));
	}

	/**
	 * Marks this tab as the active one (drawn raised, in the full colour and joined to the card below).
	 */
	public void setActive(boolean bActive)
	{
		this.bActive = bActive;
		repaint();
	}

	public void setCaption(String sCaption)
	{
		this.sCaption = sCaption;
		invalidate();
		repaint();
	}

	public void addActionListener(ActionListener l)
	{
		theListener = AWTEventMulticaster.add(theListener, l);
	}

	public Dimension getPreferredSize()
	{
		FontMetrics fm = getFontMetrics(getTabFont());
		return new Dimension(fm.stringWidth(sCaption) + 12, fm.getHeight() + 10);
	}

	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	private Font getTabFont()
	{
		return getFont() != null ? getFont() : new Font("SansSerif", Font.PLAIN, 12);
	}

	public void paint(Graphics g)
	{
		int w = getWidth() - 1, h = getHeight() - 1;
		int nTop = bActive ? 1 : 4;
		Color theBack = getBackground() != null ? getBackground() : Color.lightGray;
		g.setColor(bActive ? theBack : theBack.darker());
		g.fillRect(1, nTop, w - 1, h - nTop + 1);
		g.setColor(Color.black);
		g.drawLine(0, h, 0, nTop + 3);
		g.drawLine(0, nTop + 3, 3, nTop);
		g.drawLine(3, nTop, w - 3, nTop);
		g.drawLine(w - 3, nTop, w, nTop + 3);
		g.drawLine(w, nTop + 3, w, h);
		if (!bActive) g.drawLine(0, h, w, h);
		g.setFont(getTabFont());
		FontMetrics fm = g.getFontMetrics();
		g.drawString(sCaption, (getWidth() - fm.stringWidth(sCaption)) / 2,
		             nTop + (h - nTop + fm.getAscent() - fm.getDescent()) / 2);
	}
}
