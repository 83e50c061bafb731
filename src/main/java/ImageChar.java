import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Char drawn from images. table lists the image indexes shown in turn, and wait[i] is how many
 * updates entry i stays, looping. The hit box is the size of the first image.
 */
public class ImageChar extends Char
{
	protected Image[] img;
	protected int[] table;
	protected int[] wait;
	protected int ctrTable;
	protected int ctrWait;
	protected Applet apl;

	ImageChar(Image[] a_img, int[] a_table, int[] a_wait, Applet a_apl)
	{
		super(a_img[0].getWidth(a_apl), a_img[0].getHeight(a_apl));
		img = a_img;
		table = a_table;
		wait = a_wait;
		apl = a_apl;
	}

	public void init()
	{
		super.init();
		initAnm();
	}
	public void init(int a_x, int a_y)
	{
		super.init(a_x, a_y);
		initAnm();
	}
	private void initAnm()
	{
		ctrTable = 0;
		ctrWait = wait[0];
	}
	public void update()
	{
		super.update();
		if(!enabled) return;

		ctrWait--;
		if(ctrWait <= 0)
		{
			ctrTable = (ctrTable + 1) % table.length;
			ctrWait = wait[ctrTable];
		}
	}
	public void paint(Graphics g)
	{
		if(!visible) return;
		Image im = img[table[ctrTable]];
		g.drawImage(im, x - (im.getWidth(apl) >> 1), y - (im.getHeight(apl) >> 1), apl);
	}
}
