/*
 * Validates a player's name, sends a score to a server script relative to the applet's document
 * base, and turns the outcome into a status code with two lines of display text. A caller runs
 * checkName first: MSGNO_WAIT means the name passed, and any other result is an error. AddScore
 * then sends the score in a GET query, stores the rank read back in the shared rank field, and
 * returns a code. getMessage1 and getMessage2 map a code to the first and second text lines, and
 * getMessage1 reads rank for the success line. errorTrans flags the codes that mean the send
 * failed.
 */
import java.applet.Applet;
import java.io.DataInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class ScoreList {
//----------------------------------------------------<< 定数, 局所変数 >>
private static final int MSGNO_OK		=  1;	// 成功
private static final int MSGNO_WAIT	=  2;	// 待ち
private static final int MSGNO_OUT		=  3;	// 300位の壁
private static final int MSGNO_NOTBEST	=  4;	// BESTではない
/**
 * Negative codes are name or transmission errors; the positive ones above are the waiting state
 * and the server outcomes.
 */
private static final int MSGNO_OVER	= -1;	// 語数多すぎ
private static final int MSGNO_ANY		= -2;	// 文字種類使用不可
private static final int MSGNO_SEND	= -3;	// 送れなかったとき
private static final int MSGNO_ZERO	= -4;	// 0文字
private static final int MSGNO_TIMEOUT = -5;	// 時間切れやで

private static final String STR_OK			= "You are the ";	// 成功のメッセージ
private static final String STR_OK2		= " prize!";
private static final String STR_OUT			= "Sorry, You didn't win a prize.";	// 300位外のとき
private static final String STR_NOTBEST	= "Sorry, It isn't your best score.";	// BESTではない

private static final String STR_CLICK			= "Click to return";
private static final String STR_WAIT			= "Please wait...";
private static final String STR_BADNAME_OVER1 = "Make it less than ";				// 文字長すぎ
private static final String STR_BADNAME_OVER2 = " characters.";	// 文字長すぎ
private static final String STR_BADNAME_ANY1	 = "The characters which you can input are";	// 使用不可文字
private static final String STR_BADNAME_ANY2	 = "a-z or A-Z or 0-9 or blank or hyphen.";	// 使用不可文字
private static final String STR_BADNAME_ZERO	 = "Please input your name.";	// 0文字
private static final String STR_SEND_ERROR1	 = "Data transmitting error";	// 送れなかったとき
private static final String STR_SEND_ERROR2	 = "Please try it one more time.";
private static final String STR_TIMEOUT		 = "It's time out.";

private static final String CGI_SCORE			= "cgi/addScoreSK.cgi";
/**
 * Last prize-winning rank; a reply rank above this yields MSGNO_OUT, and the constructor also uses
 * it as the starting rank.
 */
private static final int SC_SUU	= 300;
/**
 * Maximum trimmed name length, used both to reject names in checkName and to cut names in
 * AddScore.
 */
private static final int NAME_LEN	= 16;
/**
 * Indexed by main.lang to build the lang query parameter; any index other than 0 or 1 throws
 * inside AddScore's try and ends as MSGNO_SEND.
 */
private String[] LANG = {"", "e"};

/**
 * Holds the rank from the last server reply; it keeps its previous value when a reply cannot be
 * parsed.
 */
protected int rank;				// ランク
private Sink main;

public boolean enabled;

//==========================================================================
//	順位表示
//--------------------------------------------------------------------------
protected static String GetRankLayout(int rank) {
	// Example: rank 3 gives " 3rd" and rank 12 gives " 12th"; with the space already at the end of
	// STR_OK, the success line contains two spaces before the rank.
	String rankS = " " + rank;
	switch (rank) {
		case 1 : rankS += "st";	break;
		case 2 : rankS += "nd";	break;
		case 3 : rankS += "rd";	break;
		default : rankS += "th";
	}
	return rankS;
}

//=========================================================================
//	コンストラクタ
//-------------------------------------------------------------------------
ScoreList(Applet parent) {
	this.rank = SC_SUU;
	// The parent applet must be a Sink, or this cast throws ClassCastException.
	this.main = (Sink)parent;
}

//=========================================================================
//	文字列エンコード
//-------------------------------------------------------------------------
public String encode2(String str) {
  String encoded = "";
  String code;

  // Each character is URL-encoded on its own, and the encoded forms of a backslash (%5C) and a
  // question mark (%3F) are replaced with fixed multi-byte escapes before the pieces are joined.
  for (int i = 0; i < str.length(); i++) {
    code = URLEncoder.encode(str.substring(i,i+1));
    if (code.equals("%5C")) code = "%81%95";
    if (code.equals("%3F")) code = "%81%60";
    encoded = encoded + code;
  }
  return(encoded);
}

//=========================================================================
//	スペーストリム・名前チェックをしとく
//-------------------------------------------------------------------------
public int checkName(String name) {
	char buf[] = new char[NAME_LEN];
	// Only the trimmed name is checked, so surrounding blanks do not count toward NAME_LEN and
	// cannot make a name non-empty; a name of only spaces returns MSGNO_ZERO.
	String nameS_trim = name.trim();

	if (nameS_trim.length() > NAME_LEN)
		return MSGNO_OVER;
	else if (nameS_trim.length() == 0)
		return MSGNO_ZERO;
	else {
		nameS_trim.getChars(0, nameS_trim.length(), buf, 0);
		for (int i = 0; i < nameS_trim.length(); i++) {
			char c = buf[i];
			// Accepts ASCII letters, digits, space and hyphen, plus any character at or above
			// 0x100 when main.lang is 0; the first other character ends the check with MSGNO_ANY.
			if (!((0x61 <= c && c <= 0x7a) || (0x41 <= c && c <= 0x5a) // a-zA-Z
					|| (0x30 <= c && c <= 0x39) || (c == ' ') || (c == '-')
					|| (main.lang == 0 && (c >= 0x100)))) {
				return MSGNO_ANY;
			}
		}
		// MSGNO_WAIT here means the name passed and sending can begin.
		return MSGNO_WAIT;
	}
}

//=========================================================================
//	メッセージ取得
//-------------------------------------------------------------------------
public String getMessage2(int msgNo) {
	// Gives the second text line for a code; with getMessage1, MSGNO_ANY yields one sentence split
	// across STR_BADNAME_ANY1 and STR_BADNAME_ANY2. Unknown codes give an empty string.
	switch (msgNo) {
		case MSGNO_OVER	:		// 語数多すぎ
			return (STR_BADNAME_OVER1 + NAME_LEN + STR_BADNAME_OVER2);
		case MSGNO_ANY		:
			return (STR_BADNAME_ANY2);
		case MSGNO_ZERO	: 
			return (STR_BADNAME_ZERO);
		case  MSGNO_SEND:		// 送れなかったとき
		case  MSGNO_TIMEOUT:
			return (STR_SEND_ERROR2);
		case MSGNO_WAIT : 
			return (STR_WAIT);
		case MSGNO_OK		:		// 成功のメッセージ
		case MSGNO_OUT		:		// 300外↑
		case MSGNO_NOTBEST:	// BESTじゃない
			return (STR_CLICK);
	}
	return "";
}

public String getMessage1(int msgNo) {
	// Gives the first text line, which is empty for several codes; MSGNO_OK builds its line from
	// the rank field, so it should follow the AddScore call that set rank.
	switch (msgNo) {
		case MSGNO_OVER	:		// 語数多すぎ
			return ("");
		case MSGNO_ANY		:
			return (STR_BADNAME_ANY1);
		case MSGNO_ZERO	: 
			return ("");
		case MSGNO_SEND		:
			return (STR_SEND_ERROR1);
		case  MSGNO_TIMEOUT:
			return (STR_TIMEOUT);
		case MSGNO_WAIT : 
			return ("");
		case MSGNO_OK		:		// 成功のメッセージ
			return (STR_OK + GetRankLayout(rank) + STR_OK2);
		case MSGNO_OUT		:		// 300外↑
			return (STR_OUT);
		case MSGNO_NOTBEST:	// BESTじゃない
			return (STR_NOTBEST);
	}
	return "";
}

public String getWaitMsg2() {
	return getMessage2(MSGNO_WAIT);
}

public String getWaitMsg1() {
	return getMessage1(MSGNO_WAIT);
}

//=========================================================================
//	スコア送信
//-------------------------------------------------------------------------
public int AddScore(int score, String name, int planet_no, int count) {
	main.showStatus("NOW SENDING ...");
	// The name is cut to NAME_LEN before it is trimmed, so leading spaces use up part of the 16
	// characters.
	if (name.length() > NAME_LEN)
		name = name.substring(0, NAME_LEN);
	try {
		//------- HTTP CLIENTからGET
		String body = "mode=YOUR_MODE_KEY&";
		body += "score="	+String.valueOf(score) +"&";
		body += "stage="	+String.valueOf(planet_no) +"&";
		body += "cont="	+String.valueOf(count) +"&";
		body += "lang="	+LANG[main.lang] +"&";
		body += "name="	+encode2(name.trim());
		// The script path is resolved against the applet's document base, and every value travels
		// in the query string of a GET request.
		String urls = CGI_SCORE +"?" +body;
		URL url = new URL(main.getDocumentBase(), urls);
		URLConnection con = url.openConnection();
		con.setDoInput(true);
		con.setUseCaches(false);

		//------- 受け取る
		DataInputStream rep = new DataInputStream(con.getInputStream());
		try {
			// Only the first reply line is read; a missing or non-numeric line throws, and the
			// outer catch turns that into MSGNO_SEND.
			rank = Integer.parseInt(rep.readLine());
		} finally {
			rep.close();
		}

		main.showStatus(" ");
		// Reply above 300 means no prize, 0 means not a best score, -1 means time out, and any
		// other value counts as a winning rank; for example, a reply of 5 gives MSGNO_OK and a
		// first line ending in " 5th prize!".
		if (rank > SC_SUU)
			return MSGNO_OUT;
		else if (rank == 0)
			return MSGNO_NOTBEST;
		else if (rank == -1)
			return MSGNO_TIMEOUT;
		else
			return MSGNO_OK;
	} catch (Exception e) {
		System.out.println("ScoreList: error");
		main.showStatus("ScoreList: error");
		return MSGNO_SEND;
	}
}

/**
 * True only for MSGNO_SEND and MSGNO_TIMEOUT, the codes whose second line asks the user to try
 * again.
 */
public boolean errorTrans(int msgNo) {
	if (msgNo == MSGNO_SEND || msgNo == MSGNO_TIMEOUT)
		return true;
	else
		return false;
}

}
