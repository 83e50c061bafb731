/**
 * Base of every drawn object. enabled lets it move and be hit, visible lets it be drawn.
 */
public abstract class Sprite
{
	protected boolean enabled;
	protected boolean visible;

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
}
