/*
 * Runs a click-driven game as an applet. init measures fonts, places the HUD, builds the title,
 * ending, floor, character manager and score list objects, and reads the stage file. start
 * launches one thread whose run method loads sounds, then images, adds the characters, and enters
 * a fixed-rate loop. Each tick reads key state, advances the logic of the current mode, draws that
 * mode into an offscreen image and copies it to the screen. The mode field acts as a state machine
 * moved by startTitle, startStage, endStage, gameOver and endGame, while the mouse and key
 * handlers mostly just record input for the next tick.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;

public class Sink extends Applet implements Runnable
{
	/**
	 * Set by start and cleared by stop; while it is non-null, start will not launch a second loop
	 * thread.
	 */
	Thread animation;				// アニメーション（再描画）スレッド
	/**
	 * Created once by loadImages; every image goes into group 0, which run waits on and then
	 * checks for errors.
	 */
	MediaTracker	mt;				// イメージデータダウンロード

	// ダブルバッファリング関連
	Graphics offscreen;				// オフスクリーン描画用
	/**
	 * Every frame is drawn here first and paint only copies it, so the screen never shows a
	 * half-drawn frame.
	 */
	Image offImage;					// オフスクリーンイメージ

	/**
	 * Read from the "lang" parameter in init; 0 when the parameter is missing or not a number.
	 */
	public int lang;				// 言語
	

	// 表示用情報
	int score;						//スコア
	int hi_score;					//Hiスコア
	int left;						//残り機数
	int stage;						//ステージ
	/**
	 * Multiplier in the stage-clear bonus; startGameSub sets it to 1 and each cleared stage adds
	 * one.
	 */
	int stagePoint;					//ステージ得点
	int cntContinue;				//コンティニュー数

	/**
	 * Countdown in loop ticks for the stage start, stage end and game over banners; the mode moves
	 * on once it drops below 0.
	 */
	int ctrStage;					// ステージ制御カウンタ
	/**
	 * At the default wait of 50 ms, 31 ticks pass before the count goes below 0, about 1.5
	 * seconds; after the last stage endStage doubles it.
	 */
	final static int MAX_CTRSTAGE = 30;// 最大制御カウンタ

	/**
	 * Set in init; each second coordinate starts where the measured width of its label ends.
	 */
	int xScore1,xScore2;			//スコア表示用ｘ座標
	int xScore3,xScore4;			//スコア表示用ｘ座標
	int yScore;
	int xLeft1,xLeft2;				//残り機数表示用ｘ座標
	int xStage1,xStage2;			//ステージ表示用ｘ座標

	// ゲームモード ＆ 状態
	int mode = MODE_READY;
	final static int MODE_TITLE = 0;			//　タイトル
	final static int MODE_GAME = 5;				//　ゲーム中
	final static int MODE_ENDING = 9;			//　ゲーム終了

	/**
	 * This is the only negative mode, and run enters the title only when mode < 0. A restarted
	 * thread that finds any other mode therefore resumes where it was.
	 */
	final static int MODE_READY = -1;			//　READY
	final static int MODE_STAGE_START = 10;		//　STAGE START
	final static int MODE_STAGE_END = 11;		//　STAGE END
	final static int MODE_GAMEOVER = 99;		//　GAMEOVER

	// データロード
	boolean loadedImage = false,loadedSound = false;	// イメージデータダウンロード状態
	/**
	 * Set from the MediaTracker error state once the images are loaded; paint then shows "Load
	 * Error" instead of the frame.
	 */
	boolean flgLoadError = false;			// ロード・エラーフラグ

	// 文字用フォント，大きさ用フォントメトリックス
	static FontMetrics smallFm,mediumFm,bigFm,titleFm;
	static Font smallFont = new Font("Courier", Font.BOLD, 14);
	static Font mediumFont = new Font("Courier", Font.BOLD, 17);
	static Font bigFont = new Font("Courier", Font.BOLD, 20);
	static Font titleFont = new Font("Courier", Font.BOLD, 60);

	// メッセージ表示オブジェクト
	private Board board;
	/**
	 * One object is reused for every banner (READY, CLEAR, GAME OVER, PAUSE); each init replaces
	 * the text it had.
	 */
	private RittaiMoji rmMsg = new RittaiMoji();
	private Moji mojiBonus = new Moji();

	// 各種色の定義
	static Color col_darkGreen;
	static Color col_lightGreen;
	static Color col_darkRed;
	static Color col_lightRed;
	static Color col_darkBlue;
	static Color col_blue;
	static Color col_lightBlue;

	//グラデーション色指定
	static GradColor gcol_white,gcol_red,gcol_yuka2;

	//背景色
	static Color colBack = new Color(0xdd, 0xdd, 0xdd);			//タイトルベイシック背景色

	//サウンド用Audioクリップ
	boolean soundOn = true;
	/**
	 * Null until loadSound runs; soundPlay and soundStop skip a null clip, so a clip that failed
	 * to load just stays silent.
	 */
	AudioClip seRakka, seAtack, seMiss;

	// ＧＡＭＥ用オブジェクト
	boolean pause = false;			// ポーズ状態

	static final String strScore = "SCORE ";
	static final String strLeft = "LEFT ";
	static final String strStage = "STAGE ";
	static final String strReady = " READY ";
	static final String strClear = " CLEAR! ";
	static final String strAll = " ALL STAGE CLEAR! ";
	static final String strGameover = " GAME OVER ";
	static final String STR_BONUS = " BONUS ";
	static final String STR_HISCORE = "HI-SCORE ";
	static final String STR_PAUSE = " PAUSE ";
	static final String STR_SOUNDON = "Sound:on  ";
	static final String STR_SOUNDOFF = "Sound:off ";

	/**
	 * Target length of one loop tick in milliseconds, from the "wait" parameter, or 50 when the
	 * parameter is missing.
	 */
	long WAIT_TIME ;
	Title title;
	Ending ending;
	Floor floor;
	CharManager charM;
	StageData stageData;
	ScoreList sl;

	static final int KIND_NEMUNEMU1 = 0;
	static final int SUU_NEMUNEMU1 = 1;
	/**
	 * Filled by setCharas only after the images have arrived, because each character is given its
	 * image array.
	 */
	Char[] nemunemu1 = new Char[SUU_NEMUNEMU1];
	Image[] nemunemu1Image = new Image[3];
	int[] nemunemu1Table = {0,1,2,1};
	int[] nemunemu1Wait = {2,2,2,2};

	static final int KIND_MONSTER1 = 1;
	final static int SUU_MONSTER1 = 6;
	Char[] monster1 = new Char[SUU_MONSTER1];
	Image[] monster1Image = new Image[1];
	/**
	 * setCharas also hands this table and monster1Wait to Monster2 through Monster5.
	 */
	int[] monster1Table = {0};
	int[] monster1Wait = {1};

	static final int KIND_MONSTER2 = 2;
	final static int SUU_MONSTER2 = 6;
	Char[] monster2 = new Char[SUU_MONSTER2];
	Image[] monster2Image = new Image[1];

	static final int KIND_MONSTER3 = 3;
	final static int SUU_MONSTER3 = 6;
	Char[] monster3 = new Char[SUU_MONSTER3];
	Image[] monster3Image = new Image[1];

	static final int KIND_MONSTER4 = 4;
	final static int SUU_MONSTER4 = 6;
	Char[] monster4 = new Char[SUU_MONSTER4];
	Image[] monster4Image = new Image[1];

	static final int KIND_MONSTER5 = 5;
	final static int SUU_MONSTER5 = 6;
	Char[] monster5 = new Char[SUU_MONSTER5];
	Image[] monster5Image = new Image[1];

	ImageChar demoChar;
	Image[] demoImage = new Image[2];
	int[] demoTable = {0,1};
	int[] demoWait = {4,4};

	/**
	 * Static, set in init from the applet bounds; it sizes the offscreen image and every layout
	 * position.
	 */
	static int width,height;

	/**
	 * The offscreen image and the HUD positions are fixed at the applet size seen here, so later
	 * resizing does not move them.
	 */
	public void init()
	{
		mode = MODE_READY;
		showStatus("NOW LOADING ...");
		seRakka = null;
		seAtack = null;
		seMiss = null;

		score = 0;			//スコア初期化
		hi_score = 0;		//Hiスコア初期化
		width = bounds().width;
		height = bounds().height;

		offImage = createImage(width,height);		//ダブルバッファリング
		offscreen = offImage.getGraphics();

		smallFm = getFontMetrics(smallFont);
		mediumFm = getFontMetrics(mediumFont);
		bigFm = getFontMetrics(bigFont);
		titleFm = getFontMetrics(titleFont);

		xScore1 = 16;
		// The score number starts right after the measured width of "SCORE ", 16 pixels in from
		// the left edge.
		xScore2 = xScore1 + smallFm.stringWidth(strScore);
		// Hi得点用
		xScore3 = (width >> 1);
		// The hi-score label starts at half the width (width >> 1), the same x as the LEFT label;
		// the title screen draws one and play modes draw the other.
		xScore4 = xScore3 + smallFm.stringWidth(STR_HISCORE);
		yScore = bigFm.getHeight();

		xLeft1 = (width >> 1);
		xLeft2 = xLeft1 + smallFm.stringWidth(strLeft);

		// Room is reserved for a two-digit stage number 16 pixels from the right, and the STAGE
		// label ends exactly where that number begins.
		xStage2 = width - (bigFm.stringWidth("00"))-16;
		xStage1 = xStage2 - smallFm.stringWidth(strStage);

		col_darkGreen = new Color(0x00,0xc0,0x00);
		col_lightGreen = new Color(0xc0,0xff,0xc0);
		col_darkRed = new Color(0xc0,0x00,0x00);
		col_lightRed = new Color(0xff,0xc0,0xc0);
		col_darkBlue = new Color(0x00,0x00,0xff);
		col_blue = new Color(0x60,0x60,0xff);
		col_lightBlue = new Color(0xc0,0xc0,0xff);

		gcol_white = new GradColor(true,true,true);
		gcol_white.setCols(75,75);
		gcol_red = new GradColor(true,false,false);
		gcol_red.setCols(75,75);
		gcol_yuka2 = new GradColor(true,true,false);
		gcol_yuka2.setCols(75,75);

		title = new Title(this);
		ending = new Ending(this);
		floor = new Floor(this);
		charM = new CharManager(this);
		// Stage data is kept if it was already read, so a second init does not fetch the file
		// again; startTitle and startStage both read it.
		if(stageData == null) readStage();
		sl = new ScoreList(this);

		board = new Board(6, 3, Color.red, 4);

		// WAIT_TIME に値指定があれば取得
		String wait = getParameter( "wait" );
		// A missing parameter gives null, and Integer.valueOf then throws NumberFormatException,
		// so the catch supplies the default.
		try{
			WAIT_TIME = ( Integer.valueOf(wait) ).intValue();
		} catch ( Exception e ){
			WAIT_TIME = 50;	// 値指定がない場合
		}
		// SCORE_LIMIT に値指定があれば取得
		String score = getParameter( "score" );
		try{
			// Game over opens score entry only when the score is strictly greater than this limit.
			ending.LIMIT_ENTRY_SCORE = Integer.valueOf(score);
		} catch ( Exception e ){
			ending.LIMIT_ENTRY_SCORE = 0;	// 値指定がない場合（ｽｺｱﾘｽﾄ画面に推移しない）
		}
		// LANG に値指定があれば取得
		String lang = getParameter( "lang" );
		try{
			this.lang = Integer.valueOf(lang);
		} catch ( Exception e ){
			this.lang = 0;
		}
		requestFocus();
	}
	/**
	 * Must run after the images have loaded. Each character group is registered with charM under
	 * its KIND number, and the demo character is built separately and not registered.
	 */
	private void setCharas(){
		for(int i = 0;i< SUU_MONSTER1;i++)
			monster1[i] = new Monster1( monster1Image , monster1Table ,monster1Wait, this );
		charM.addItem( monster1, KIND_MONSTER1);
		for(int i = 0;i< SUU_MONSTER2;i++)
			monster2[i] = new Monster2( monster2Image , monster1Table ,monster1Wait, this );
		charM.addItem( monster2, KIND_MONSTER2);
		for(int i = 0;i< SUU_MONSTER3;i++)
			monster3[i] = new Monster3( monster3Image , monster1Table ,monster1Wait, this );
		charM.addItem( monster3, KIND_MONSTER3);
		for(int i = 0;i< SUU_MONSTER4;i++)
			monster4[i] = new Monster4( monster4Image , monster1Table ,monster1Wait, this );
		charM.addItem( monster4, KIND_MONSTER4);
		for(int i = 0;i< SUU_MONSTER5;i++)
			monster5[i] = new Monster5( monster5Image , monster1Table ,monster1Wait, this );
		charM.addItem( monster5, KIND_MONSTER5);
		for(int i = 0;i< SUU_NEMUNEMU1;i++)
			nemunemu1[i] = new Nemunemu1( nemunemu1Image , nemunemu1Table , nemunemu1Wait , this );
		charM.addItem( nemunemu1, KIND_NEMUNEMU1);
		demoChar = new ImageChar( demoImage , demoTable, demoWait ,this);

	}
	/**
	 * Returns at once if the tracker exists, so images are requested only once even when the
	 * thread restarts.
	 */
	public void loadImages()
	{
		if (mt != null)
			return;
		mt = new MediaTracker(this);

		// nemunemuたんｲﾒｰｼﾞｱｯﾌﾟ
		for(int i=0; i<3; i++){
			// getImage returns before the data arrives, which is why run blocks on group 0 of the
			// tracker.
			nemunemu1Image[i] = getImage(getDocumentBase(),"resource/nemunemu"+(i+1)+".gif");
			mt.addImage(nemunemu1Image[i],0);
		}
		// monsterたんｲﾒｰｼﾞｱｯﾌﾟ
		monster1Image[0] = getImage(getDocumentBase(),"resource/monstar01.gif");
		mt.addImage(monster1Image[0],0);
		monster2Image[0] = getImage(getDocumentBase(),"resource/monstar02.gif");
		mt.addImage(monster2Image[0],0);
		monster3Image[0] = getImage(getDocumentBase(),"resource/monstar03.gif");
		mt.addImage(monster3Image[0],0);
		monster4Image[0] = getImage(getDocumentBase(),"resource/monstar04.gif");
		mt.addImage(monster4Image[0],0);
		monster5Image[0] = getImage(getDocumentBase(),"resource/monstar05.gif");
		mt.addImage(monster5Image[0],0);

		for(int i=0; i<2; i++){
			demoImage[i] = getImage(getDocumentBase(),"resource/kobito"+(i+1)+".gif");
			mt.addImage(demoImage[i],0);
		}

	}
	/**
	 * Opens stage1.txt relative to the page and parses it against the floor grid size. If this
	 * fails, the stack trace is printed and stageData stays null.
	 */
	public void readStage()
	{
		try{
			InputStream is = ( new URL(getDocumentBase(), "stage1.txt") ).openStream();
			stageData = new StageData(is , Floor.SUU_MASX, Floor.SUU_MASY);
		}catch( Exception e ){
			e.printStackTrace();
		}
	}

	/**
	 * Stops any running characters, then lays stage 0 of the data out behind the title screen.
	 */
	public void startTitle()
	{
		charM.stopItems();
		floor.init(stageData.getStage(0));
		charM.init(stageData.getCharNo(0),stageData.getCharX(0),stageData.getCharY(0));
		title.Start();
		mode = MODE_TITLE;
	}

	public void startGame()
	{
		requestFocus();

		stage = 1;
		cntContinue = 0;
		startGameSub();
	}

	/**
	 * Keeps the stage already reached, so play resumes there; only score, lives and the stage
	 * multiplier are reset.
	 */
	public void continueGame()
	{
		cntContinue++;
		startGameSub();
	}

	/**
	 * Lives start at 2. The loop restarts the stage after a loss while left is 0 or more, and
	 * calls gameOver once it is negative.
	 */
	private void startGameSub()
	{
		score = 0;
		left = 2;
		stagePoint = 1;
		pause = false;

		startStage();
		initKey();
	}

	public void endGame()
	{
		mode = MODE_ENDING;
		ending.Start();
		initMouse();
	}

	/**
	 * Also called after a lost life, so the stage always restarts from its initial layout. The
	 * mouse is reset to -1,-1 before the cursor is placed, and READY shows for MAX_CTRSTAGE ticks
	 * before run switches to MODE_GAME.
	 */
	public void startStage()
	{
		charM.stopItems();

		floor.init(stageData.getStage(stage));
		initMouse();
		floor.setCursor(mouseX,mouseY);
		charM.init(stageData.getCharNo(stage),stageData.getCharX(stage),stageData.getCharY(stage));

		ctrStage = MAX_CTRSTAGE;
		mode = MODE_STAGE_START;

		rmMsg.init(strReady,Color.pink,bigFont,bigFm,width,height,1,1);
		board.init(rmMsg.getX(),rmMsg.getY(),rmMsg.getWidth(),rmMsg.getHeight());
		board.setStart(0);
		board.setKiten(0,0,true);
		board.start();	// BOARD START
	}

	public void endStage()
	{
		mode = MODE_STAGE_END;

		// More stages remain when stage < count - 1. On the last stage the banner reads ALL STAGE
		// CLEAR and the countdown is doubled to 60 ticks.
		if(stage < stageData.getSuuStage() - 1){
			rmMsg.init(strClear,Color.pink,bigFont,bigFm,width,height,1,1);
			ctrStage = MAX_CTRSTAGE;
		}else{
			rmMsg.init(strAll,Color.pink,bigFont,bigFm,width,height,1,1);
			ctrStage = MAX_CTRSTAGE * 2;
		}

		// ボーナス処理
		int bonusScore = (left + 1) * stagePoint * 500;

		// Bonus is (left + 1) * stagePoint * 500; for example, 2 lives left on the first stage
		// gives 3 * 1 * 500 = 1500.
		score += bonusScore;

		mojiBonus.init( STR_BONUS + bonusScore + " " ,Color.white,mediumFont,mediumFm,width,height);
		mojiBonus.setY((height + mojiBonus.getHeight()) / 2);

		int rmw = rmMsg.getWidth(); 	//STAGE CLEAR幅
		int bw = mojiBonus.getWidth();	//得点幅
		// The board takes the wider of the two texts and twice the banner height, so it covers
		// both the banner and the bonus line.
		if ( rmw > bw ) {
			board.init(rmMsg.getX(),rmMsg.getY(),rmw,rmMsg.getHeight()*2);
		} else {
			board.init(mojiBonus.getX(),rmMsg.getY(),bw,rmMsg.getHeight()*2);
		}

		board.setStart(0);
		board.setKiten(0,0,true);
		board.start();

		// The hi-score is updated here and in gameOver, so it also counts a game that ends without
		// clearing every stage.
		if(score > hi_score){
			hi_score = score;
		}
	}

	public void gameOver()
	{
		ctrStage = MAX_CTRSTAGE;
		mode = MODE_GAMEOVER;

		rmMsg.init(strGameover,Color.pink,bigFont,bigFm,width,height,1,1);
		board.init(rmMsg.getX(),rmMsg.getY(),rmMsg.getWidth(),rmMsg.getHeight());
		board.setStart(0);
		board.setKiten(0,0,true);
		board.start();

		if(score > hi_score){
			hi_score = score;
		}
	}

	/**
	 * Each clip is played and stopped at once so that it is prepared before its first real use.
	 * Any exception only prints a message, and run marks sound as loaded either way.
	 */
	public void loadSound()
	{
		try{
			seRakka = getAudioClip(getDocumentBase(), "resource/rakka.au");
			seAtack = getAudioClip(getDocumentBase(), "resource/atack.au");
			seMiss = getAudioClip(getDocumentBase(), "resource/miss.au");

			//音の遅延対応
			soundPlay(0);
			soundStop();
			soundPlay(1);
			soundStop();
			soundPlay(2);
			soundStop();
		}catch(Exception e){
			System.out.println("Sink: Sound Load Error ");
		}
	}

	// ******************
	// マウス制御の処理
	// ******************

	// マウス座標
	private int mouseX;
	private int mouseY;
	private boolean flgClick = false;

	// マウス・クリック座標
	private int clickX;
	private int clickY;

	// マウスボタンを移動
	public boolean mouseMove(Event e,int x,int y)
	{
		// Only records the position; the loop passes it to the floor as the cursor on each game
		// tick.
		mouseX = x;
		mouseY = y;
		return true;
	}

	// マウスボタンをドラッグ
	public boolean mouseDrag(Event e,int x,int y)
	{
		// Dragging with the button held down tracks the cursor the same way as moving.
		return mouseMove(e,x,y);
	}

	// マウスボタンを押す
	public boolean mouseDown(Event e,int x,int y)
	{
		// Clicks made while paused are dropped, not queued.
		if(pause) return false;
		// The flag stays set until the loop consumes it, and only the latest click position is
		// kept.
		flgClick = true;
		clickX = x;
		clickY = y;
		return true;
	}

	// マウスボタンを離す
	public boolean mouseUp(Event e,int x,int y)
	{
		return false;
	}

	public void initMouse()
	{
		// -1,-1 lies outside the applet, so no stale position is used until the mouse moves again.
		flgClick = false;
		mouseX = -1;
		mouseY = -1;
	}

	// *********************
	// キーボード制御の処理
	// *********************

	static final int SUU_KEY = 20;	// キー状態の数

	/**
	 * Holds the previous tick's state of its key so that handleKeyboard can act on the release
	 * edge only.
	 */
	boolean svKeyPause;				// ポーズ用変数（連打防止）
	boolean svKeySound;				// Sound用変数（連打防止）
	/**
	 * keyboardEvent writes only indices 0 to 3: E, C, S and P.
	 */
	boolean[] key = new boolean[SUU_KEY];

	// キーボード・イベント
	public boolean keyDown(Event evt,int key)
	{
		// In these modes the event is refused, so key changes made during game over or the ending
		// are not recorded.
		if(mode == MODE_ENDING || mode == MODE_GAMEOVER)
			return false;
		// Uses evt.key, which in the AWT 1.0 event model carries the same code as the key
		// parameter.
		keyboardEvent(evt.key,true);
		return true;
	}
	public boolean keyUp(Event evt,int key)
	{
		if(mode == MODE_ENDING || mode == MODE_GAMEOVER)
			return false;
		keyboardEvent(evt.key,false);
		return true;
	}

	// キーボード・イベントの初期化
	protected void initKey()
	{
		for(int i = 0;i < SUU_KEY;i++)
			key[i] = false;
		svKeyPause = false;
		svKeySound = false;
	}

	// キーボード・イベントの制御
	protected void keyboardEvent(int ky,boolean flg)
	{
		// Letters match in either case; the quit action is bound to the letter E.
		switch(ky){
		case 'e':	//ＥＳＣキー
		case 'E':
			key[0] = flg;
			break;
		case 'c':	//コントロールキー
		case 'C':
			key[1] = flg;
			break;
		case 's':	//ＳＯＵＮＤキー
		case 'S':
			key[2] = flg;
			break;
		case 'p':	//ＰＡＵＳＥキー
		case 'P':
			key[3] = flg;
			break;
		}
	}

	// ****************
	// 描画制御の処理
	// ****************

	// AWT の制御(update と paint の２つがキモ)

	// update では画面クリアせず paint を呼ぶ。
	// paint ではオフスクリーンイメージを転送するのみ。

	public void update(Graphics g) {
		// Calling paint directly skips the default background clear, which would flicker between
		// frames.
		paint(g);
	}

	public void paint(Graphics g)
	{
		// defaultのupdate(g)を使用すると画面クリアされてしまう。
		// とりあえず画面クリアは行わずこのまま転送
		if(!loadedSound || !loadedImage){	// Loading...
			g.setColor(Color.black);
			g.drawString("Loading... Sound data" , 20 , 20 );
			if(!loadedSound) return;
			g.drawString("Ok" , 20 , 40 );
			g.drawString("Loading... Image data" , 20 , 60 );
			return;
		}
		if(flgLoadError){	// Load Error!!
			g.setColor(Color.black);
			g.drawString("Load Error" , 20 , 120 );
			return;
		}
		g.drawImage(offImage, 0, 0, this);
	}

	/**
	 * Called once per tick before repaint; each mode redraws everything it shows into the
	 * offscreen image.
	 */
	private void paintOffscreen()
	{
		// ppaint の処理(paintOffscreen)
		// モードに応じて各種描画処理を行う
		switch( mode )
		{
			case MODE_READY:
				break;
			case MODE_TITLE:
				offscreen.setColor( colBack );
				offscreen.fillRect(0,0,width,height);
				offscreen.setColor(Color.gray);
				offscreen.drawRect(0,0,width,height);
				offscreen.setColor(Color.white);
				offscreen.drawRect(-1,-1,width,height);
				charM.paint( offscreen );
				// Score and hi-score are drawn only when Title.Paint returns true.
				if ( title.Paint(offscreen, getContinue()) ) {
					PaintScore();
					paintHiScore();
				}
				// サウンド
				offscreen.setColor( Color.gray );
				offscreen.setFont( smallFont );
				if ( soundOn ){
					offscreen.drawString( STR_SOUNDON, width-smallFm.stringWidth(STR_SOUNDON), height - 4);
				} else {
					offscreen.drawString( STR_SOUNDOFF,width-smallFm.stringWidth(STR_SOUNDOFF), height - 4);
				}
				break;
			case MODE_GAME:
				offscreen.setColor( colBack );
				// Only the band above floor.getLimitYfrom() is filled with background before the
				// floor and characters are drawn.
				offscreen.fillRect(0,0,width,floor.getLimitYfrom());

				floor.paint( offscreen );
				charM.paint( offscreen );

				PaintScore();
				paintLeft();

				// メッセージ表示
				if ( pause ){
					offscreen.setColor(Color.blue);
					offscreen.fillRect(rmMsg.getX()
						,rmMsg.getY()
						,rmMsg.getWidth()
						,rmMsg.getHeight());
					rmMsg.paint(offscreen);
				}
				break;
			case MODE_STAGE_START:
				offscreen.setColor( colBack );
				offscreen.fillRect(0,0,width,floor.getLimitYfrom());

				floor.paint( offscreen );
				charM.paint( offscreen );

				board.paint( offscreen );

				rmMsg.paint( offscreen );

				PaintScore();
				paintLeft();
				break;
			case MODE_STAGE_END:
				offscreen.setColor( colBack );
				offscreen.fillRect(0,0,width,floor.getLimitYfrom());

				floor.paint( offscreen );
				charM.paint( offscreen );

				board.paint( offscreen );

				rmMsg.paint( offscreen );
				mojiBonus.paint( offscreen );

				PaintScore();
				paintLeft();
				break;
			case MODE_GAMEOVER:
				// Once the countdown has run out, only the ending screen is drawn, which is where
				// the score entry happens.
				if( ctrStage < 0){
					ending.paint(offscreen);
					break;
				}
				offscreen.setColor( colBack );
				offscreen.fillRect(0,0,width,floor.getLimitYfrom());

				floor.paint( offscreen );
				charM.paint( offscreen );

				board.paint( offscreen );

				rmMsg.paint(offscreen);

				PaintScore();
				paintLeft();
				break;
			case MODE_ENDING:
				ending.paint( offscreen );
				break;
		}
	}

	// 得点の描画
	public void PaintScore()
	{
		offscreen.setColor(col_darkGreen);
		offscreen.setFont(smallFont);
		offscreen.drawString(strScore,xScore1,yScore);
		offscreen.setColor(Color.blue);
		offscreen.setFont(bigFont);
		offscreen.drawString(" " + score,xScore2,yScore);
	}

	// High得点の描画
	public void paintHiScore()
	{
		offscreen.setColor(col_darkGreen);
		offscreen.setFont(smallFont);
		offscreen.drawString(STR_HISCORE,xScore3,yScore);
		offscreen.setColor(Color.blue);
		offscreen.setFont(bigFont);
		offscreen.drawString(" " + hi_score,xScore4,yScore);
	}

	// 残り機数及びステージの描画
	private void paintLeft()
	{
		offscreen.setColor(col_darkGreen);
		offscreen.setFont(smallFont);
		offscreen.drawString(strLeft,xLeft1,yScore);
		offscreen.drawString(strStage,xStage1,yScore);
		offscreen.setColor(Color.blue);
		offscreen.setFont(bigFont);
		// A negative life count, the game over state, is shown as 0.
		offscreen.drawString(" " + (left < 0 ? 0 : left),xLeft2,yScore);
		offscreen.drawString(" " + stage,xStage2,yScore);
	}

	// 表示可能な場合のみ直接 update で描画する
	public void repaint()
	{
		// Draws synchronously on the calling thread instead of scheduling an update. It skips
		// drawing when the applet is not displayable, when there is no graphics object, or when
		// the size is zero, and disposes the graphics on every path that obtained one.
		if (!isDisplayable())
			return;
		Graphics g = getGraphics();
		if (g == null)
			return;
		Dimension d = size();
		if (d.width == 0 || d.height == 0)
		{
			g.dispose();
			return;
		}
		update(g);
		g.dispose();
	}

	public void run()
	{
		// Sound loads first and images second, with a repaint after each, so that paint's loading
		// text advances step by step.
		repaint();
		if(!loadedSound){
			loadSound();
			loadedSound = true;
			repaint();
		}
		if (!loadedImage){
			loadImages();
			try{
				mt.waitForID(0);
			}catch(InterruptedException e){
				System.out.println("Sink: Load Image Error ");
			}
			loadedImage = true;
			repaint();
			setCharas();
		}
		// Errors are checked only after the wait. On error paint shows the message, while the loop
		// keeps running underneath.
		flgLoadError = mt.isErrorID(0);
		if(mode < 0) startTitle();

		// スレッドループ
		while(true){
			long startTm = new Date().getTime();
			// Key edges are handled before the mode logic, so a pause toggled on this tick takes
			// effect at once.
			handleKeyboard();

			switch(mode){
			case MODE_TITLE:
				charM.update();
				// A click on the title with no continue available starts a new game directly.
				// Otherwise Title.Update decides: 1 starts a new game and 2 continues.
				if(flgClick && !getContinue()){
					startGame();
				} else {
					switch(title.Update(mouseX,mouseY,flgClick))
					{
						case 1:
							startGame();
							break;
						case 2:
							continueGame();
							break;
					}
				}
				// The click is cleared every title tick, so it does not leak into the first game
				// tick.
				flgClick = false;
				break;
			case MODE_GAME:
				// While paused only the board animates; the floor and the characters are frozen.
				if(pause){ board.update(); break; }
				floor.setCursor(mouseX,mouseY);
				if(flgClick){
					floor.masAtack(clickX,clickY);
					charM.atack(clickX,clickY);
					flgClick = false;
				}
				floor.update();
				charM.update();

				// With charM.getRakkachuu() false, a ctrPzan of 0 restarts the stage or ends the
				// game; otherwise a ctrZan of 0 clears the stage.
				if(!charM.getRakkachuu()){	// ゲーム終わりか
					if( charM.ctrPzan == 0 ){	// 残機なくなったか
						// A life count of exactly 0 still restarts the stage; only a negative
						// count ends the game.
						if(left >= 0){
							startStage();
						}else{
							gameOver();
						}
					}
					else if ( charM.ctrZan == 0 ){		// ステージクリア
						endStage();
					}
				}
				break;
			case MODE_STAGE_START:
				ctrStage--;
				board.update();
				if(ctrStage < 0){
					mode = MODE_GAME;
					initMouse();
				}
				break;
			case MODE_STAGE_END:
				ctrStage--;
				board.update();
				if(ctrStage < 0){
					// stage == getSuuStage() means every stage is cleared, and the game goes to
					// the ending instead of another stage.
					stage++;
					stagePoint++;
					if(stage < stageData.getSuuStage()){
						startStage();
					}else{
						endGame();
					}
				}
				break;
			case MODE_GAMEOVER:
				board.update();
				// Game over runs in two phases: the banner counts down, and after that the ending
				// screen takes clicks for entry.
				if(ctrStage < 0){
					ending.Update();

					if(flgClick){
						ending.endEntry();
						flgClick = false;
					}
				} else {
					ctrStage--;
					if(ctrStage < 0){
						// With a limit of 0, any positive score goes to entry; a score of 0
						// returns to the title.
						if(score > ending.LIMIT_ENTRY_SCORE){
							ending.StartEntry();
						}else{
							startTitle();
							flgClick = false;
						}
					}
				}
				break;
			case MODE_ENDING:
				ending.Update();

				if(flgClick){
					ending.susumu();

					ending.endEntry();

					flgClick = false;
				}
				break;
			default:
				break;
			}
			paintOffscreen( );
			repaint();
			Thread.currentThread().yield();
			// The sleep fills the rest of WAIT_TIME. With 50 ms and 12 ms of work it sleeps 38 ms;
			// work over 50 ms gives 0, so the loop runs slower rather than catching up.
			long waitTm = WAIT_TIME - (( new Date().getTime() ) - startTm );
			waitTm = ( waitTm < 0 ) ? 0 : waitTm;	// 待ち時間補正値
			try{
				Thread.currentThread().sleep( waitTm );
			}catch ( Exception e ){
				System.out.println("Sink: Thread Sleep Error ");
			}
		}
	}
	// コンティニュー可能か
	private boolean getContinue(){
		// Continue is offered only past stage 1 and before the end. With 5 stages, stages 2 to 4
		// qualify, and after a full clear stage equals the count so none is offered.
		if( stage > 1 && stage < stageData.getSuuStage() )
			return true;
		else
			return false;
	}

	// 下請けスレッドの生成と起動
	// （２重起動はしない）
	public void start()
	{
		if (animation != null)
			return;
		animation = new Thread(this);
		if (animation != null) {
			animation.start();
		} else {
			System.out.println("Out of memory error");
		}
	}

	// 下請けスレッドの停止
	public void stop()
	{
		if (animation != null) {
			// Clearing the field lets a later start create a new thread. That run skips both loads
			// because the flags are already set, and skips the title because mode is no longer
			// negative.
			animation.stop();
			animation = null;
		}
	}

	// 音声の再生
	public void soundPlay(int se)
	{
		// With sound off, nothing plays; 0, 1 and 2 select rakka, atack and miss.
		if(!soundOn) return;
		switch(se){
		case 0:	//rakka.au
			if(seRakka != null)
				seRakka.play();
			break;
		case 1:	//atack.au
			if(seAtack != null)
				seAtack.play();
			break;
		case 2: //miss.au
			if(seMiss != null)
				seMiss.play();
			break;
		}
	}
	// (全ての) サウンドの再生停止
	public void soundStop()
	{
		if( seRakka != null)
			seRakka.stop();
		if( seAtack != null)
			seAtack.stop();
		if( seMiss != null)
			seMiss.stop();
	}

	// * * * * * * * * * * * * * * * * * * * *
	// モード制御処理
	// Thread loop 内から呼ばれる
	// * * * * * * * * * * * * * * * * * * * *

	protected void handleKeyboard(){
		// Sound toggles on the release of S, true on the last tick and false now, so holding the
		// key toggles it only once.
		if(!key[2] && svKeySound ){	//サウンド指定
			if( soundOn ){
				soundOn = false;
				soundStop();
			}else{
				soundOn = true;
			}
		}
		svKeySound = key[2];

		switch(mode){
		case MODE_TITLE:
			break;
		case MODE_GAME:
			// E quits to the title only while paused, so a stray press during play does nothing.
			if( key[0] && pause ){	// ESCキーで途中終了
				pause = false;
				startTitle();		// titleへ戻る
				break;
			}
			if(!key[3] && svKeyPause ){	//ポーズ指定
				if( pause ){
					pause = false;
				}else{
					pause = true;
					// The PAUSE text is set once at pause time, and paintOffscreen draws it for as
					// long as pause stays true.
					rmMsg.init(STR_PAUSE,Color.cyan,bigFont,bigFm,width,height,1,1);
				}
			}
			svKeyPause = key[3];
			break;
		case MODE_STAGE_START:
		case MODE_STAGE_END:
		case MODE_GAMEOVER:
		case MODE_READY:
			break;
		case MODE_ENDING:
			break;
		}
	}
	/**
	 * During game over and the ending, AWT action events go to ending; in other modes false is
	 * returned so the event propagates.
	 */
	public boolean action(Event e, Object o){
		if(mode == MODE_GAMEOVER || mode == MODE_ENDING)
			return ending.action(e, o);
		return false;
	}
}
