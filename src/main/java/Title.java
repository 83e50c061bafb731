import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.util.Date;

//	■タイトル

public class Title {
//----------------------------------------------------------<< 文字 >>
	private static final String strTitle		= " Footing ",
		strClick		= "click to start",
		strGraphic	= "Character design by Kazemaru",
		STR_COPY		= "Copyright ",
		STR_HN		= " BLUEFERN";
	private String strCopyright;
	private static final int YEAR = 1999;

//----------------------------------------------------------<< 状態 >>
// Class Title
	private int mode;
	private static final int MODE_TITLE			= 0;
	private static final int MODE_LIST			= 5;

	private int ctrBlink;
	private static final int	MAX_CTRBLINK = 30;

//--------------------------------------------------------<< INSTANCE >>
// Class Title
	private Board		board;
	private RittaiMoji rmTitle = new RittaiMoji();
	private Moji		mojiClick	= new Moji();
	private Moji		mojiCopyright	= new Moji(), mojiGraphic  = new Moji();
	private Botan		btnStart, btnContinue;
	private Sink		main;

//--------------------------------------------------------<< 初期化 >>
public Title(Applet parent) {
	this.main= (Sink)parent;

	board = new Board(9, 3, Color.green, 4);

	int btnHeight = Sink.mediumFm.getHeight();
	btnStart = new Botan(Sink.width/2, Sink.height/2- btnHeight,
		"START", Sink.mediumFont, Sink.mediumFm,
		Color.green, Color.red, Color.white);
	btnContinue = new Botan(Sink.width/2, Sink.height-btnHeight*4,
		"CONTINUE", Sink.mediumFont, Sink.mediumFm,
		Color.green, Color.red, Color.white);
}

//---------------------------------------------------------<< 開始 >>
public void Start() {
	mode = MODE_TITLE;
	ctrBlink = 0;

	// 著作権&年数表示
	int year = getYYYY();
	// Shows YEAR alone, or a range from YEAR to the clock year when the clock is later.
	strCopyright = STR_COPY +YEAR;
	if (year > YEAR)
		strCopyright += "-" +year;
	strCopyright += STR_HN;

	// table_position
	rmTitle.init(strTitle, Color.green,
		Sink.titleFont, Sink.titleFm, Sink.width, Sink.height);
	mojiClick.init(	strClick, Color.red,
		Sink.bigFont, Sink.bigFm, Sink.width,Sink.height);
	mojiCopyright.init(strCopyright, Sink.col_darkGreen, 
		Sink.mediumFont, Sink.mediumFm, Sink.width, Sink.height);
	mojiGraphic.init(	strGraphic, Sink.col_darkGreen, 
		Sink.mediumFont, Sink.mediumFm, Sink.width, Sink.height);

	rmTitle.setY(rmTitle.getHeight());
	mojiCopyright.setY(Sink.height-mojiCopyright.getHeight()*2);
	mojiGraphic.setY(Sink.height-mojiGraphic.getHeight()*3);

	// INSTANCE
	board.init(rmTitle.getX(), rmTitle.getY(), rmTitle.getWidth(), rmTitle.getHeight());
	board.setStart(0);
	board.setKiten(0, 0, true);
	board.start();
	btnStart.init(); btnContinue.init();
}

private int getYYYY() {
	// Date.getYear counts years from 1900, so 1900 is added back.
	return (new Date()).getYear() + 1900;
}

public void Stop() {
	board.stop();
}

/**
 * In title mode the board is stopped and true lets the caller leave; in any other mode the screen
 * is reset to title mode and false is returned.
 */
public boolean EndOk() {
	if (mode == MODE_TITLE) {
		Stop();
		return true;
	} else {
		Start();
		return false;
	}
}

//--------------------------------------------------------<< 描画 >>
public boolean Paint(Graphics g, boolean flgContinue) {
	switch (mode) {
	case MODE_TITLE :
		board.paint(g);
		rmTitle.paint(g);	// タイトル
		mojiGraphic.paint(g);
		mojiCopyright.paint(g);
		// When flgContinue is set, the two buttons replace the blinking prompt.
		if (flgContinue) {
			btnStart.paint(g);
			btnContinue.paint(g);
		} else {
			// ctrBlink runs from 0 to 29, so the click text shows on counts 16 to 29 and blinks.
			if (ctrBlink > MAX_CTRBLINK /2)
				mojiClick.paint(g);
		}
		return true;
	case MODE_LIST :
		return false;
	}
	return true;
}

//--------------------------------------------------------<< 移動 >>
public int Update(int x, int y, boolean isPress) {
	switch (mode) {
	case MODE_TITLE :
		board.update();
		// When the board reports its run has ended, it restarts from a random point whose values
		// span 0 to 8 and 0 to 2, the same ranges as the 9 and 3 passed to the Board constructor.
		if (!board.getContinue()) {
			board.setStart(1);
			board.setKiten((int)(Math.random() * 9.0),
				(int)(Math.random() * 3.0), true);
		}

		ctrBlink = (ctrBlink +1) % MAX_CTRBLINK;
		// START is tested first, so it wins if both buttons report true in one frame; 0 means no
		// button was chosen.
		if (btnStart.update(x, y, isPress))
			return 1;
		else if (btnContinue.update(x, y, isPress))
			return 2;
		break;
	case MODE_LIST :
		break;
	}
	return 0;
}

}// end Title
