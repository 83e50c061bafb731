/*
 * Monster1 whose SPEED becomes 6, set after the Monster1 constructor so it overrides anything set
 * there.
 */
import java.applet.Applet;
import java.awt.Image;

//////////////////////////////////////////////////
// Monster5 Class
//////////////////////////////////////////////////
public class Monster5 extends Monster1 {
  Monster5(Image[] imgs, int[] table, int[] wait, Applet a) {
    super(imgs, table, wait, a);
    SPEED = 6;
  }
}
