/*
 * Animates a grid of colored cells as a spreading wave: each cell holds an index into a color
 * ramp, and index 0 maps to a null color that is not drawn. init sets the pixel rectangle and
 * resets every cell through setStart, setKiten bumps a seed cell, and start turns on updating and
 * drawing. Each update then advances every cell in the active index range by one and pulls its
 * four neighbors that are still behind the seed. getContinue reports whether any cell moved on the
 * last update.
 */
import java.awt.Color;
import java.awt.Graphics;

public class Board
{
	// Æ É Ï 
	protected int    suuMasX;        // µØÖÐÌæË¿ËµÌ¿µÌ½¥¼Ó¼õ¹ÛÂé¼òÄÆÄÌÆÎ¾ì¾¯ÍÑÁÏ
	protected int    suuMasY;          //(Ì­) 
	protected int    suuMas;        // ÅÍ
	protected int    suuAnm;        // Ü¯ó¸¹ÛÃü   §Ü½¥¼ÓÁî¸¹ÛÓ¹Ú¬·ç¼ò
	/**
	 * Holds suuAnm entries: index 0 is null, the ramp climbs from the base color toward white and
	 * mirrors back, so the last index equals index 1.
	 */
	protected Color[] col;          // ²êÆí¾ì¶Ì  2*suuAnm
	protected int[][] ctrAnm;       // §Ü½¥¼Ó»î¼ò
	/**
	 * Integer division, so leftover pixels stay uncovered: a width of 100 over 9 columns gives
	 * 11-pixel cells spanning 99.
	 */
	protected int    masW;          // ¸¹Á§°¹·óÅÍÖÑ   = width  / suuMasX 
	protected int    masH;          // ¸¹Á§°¹·óÕ»±¤   = height / suuMasY
	protected int    x0;            //·ç¾¢¼Ó»îÚ¹¶é¹   Ü¡×º¸¹ÛÓÜ©Á¯Ö»ÓØÉÉÔÞÁê¶¥ÚÝÑ 
	protected int    y0;            //·ç¾¢¼Ó»îÖÒÑ§Ú¹¶é¹
	protected int    width;         //Ó¹Ú¬·ç¼òÕ»¤¸¹ÐØ
	protected int    height;        //Ó¹Ú¬·ç¼òÕ»±¤
	/**
	 * Marks cells already changed during the current update, so a cell pulled by a neighbor is not
	 * advanced a second time in the same tick.
	 */
	protected boolean[][] flgAnm;   //¸¹ÛÃüÅ½°ÂÁ§  1­®
	protected boolean     plus;     // ³ÛÓ¹Ú¬ || ¡è³Ï´¼×³Ó¹Ú¬         
	protected int    startIx;       // ÜªÛÀÕª¤ÊÛÜ¯Ãü
	protected int    endIx;         // ÜªÛÀÓ¹Ú¬²¯¤Ê¾ì¸¹Ã¼Û­¸¹ÛÃü
	protected boolean flgContinue;  // Ü¸Ü¸Ê­¦ðâ­¼ÒÍ»îÐÛÆí·ç¼ò»î¼ò
	private boolean  enabled;       //¤Ï¼Â
	private boolean  visible;       //â»¸º ¼Â
	                                   //¾¢Ü²Ü¾Ü®Ü¾¼Ó»îÑË»³¸ØÖ»ÉÔ·ç¼ò
	// ÑÏ 
	public Board(int a_masX, int a_masY) // §ÜÓë¾¢¸É¸î¾ìyÚö¸î¸¹ÛÓ¹Ú¬·ç
	{
		initMas(a_masX, a_masY);
		initCol(Color.green, 3);
		stop();
	}
	public Board(int a_masX, int a_masY, Color a_col, int a_suu) // §ÜÓë
	{
		initMas(a_masX, a_masY);
		initCol(a_col, a_suu);
		stop();
	}
	private void initMas(int a_masX, int a_masY) // §Ü
	{
		suuMasX = a_masX;
		suuMasY = a_masY;
		suuMas  = suuMasX * suuMasY;
		
		ctrAnm = new int[suuMasY][];
		flgAnm = new boolean[suuMasY][];
		for(int i = 0; i < suuMasY; i++)
		{
			ctrAnm[i] = new int[suuMasX];
			flgAnm[i] = new boolean[suuMasX];
		}
	}
	private void initCol(Color a_col, int a_suu) // §Ü
	{
		suuAnm = 2 * a_suu;
		col = new Color[suuAnm];
		
		int r = a_col.getRed();
		int g = a_col.getGreen();
		int b = a_col.getBlue();
		// Step per shade toward white; with green (0,255,0) and a_suu 3 the step is 127,0,127,
		// giving shades (0,255,0), (127,255,127) and (254,255,254) at indices 1, 2 and 3, and
		// again at 5, 4 and 3.
		int dR = (255 - r) / (a_suu - 1);
		int dG = (255 - g) / (a_suu - 1);
		int dB = (255 - b) / (a_suu - 1);
		for(int i = 0; i < a_suu; i++)
		{
			col[1 + i] = new Color(r, g, b);
			col[suuAnm - 1 - i] = col[1 + i];
			r += dR;
			g += dG;
			b += dB;
		}
		col[0] = null; // Ê¢Á§
	}
	
	public void init(int a_x0, int a_y0, int a_w, int a_h) // Ò¹Ú¬·ç¼ò
	{
		x0 = a_x0;
		y0 = a_y0;
		width  = a_w;
		height = a_h;
		masW = width  / suuMasX;
		masH = height / suuMasY;
		
		setStart(0);
	}
	public void setStart(int startIx) // ÜªÛÀ
	{
		for(int i = 0; i < suuMasY; i++)
			for(int j = 0; j < suuMasX; j++) ctrAnm[i][j] = startIx;
		flgContinue = true;
	}
	public void setKiten(int ix, int iy, boolean a_plus) // ÜªÛÀ
	{
		// Moves the seed cell one step toward the chosen end and records that value as startIx, so
		// only cells at or past the seed take part; endIx is the last ramp index when climbing and
		// 0 when falling.
		plus = a_plus;
		if(plus)
		{
			if(ctrAnm[iy][ix] < suuAnm - 1) ctrAnm[iy][ix]++;
			endIx = suuAnm - 1;
		}
		else
		{
			if(ctrAnm[iy][ix] > 0) ctrAnm[iy][ix]--;
			endIx = 0;
		}
		startIx = ctrAnm[iy][ix];
	}
	public void start()
	{
		enabled = true;
		visible = true;
	}
	public void stop()
	{
		enabled = false;
		visible = false;
	}
	public boolean getContinue()
	{
		return flgContinue;
	}
	public void paint(Graphics g)
	{
		if(!visible) return;
		for(int l = 0; l < suuMasY; l++)
			for(int c = 0; c < suuMasX; c++)
			{
				// Cells at index 0 hit the null entry and are skipped, leaving the background
				// visible.
				if(col[ctrAnm[l][c]] != null)
				{
					g.setColor(col[ctrAnm[l][c]]);
					g.fillRect(x0 + masW * c, y0 + masH * l, masW, masH);
				}
			}
	}
	public void update()
	{
		if(!enabled) return;
		
		// ¸¹ÛÓ¹Ú¬´ôÏ
		for(int l = 0; l < suuMasY; l++)
			for(int c = 0; c < suuMasX; c++) flgAnm[l][c] = false;
		// Stays false unless some cell moves below, which is how getContinue reports that the wave
		// has finished.
		flgContinue = false;
		
		// ¸¹Á§æÄ²êÓ¹Ú¬Ú¡
		for(int l = 0; l < suuMasY; l++)
			for(int c = 0; c < suuMasX; c++)
			{
				if(plus)
				{
					if(updPlus(c, l)) flgContinue = true;
				}
				else
				{
					if(updMinus(c, l)) flgContinue = true;
				}
			}
	}
	
	private boolean updPlus(int ix, int iy) // ¸¹Û¬×³
	{
		// A cell moves only while it lies between startIx and endIx, and neighbors below startIx
		// are pulled up by one. From a seed at 1, the first tick turns the seed into 2 and its
		// four neighbors from 0 into 1, so the wave spreads one cell per tick until every cell
		// reaches endIx.
		if(ctrAnm[iy][ix] < startIx || ctrAnm[iy][ix] >= endIx || flgAnm[iy][ix]) return false;
		else
		{
			ctrAnm[iy][ix]++;                                                            // ²êÆíÜ¯ó±
			flgAnm[iy][ix] = true;
			if(ix > 0 && ctrAnm[iy][ix - 1] < startIx && !flgAnm[iy][ix - 1])            // Í»
			{
				ctrAnm[iy][ix - 1]++;
				flgAnm[iy][ix - 1] = true;
			}
			if(ix < suuMasX - 1 && ctrAnm[iy][ix + 1] < startIx && !flgAnm[iy][ix + 1])  // Í» Èª
			{
				ctrAnm[iy][ix + 1]++;
				flgAnm[iy][ix + 1] = true;
			}
			if(iy > 0 && ctrAnm[iy - 1][ix] < startIx && !flgAnm[iy - 1][ix])            // Í» É­
			{
				ctrAnm[iy - 1][ix]++;
				flgAnm[iy - 1][ix] = true;
			}
			if(iy < suuMasY - 1 && ctrAnm[iy + 1][ix] < startIx && !flgAnm[iy + 1][ix])  // Í» ÊÄ
			{
				ctrAnm[iy + 1][ix]++;
				flgAnm[iy + 1][ix] = true;
			}
			return true;
		}
	}
	private boolean updMinus(int ix, int iy) // ¸¹Û²Ü÷
	{
		// Mirror of updPlus: cells between endIx and startIx step down, and neighbors above
		// startIx are pulled down by one.
		if(ctrAnm[iy][ix] > startIx || ctrAnm[iy][ix] <= endIx || flgAnm[iy][ix]) return false;
		else
		{
			ctrAnm[iy][ix]--;                                                            // ²êÆíÜ¯ó±
			flgAnm[iy][ix] = true;
			if(ix > 0 && ctrAnm[iy][ix - 1] > startIx && !flgAnm[iy][ix - 1])            // Í»
			{
				ctrAnm[iy][ix - 1]--;
				flgAnm[iy][ix - 1] = true;
			}
			if(ix < suuMasX - 1 && ctrAnm[iy][ix + 1] > startIx && !flgAnm[iy][ix + 1])  // Í» Èª
			{
				ctrAnm[iy][ix + 1]--;
				flgAnm[iy][ix + 1] = true;
			}
			if(iy > 0 && ctrAnm[iy - 1][ix] > startIx && !flgAnm[iy - 1][ix])            // Í» É­
			{
				ctrAnm[iy - 1][ix]--;
				flgAnm[iy - 1][ix] = true;
			}
			if(iy < suuMasY - 1 && ctrAnm[iy + 1][ix] > startIx && !flgAnm[iy + 1][ix])  // Í» ÊÄ
			{
				ctrAnm[iy + 1][ix]--;
				flgAnm[iy + 1][ix] = true;
			}
			return true;
		}
	}
}
