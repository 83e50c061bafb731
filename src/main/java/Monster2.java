/*
 * Monster1 whose SPEED becomes 2, set after the Monster1 constructor so it overrides anything set
 * there.
 */
import java.applet.Applet;
import java.awt.Image;

//////////////////////////////////////////////////
// Monster2 Class
//////////////////////////////////////////////////
public class Monster2 extends Monster1 {
  Monster2(Image[] imgs, int[] table, int[] wait, Applet a) {
    super(imgs, table, wait, a);
    SPEED = 2;
  }
}
