/*
 * Character that sits on a floor cell and falls when its cell is a hole, then shows a bouncing,
 * blinking score in place of its image. update clears its floor mark before moving and sets it
 * again afterwards; while falling, it returns early and leaves the floor unmarked. ctrRakka holds
 * the state: -1 is normal, above MAX_CTRRAKKA is a hidden delay, 0 to MAX_CTRRAKKA is the bouncing
 * score, and stop is called once it drops below 0.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class CommonChar extends ImageChar //  ³Ð¹Ç§Ü
{
	// Æ É Ï 
	protected static final int MAX_CTRRAKKA = 4;
	protected int   ctrRakka;    //Ë·Ï¤·ç¼ò»îÜ­Ó¹Ú¬»î¼ò
	// ÆÉ Ï  -- Ô¬Ú¹
	protected static final int[]  TOKUTEN = {  100,  200,  400,  800, 1600, 3200}; // Ú¹
	protected static final Color[] COL_TEN = {Color.blue, Color.green, Color.red, Color.gray, Color.magenta, Color.orange};
	protected int   ctrTokuten;  // ÜªÛÀ   0ÜªÐÏ 
	protected int   tokuten;     // ðã
	protected String strTen;     // Í»î
	protected int   xTen;        // Í»î¿ÞÝå
	protected int   yTen;        //  Í»îêâ  Ü½ 
	protected int   wTen;
	protected int   hTen;     
	protected int   YspeedTen;   // ÊÝÊÄÕß
	protected boolean flgRed;    //  	true->Ñ½ false->íÛ
	// ÑÏ 
	protected Sink main;

	CommonChar(Image[] a_img, int[] a_table, int[] a_wait, Applet a_apl) // ÚªÐ³
	{
		super(a_img, a_table, a_wait, a_apl);
		
		main = (Sink)a_apl;
		hTen = Sink.mediumFm.getHeight();
	}
	public void init(int a_x, int a_y)   // ³Ó°¯Þ½»ó±Ê­Ï 
	{
		super.init(main.floor.getCenterX(a_x, a_y) - 2, main.floor.getCenterY(a_x, a_y) - 2); // §Ö»ÚÜ©Á¯§ä¹ù¹
		ctrRakka = -1;
		main.floor.setOnChar(a_x, a_y);                 // ÑÏ
	}
	public void update()              // ²êÆíÓ¹Ú¬
	{
		if(enabled)
		{
			main.charM.ctrZan++;   //¡è¹ìÔ¾Û´¯ÔÚä¹Ü¶»³Ö´¼îüÖ»ö¬

			// ¹çÚ¬Óº¦ðáöÚéË¹îÜÑï²ÑË·Ï¤·ç¼ò»îÙ²Ü´ÑÏ»Ó¶Ü°»ï³ÓÔËÚ¥ 
			main.floor.setOffChar(x, y); 
			
			if(ctrRakka > -1) // Ë·Ï¤Ó¹Ú¬ÈÚÜ©
			{
				main.charM.setRakkachuu(true);
				
				// Ë·Ï¤¼Ñ½
				if(flgRed) flgRed = false;
				else flgRed = true;

				// The extra delay ticks come from the score index, so later drops in a chain wait
				// longer before the score appears.
				if(ctrRakka > MAX_CTRRAKKA) // Ú¥Ë· ³Ó°
				{
					ctrRakka--;
					return;
				}
				
				// Ë·Ï¤ÊÝÊÄÕß
				yTen += 2 * YspeedTen;
				YspeedTen++;
				// Each bounce starts rising at speed -ctrRakka and ends once the speed reaches
				// ctrRakka; with ctrRakka 4 the text moves by -8, -6, ... +6 over eight ticks,
				// then the next bounce starts at -3.
				if(YspeedTen >= ctrRakka) // ¹ËÊÄÕß
				{
					ctrRakka--;
					if(ctrRakka < 0) stop();
					YspeedTen = -ctrRakka;
				}
				return;
			}
			else if(main.floor.getAna(x, y))  // Ë·Ï¤ÜÓüÙºèÓ³Åç¹Ê»ÓÜ©Á¯Ü¾ÜÉØÑË·Ï¤¸Ø½
			{
				main.soundPlay(0);             // ÉÔ¼¯»îË·Ï¤
				
				YspeedTen = -MAX_CTRRAKKA;
				setTokuten();                          // Ú¹µÖÞÑÙÞÐ
				ctrRakka = MAX_CTRRAKKA + ctrTokuten;  // Ü¾ÜÉØÑËï¾ì¥ÙºèÓÉÔÐ¼
				return;
			}
		}
		
		super.update(); // Ó¹Ú¬

		if(!enabled) return;
		
		main.floor.setOnChar(x, y); // ²ÙÞ½ 
	}
	public void paint(Graphics g) // â»ÞÁÙÞÜ©Ôª 
	{
		if(!visible) return;

		if(ctrRakka < 0)
		{
			super.paint(g);
		}
		else if(ctrRakka <= MAX_CTRRAKKA)
		{
			if(flgRed) g.setColor(COL_TEN[ctrTokuten]);
			else g.setColor(Color.white);
			
			g.setFont(Sink.mediumFont);
			g.drawString(strTen, xTen, yTen);
		}
	}
	
	protected void setTokuten() // Ú¹µÖÞÑÙÞÐÉ»³
	{
		ctrTokuten = main.charM.ctrTokuten;
		main.charM.ctrTokuten++;
		// The shared counter keeps growing but the index is capped, so with 100 doubling per drop,
		// the sixth and every later drop each score 3200.
		if(ctrTokuten >= TOKUTEN.length) ctrTokuten = TOKUTEN.length - 1;
		tokuten = TOKUTEN[ctrTokuten];
		main.score += tokuten;
		strTen = "" + tokuten;
		wTen = Sink.mediumFm.stringWidth(strTen); //¼Óü  ÞéÞé¼ÓÁíüÉÔÐÜÚÞéÞé¼ÓÁí¹ä¼³Í¸¼ðôÏÛ´²¹ü¼ðã°
		xTen  = x - (wTen >> 1); // ã°æö
		yTen  = y + (hTen >> 1) ;
		flgRed = false;
	}
}
