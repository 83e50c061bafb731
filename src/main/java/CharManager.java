/*
 * Keeps one character array per kind, filled by addItem, and skips kinds that have none. init
 * places the next unused character of each listed kind on a floor cell and starts it. update,
 * paint and stopItems walk all kinds in index order, and atack and atari answer floor and overlap
 * checks for callers.
 */
import java.applet.Applet;
import java.awt.Graphics;

/**
 * Holds every character by kind, starts them on a stage, and counts what is left each update.
 */
public class CharManager
{
	int ctrZan;						// 残りモンスター数
	int ctrPzan;					// 残りねむねむ数
	int ctrTokuten;					// 一度の攻撃で落ちた数
	int px;
	int py;

	/**
	 * Indexed by kind, from 0 through Sink.KIND_MONSTER5; a slot stays null until addItem fills
	 * it.
	 */
	private Char[][] items = new Char[Sink.KIND_MONSTER5 + 1][];
	private boolean rakkachuu;
	private Sink main;

	public CharManager(Applet a)
	{
		main = (Sink)a;
	}

	public void addItem(Char[] a_items, int kind)
	{
		items[kind] = a_items;
	}

	public void stopItems()
	{
		for(int k = 0; k < items.length; k++)
		{
			if(items[k] == null) continue;
			for(int i = 0; i < items[k].length; i++) items[k][i].stop();
		}
	}

	// no[i] の種類の未使用キャラをマス (x[i], y[i]) で開始
	public void init(int[] no, int[] x, int[] y)
	{
		// Counts the characters already placed per kind. A list naming more of one kind than its
		// array holds throws ArrayIndexOutOfBoundsException, and characters not listed keep their
		// current state.
		int[] used = new int[items.length];
		for(int i = 0; i < no.length; i++)
		{
			Char ch = items[no[i]][used[no[i]]++];
			Mas m = main.floor.getMas(x[i], y[i]);
			ch.init(m.getX(), m.getY());
			ch.start();
		}
		ctrTokuten = 0;
	}

	public void update()
	{
		ctrZan = 0;
		ctrPzan = 0;
		rakkachuu = false;
		for(int k = 0; k < items.length; k++)
		{
			if(items[k] == null) continue;
			for(int i = 0; i < items[k].length; i++) items[k][i].update();
		}
	}

	public boolean getRakkachuu() { return rakkachuu; }
	public void setRakkachuu(boolean flg) { rakkachuu = flg; }

	// 攻撃でマスが穴になったとき、その上のキャラを隣へ逃がす
	public void atack(int x, int y)
	{
		ctrTokuten = 0;
		int no = main.floor.getMasNo(x, y);
		if(no < 0 || !main.floor.getAna(x, y)) return;
		for(int k = 0; k < items.length; k++)
		{
			if(items[k] == null) continue;
			for(int i = 0; i < items[k].length; i++)
			{
				Char ch = items[k][i];
				if(ch.enabled && main.floor.getMasNo(ch.x, ch.y) == no) main.floor.tonari(ch);
			}
		}
	}

	// c に自分以外の有効なモンスターが重なっているか
	public boolean atari(Char c)
	{
		// Kinds below KIND_MONSTER1 are never tested for overlap, and c itself is skipped by
		// identity.
		for(int k = Sink.KIND_MONSTER1; k < items.length; k++)
		{
			if(items[k] == null) continue;
			for(int i = 0; i < items[k].length; i++)
			{
				if(items[k][i] != c && items[k][i].atariHantei(c)) return true;
			}
		}
		return false;
	}

	public void paint(Graphics g)
	{
		for(int k = 0; k < items.length; k++)
		{
			if(items[k] == null) continue;
			for(int i = 0; i < items[k].length; i++) items[k][i].paint(g);
		}
	}
}
