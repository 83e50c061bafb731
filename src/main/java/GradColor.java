import java.awt.Color;

/**
 * Ramp of 256 colours. The flagged channels run from the dark end (level 0) to 255 (level 255);
 * the others keep a fixed value.
 */
public class GradColor
{
	private boolean r;
	private boolean g;
	private boolean b;
	private Color[] cols = new Color[256];

	public GradColor(boolean a_r, boolean a_g, boolean a_b)
	{
		r = a_r;
		g = a_g;
		b = a_b;
		setCols(0, 0);
	}
	public void setCols(int dark, int fixed)
	{
		for(int i = 0; i < 256; i++)
		{
			int v = dark + (255 - dark) * i / 255;
			cols[i] = new Color(r ? v : fixed, g ? v : fixed, b ? v : fixed);
		}
	}
	public Color getColor(int level)
	{
		return cols[level];
	}
}
