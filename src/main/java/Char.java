/*
 * Abstract moving object with a center point (x, y), a hit box of nx by ny and a per-tick speed
 * that update adds to the position while enabled; subclasses supply the drawing.
 */
import java.awt.Color;
import java.awt.Graphics;

public abstract class Char extends Sprite
{
	// Æ É Ï 
	protected int x;
	protected int y;
	protected int nx;
	protected int ny;
	protected int Xspeed;
	protected int Yspeed;
	
	// ÑÏ 
	Char(int a_nx, int a_ny)
	{
		nx = a_nx;
		ny = a_ny;
	}
	
	public void init() // Ê­Ï 
	{
		x = 0;
		y = 0;
		Xspeed = 0;
		Yspeed = 0;
	}
	public void init(int a_x, int a_y) // Ú¹µÖÞÑÙÞÐ
	{
		x = a_x;
		y = a_y;
		Xspeed = 0;
		Yspeed = 0;
	}
	public void update() // Ó¹Ú¬·ç
	{
		if(!enabled) return;
		
		// ¼Óü
		x += Xspeed;
		y += Yspeed;
	}
	public void paint(Graphics g) // â»¸ºÛ´²Ü·ç¼ò²ÚÜ©Á¯Í×Óë¾¢§ÜÓëÄÌÏÊ·ç¼ò
	{
	}
	
	// ¸¹ÓîÏä°ÂÁ§ÊÞÊ²
	protected void paintHani(Graphics g) // ¸¹ÓîÏä°ÂÁ§ÊÞÊ² ¾¢
	{
		g.setColor(Color.green);
		g.drawRect(x - (nx >> 1), y - (ny >> 1), nx, ny);
	}
	public boolean atariHantei(Char ch) // ¸¹ÓîÏä°ÂÁ§ÊÞÊ²
	{
		if(enabled && ch.enabled)
		{
			// Strict overlap test of two boxes around their centers, with sizes halved and rounded
			// down: two 16-wide boxes hit at 15 pixels apart but not at 16.
			if(ch.x > x - (ch.nx >> 1) - (nx >> 1) && ch.x < x + (ch.nx >> 1) + (nx >> 1) &&
				ch.y > y - (ch.ny >> 1) - (ny >> 1) && ch.y < y + (ch.ny >> 1) + (ny >> 1)) return true;
		}
		return false;
	}
	public boolean atariHantei(int ax, int ay, int ax0, int ay0) // ¸¹ÓîÏä°ÂÁ§ÊÞÊ² Åç¹Ê»ÓÜ©Á¯Ö»ÓØÉÉÕ»Ë¹Ú¬
	{
		if(enabled)
		{
			// Tests a box with top-left corner (ax, ay) and size ax0 by ay0 against this hit box.
			if(ax > x - ax0 - (nx >> 1) && ax < x + (nx >> 1) &&
				ay > y - ay0 - (ny >> 1) && ay < y + (ny >> 1)) return true;
		}
		return false;
	}
}
