/*
 * Monster1 whose SPEED becomes 5, set after the Monster1 constructor so it overrides anything set
 * there.
 */
import java.applet.Applet;
import java.awt.Image;

//////////////////////////////////////////////////
// Monster4 Class
//////////////////////////////////////////////////
public class Monster4 extends Monster1 {
  Monster4(Image[] imgs, int[] table, int[] wait, Applet a) {
    super(imgs, table, wait, a);
    SPEED = 5;
  }
}
