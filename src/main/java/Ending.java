/*
 * Runs the ending sequence and then the name entry for the score list. In the end mode, Update
 * fades in from white and plays five credit pairs, each for TIME_END ticks, with a wave board
 * behind each text line; it then calls StartEntry, which shows the AWT text field and buttons.
 * action handles the buttons: OK checks the name, sends the score through main.sl and sets sended,
 * after which endEntry returns to the title, while Cancel returns at once.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.TextField;

public class Ending
{
	// ÆÉ Ï 
	private static final int TIME_END = 5 * 16;
	
	public int LIMIT_ENTRY_SCORE;
	private static final String strComplete = "Congraturations!";
	private static final String STR_RANKING = "";
	private static final String STR_NAMEIN = "Please input your name.";
	private String strRank;
	private String strNameIn;
	private String strName;
	private static final String[] strMsg1 = 
	{
			"Character design", "Program", "Produce", "Special thanks", "and"
	};
	private static final String[] strMsg2 = 
	{
			"Hanako", "Studio Kite", "Studio Kite", "Hanako", "you"
	};
	private Board board1 = new Board(9, 3, Color.green, 4);
	private Board board2 = new Board(9, 3, Sink.col_blue, 4);
	private RittaiMoji rm1 = new RittaiMoji();
	private RittaiMoji rm2 = new RittaiMoji();
	// Ú´×Ë
	private int  ctrFadeout;
	private int  ctrNo;
	private int  ctrEnd;
	private int  rankX;
	private int  rankY;
	private int  nameX;
	private int  nameY;
	private int  rank;
	private int  mode;
	private static final int MODE_END  = 0;
	private static final int MODE_LIST = 1;
	
	private Sink main;
	
	// â»¸º¾ö¼êð¸Ü®
	private TextField txtName;
	private Button btnOk;
	private Button btnCancel;
	private boolean sended;
	
	// ÑÏ 
	public Ending(Applet parent)
	{
		main = (Sink)parent;
		
		// â»¸ºÜ¿Ú»
		main.setLayout(new FlowLayout(FlowLayout.CENTER, 10, main.height / 2));
		
		// â»¸ºåÝäÀ
		txtName = new TextField(16);
		btnOk = new Button("OK");
		btnCancel = new Button("Cancel");
		
		// The components are added once here and hidden at once by StopEntry; StartEntry later
		// sizes and places them by hand.
		main.add(txtName);
		main.add(btnOk);
		main.add(btnCancel);
		
		// ÞÁÊÞ
		StopEntry();
		
		strName = "";
	}
	
	public void Start() 
	{
		mode = MODE_END;
		ctrEnd = TIME_END;
		ctrFadeout = 255;
		ctrNo = 0;
		initMsg(ctrNo);
		main.demoChar.init();
		main.demoChar.x = main.width >> 1;
		main.demoChar.y = (main.height >> 1) - (main.bigFm.getHeight() << 1);
		main.demoChar.start();
	}
	public void Stop() { }
	protected void initMsg(int i)    // jÏ­Ï É­ÏÝÏ¤¸º¾ö
	{
		rm1.init(" " + strMsg1[i] + " ", Sink.col_lightGreen, Sink.bigFont, Sink.bigFm, main.width, main.height, 1, 1);
		rm2.init(" " + strMsg2[i] + " ", Sink.col_lightBlue , Sink.bigFont, Sink.bigFm, main.width, main.height, 1, 1);
		// The second line goes below the screen middle by its own height.
		rm2.setY(main.height / 2 + rm2.getHeight());
		
		board1.init(rm1.getX(), rm1.getY(), rm1.getWidth(), rm1.getHeight());
		board2.init(rm2.getX(), rm2.getY(), rm2.getWidth(), rm2.getHeight());
		board1.setStart(0);
		// Seeds the top-left cell so the wave spreads across the 9 by 3 grid behind the text;
		// board2 is only updated and drawn after board1 reports that it is done.
		board1.setKiten(0, 0, true);
		board1.start();
		board2.setStart(0);
		board2.setKiten(0, 0, true);
		board2.start();
	}
	public void StartEntry()
	{
		mode = MODE_LIST;
		
		// ¿ÞÝåÜªÛÀ
		strRank = STR_RANKING;
		strNameIn = STR_NAMEIN;
		rankX = (main.width - main.mediumFm.stringWidth(strRank)) / 2; 
		rankY = main.height / 2 - main.mediumFm.getHeight() * 2;
		nameX = (main.width - main.mediumFm.stringWidth(strNameIn)) / 2;
		nameY = main.height / 2 - main.mediumFm.getHeight();
		
		// â»¸ºÓ»îÜªÛÀ
		txtName.setText(strName);
		txtName.setBackground(Color.white);
		txtName.setForeground(Color.black);
		btnOk.setBackground(Color.gray);
		btnOk.setForeground(Color.black);
		btnCancel.setBackground(Color.gray);
		btnCancel.setForeground(Color.black);
		
		// ß­Ñ¾ÞÁÊÞ(Ö»É­Ï)
    	txtName.resize(main.width / 2, main.height * 3 / 32);    
    	btnOk.resize(main.width / 4, main.height / 16);
    	btnCancel.resize(main.width / 4, main.height / 16);
    	
    	// ÅêÍ½ËÌÏº
    	txtName.move(main.width / 2 - main.width / 4, main.height / 2);
    	btnOk.move(main.width / 2 - main.width / 8, main.height / 2 + main.height / 8);
    	btnCancel.move(main.width / 2 - main.width / 8, main.height / 2 + main.height / 4);

    	// âËÍ»î
    	txtName.show();
    	btnOk.show();
    	btnCancel.show();
    	
    	// Ú¤Ü©
    	txtName.enable();
    	btnOk.enable();
    	btnCancel.enable();
    	
    	// ÞÁÊÞ·ó
    	txtName.requestFocus();
    	
    	sended = false;
	}
	public void StopEntry()
	{
    	txtName.hide();
    	btnOk.hide();
    	btnCancel.hide();
    	main.requestFocus();
	}
	
	public void susumu()
	{
		// Ignored during entry; otherwise the next Update sees ctrEnd at or below 0 and moves on
		// to the next message.
		if(mode != MODE_LIST) ctrEnd = 0;
	}
	
	public void paint(Graphics g)
	{
		switch(mode)
		{
		case MODE_END:
			// ctrFadeout falls by 16 per tick from 255 (255, 239, ... 15, then clamped to 0), so
			// the white fade takes 16 ticks before the credits are drawn.
			if(ctrFadeout > 0) // Ú´×Ë
			{
				g.setColor(main.gcol_white.getColor(ctrFadeout));
				g.fillRect(0, 0, main.width, main.height);
			}
			else
			{
				g.setColor(Color.black);
				g.fillRect(0, 0, main.width, main.height);
				main.demoChar.paint(g);
				board1.paint(g);
				rm1.paint(g);
				if(!board1.getContinue())
				{
					board2.paint(g);
					rm2.paint(g);
				}
			}
			break;
		case MODE_LIST:
			// Entry starts with ctrFadeout at 0, left over from the end mode; it rises by 16 until
			// it reaches 240, 15 ticks later, and only then is the score screen drawn.
			if(ctrFadeout < 255 - 15) // Ú´×Ë
			{
				g.setColor(main.gcol_white.getColor(ctrFadeout));
				g.fillRect(0, 0, main.width, main.height);
			}
			else
			{
				// Î¦Þ¯ÏÙÞÐ
				g.setColor(main.colBack);
				g.fillRect(0, 0, main.width, main.height);
				
				main.PaintScore();
				main.paintHiScore(); // ¿ÞÝå 
				
				g.setFont(main.mediumFont);
				g.setColor(Sink.col_darkGreen);
				g.drawString(strRank, rankX, rankY);
				g.drawString(strNameIn, nameX, nameY);
			}
			break;
		}
	}
	public void Update()
	{
		switch(mode)
		{
		case MODE_END:
			if(ctrFadeout > 0)
			{
				ctrFadeout -= 16;
				if(ctrFadeout < 0)
				{
					ctrFadeout = 0;
				}
			}
			else
			{
				main.demoChar.update();
				board1.update();
				if(!board1.getContinue())
				{
					board2.update();
				}
				
				// ÜªÛÇÜ©
				ctrEnd--;
				if(ctrEnd <= 0)
				{
					// Advances through all five message pairs; after the last one, the entry form
					// replaces the credits.
					if(ctrNo < strMsg1.length - 1)
					{
						ctrNo++;
						
						initMsg(ctrNo);
						ctrEnd = TIME_END;
					}
					else
					{
						StartEntry();
					}
				}
			}
			break;
		case MODE_LIST:
			if(ctrFadeout < 255 - 15) // Ú´×Ë
			{
				ctrFadeout += 16;
			}
			break;
		}
	}
	public void endEntry()
	{
		if(mode == MODE_LIST && sended)
		{
			StopEntry();
			Stop();
			main.startTitle();
		}
	}
	
	public boolean action(Event evt, Object arg)
	{
		if(evt.target instanceof Button)
		{
			// While a send is under way the buttons are disabled, and clicks are swallowed by
			// returning true.
			if(btnOk.isEnabled())
			{
				if(((String)arg).equals(btnOk.getLabel()))
		    	{
		    		strName = txtName.getText();
		    		
		    		// ÞÍÓ¾
		    		int ansCheck = main.sl.checkName(strName);
		    		setMessage(ansCheck);
		    		
		    		// Ô·éÍ 
					if(ansCheck < 0)
					{
						// A negative check result keeps the form open with the field focused, and
						// the message already shows the reason.
						txtName.requestFocus();
						return true;
					}
		    		
		    		// ÊÄËÌ (Óº¦ð¾­Ö´¹Ü´)
		    		txtName.disable();
		    		btnOk.disable();
		    		btnCancel.disable();
		    		main.repaint();
		    		
					// ×ä¼ðýàÉî¯ï¿Ð
					int stage = main.stage;
					// A stage number past the last stage is stored as 0.
					if(stage >= main.stageData.getSuuStage()) stage = 0;
					
					// ×ä¼ðã°ÙºÊÞÐ
		    		int ans = main.sl.AddScore(main.score, strName, stage, main.cntContinue);
		    		setMessage(ans);
		    		
		    		// Ô·éÍ
		    		if(main.sl.errorTrans(ans))
		    		{
		    			// The send failed, so the buttons come back and the player can retry;
		    			// otherwise sended lets endEntry leave for the title.
		    			btnOk.enable();
		    			btnCancel.enable();
		    			btnOk.requestFocus();
		    		}
		    		else sended = true;
		    	}
				else
				{
					// Any other button label, such as Cancel, leaves for the title without
					// sending.
					StopEntry();
					Stop();
					main.startTitle();
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Both lines come from main.sl for the result code and are recentered horizontally.
	 */
	private void setMessage(int ansCheck)
	{
		// Í»î»ï¤î
		strNameIn = main.sl.getMessage2(ansCheck);
		nameX = (main.width - main.mediumFm.stringWidth(strNameIn)) / 2;
		
		// ×ä¼ðýàÉî»ï¤î
		strRank = main.sl.getMessage1(ansCheck);
		rankX = (main.width - main.mediumFm.stringWidth(strRank)) / 2;
	}
}
