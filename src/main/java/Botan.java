/*
 * Draws a text button centered on a point and tracks the mouse through update. update returns true
 * on the frame when a press that started inside is released inside. The mode set by update or by
 * active/deactive decides how paint draws the button.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class Botan
{
	// ëä
	private int  x;
	private int  y;
	private int  width;
	private int  height;
	private Color colBack;              // Ú¹µÖ
	private Color colMoji;              // íÛ»¤¤Ã
	private Color colWaku;              // ÐÛÚÝ 
	private Font font;                  // Ü¿Ü½(å¼ÔÞ)
	private FontMetrics fm;             // Ü¿Ü½ÞÁÊÞ
	private String str;                 // íÛ»¤î
	private boolean enabled;            // Ü¤Ü©
	// §Ü     
	private int  mojiX;
	private int  mojiY;
	private int  mode;                  //Ûô
	private static final int SUU_MODE      = 4;
	private static final int MODE_NORMAL   = 0;
	private static final int MODE_OVER     = 1;
	private static final int MODE_PUSH     = 2;
	private static final int MODE_DEACTIVE = 3;
	// ÑÏ 
	public Botan(int a_x, int a_y, String a_str, Font a_font, FontMetrics a_fm, Color a_colBack, Color a_colMoji, Color a_colWaku)
	{
		str = a_str;    // ³ÍÑÍíÛ»¤î
		font = a_font;
		fm = a_fm;
		colBack  = a_colBack;
		colMoji  = a_colMoji;
		colWaku  = a_colWaku;
		
		enabled = true;
		
		// Ò¹Ú¬·ç¼ò
		int mojiW = fm.stringWidth(str);
		int mojiH = fm.getHeight();
		mojiX = a_x - mojiW / 2;
		// The baseline sits a third of the font height below the center point.
		mojiY = a_y + mojiH / 3;
		// The frame is 20% larger than the text: a 100-pixel-wide label gets a 120-pixel frame
		// whose left edge is 60 pixels left of a_x, while the text starts 50 pixels left.
		width  = (int)(mojiW * 1.2);  // ¥Ï§Ü¼Ó»îÍØÌÓÚÍ¸¼ðã°Üµ¸í¢Ü´ÛÀÐÛÚÝ¼Óü·ç¼ò
		height = (int)(mojiH * 1.2);
		x = a_x - width  / 2;
		y = a_y - height / 2;
	}
	public void init()
	{
	}
	public boolean update(int a_x, int a_y, boolean a_click)
	{
		if(!enabled) return false;
		
		boolean flgClick = false;
		// Leaving the frame resets the mode to normal, so a press dragged out and released
		// elsewhere does not count as a click.
		if(a_x >= x && a_x < x + width && a_y >= y && a_y < y + height)
		{
			if(!a_click) 
			{
				if(mode == MODE_PUSH) flgClick = true;
				mode = MODE_OVER;
			}
			else mode = MODE_PUSH;
		}
		else mode = MODE_NORMAL;
		
		return flgClick;
	}
	public void paint(Graphics g)
	{
		switch(mode)
		{
		case MODE_NORMAL:
			g.setColor(colMoji);
			g.setFont(font);
			g.drawString(str, mojiX, mojiY);
			break;
		case MODE_OVER:
			g.setColor(colWaku);
			g.draw3DRect(x, y, width, height, true);
			g.setColor(colMoji);
			g.setFont(font);
			g.drawString(str, mojiX, mojiY);
			break;
		case MODE_PUSH:
			g.setColor(colWaku);
			// Pressed look: a sunken frame, with the text shifted down 2 pixels.
			g.draw3DRect(x, y, width, height, false);
			g.setColor(colMoji);
			g.setFont(font);
			g.drawString(str, mojiX, mojiY + 2);
			break;
		case MODE_DEACTIVE:
			g.setColor(colBack);
			g.setFont(font);
			g.drawString(str, mojiX, mojiY);
			break;
		}
	}
	public void active()
	{
		enabled = true;
		mode = MODE_NORMAL;
	}
	public void deactive()
	{
		enabled = false;
		mode = MODE_DEACTIVE;
	}
}
