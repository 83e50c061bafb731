import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * One line of text centred in an area. x and y are the top-left of the text box.
 */
public class Moji
{
	protected String str;
	protected Color col;
	protected Font font;
	protected int x;
	protected int y;
	protected int width;
	protected int height;
	protected int ascent;

	public void init(String a_str, Color a_col, Font a_font, FontMetrics a_fm, int a_w, int a_h)
	{
		str = a_str;
		col = a_col;
		font = a_font;
		width = a_fm.stringWidth(str);
		height = a_fm.getHeight();
		ascent = a_fm.getAscent();
		x = (a_w - width) / 2;
		y = (a_h - height) / 2;
	}
	public int getX() { return x; }
	public int getY() { return y; }
	public int getWidth() { return width; }
	public int getHeight() { return height; }
	public void setY(int a_y) { y = a_y; }

	public void paint(Graphics g)
	{
		g.setColor(col);
		g.setFont(font);
		g.drawString(str, x, y + ascent);
	}
}
