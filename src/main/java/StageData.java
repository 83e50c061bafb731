/*
 * The constructor parses the whole stream into four parallel vectors with one entry per stage, so
 * index i of the map, kind, column and row vectors all describe stage i. The getters only cast
 * those entries back, and the reader is closed even when parsing fails.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Stages read from the text stage file. Per stage: h lines of w digits (the Mas kinds, top row
 * first), then one line "kind column row" per character. A blank line ends a stage.
 */
public class StageData
{
	private Vector stages = new Vector();
	private Vector charNo = new Vector();
	private Vector charX = new Vector();
	private Vector charY = new Vector();

	public StageData(InputStream in, int w, int h) throws IOException
	{
		BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try
		{
			String line = br.readLine();
			while(line != null)
			{
				// Blank lines are skipped, so any number of them may separate stages or lead the
				// file.
				if(line.trim().length() == 0)
				{
					line = br.readLine();
					continue;
				}
				byte[][] map = new byte[h][w];
				for(int y = 0; y < h; y++)
				{
					if(line == null) throw new IOException("StageData: stage " + stages.size() + " is short of rows");
					line = line.trim();
					for(int x = 0; x < w; x++)
						map[y][x] = (byte)Character.digit(line.charAt(x), 10);
					line = br.readLine();
				}
				Vector no = new Vector();
				Vector cx = new Vector();
				Vector cy = new Vector();
				while(line != null && line.trim().length() > 0)
				{
					String[] s = line.trim().split("\\s+");
					no.addElement(Integer.valueOf(s[0]));
					cx.addElement(Integer.valueOf(s[1]));
					cy.addElement(Integer.valueOf(s[2]));
					line = br.readLine();
				}
				stages.addElement(map);
				charNo.addElement(toArray(no));
				charX.addElement(toArray(cx));
				charY.addElement(toArray(cy));
			}
		}
		finally
		{
			br.close();
		}
	}
	private int[] toArray(Vector v)
	{
		int[] a = new int[v.size()];
		for(int i = 0; i < a.length; i++) a[i] = ((Integer)v.elementAt(i)).intValue();
		return a;
	}

	public int getSuuStage() { return stages.size(); }
	public byte[][] getStage(int i) { return (byte[][])stages.elementAt(i); }
	public int[] getCharNo(int i) { return (int[])charNo.elementAt(i); }
	public int[] getCharX(int i) { return (int[])charX.elementAt(i); }
	public int[] getCharY(int i) { return (int[])charY.elementAt(i); }
}
