/*
 * The shadow colour is the text colour passed through darker() twice. It is painted before
 * Moji.paint, so the main text lands on top, and the six-argument init sets the offset to 3 pixels
 * right and 3 down.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Raised text: a darker copy offset by (dx, dy) is drawn behind it.
 */
public class RittaiMoji extends Moji
{
	protected int dx;
	protected int dy;
	protected Color colKage;

	public void init(String a_str, Color a_col, Font a_font, FontMetrics a_fm, int a_w, int a_h)
	{
		init(a_str, a_col, a_font, a_fm, a_w, a_h, 3, 3);
	}
	public void init(String a_str, Color a_col, Font a_font, FontMetrics a_fm, int a_w, int a_h, int a_dx, int a_dy)
	{
		super.init(a_str, a_col, a_font, a_fm, a_w, a_h);
		dx = a_dx;
		dy = a_dy;
		colKage = a_col.darker().darker();
	}
	public void paint(Graphics g)
	{
		g.setColor(colKage);
		g.setFont(font);
		g.drawString(str, x + dx, y + ascent + dy);
		super.paint(g);
	}
}
