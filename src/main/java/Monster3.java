/*
 * Monster1 whose SPEED becomes 3, set after the Monster1 constructor so it overrides anything set
 * there.
 */
import java.applet.Applet;
import java.awt.Image;

//////////////////////////////////////////////////
// Monster3 Class
//////////////////////////////////////////////////
public class Monster3 extends Monster1 {
  Monster3(Image[] imgs, int[] table, int[] wait, Applet a) {
    super(imgs, table, wait, a);
    SPEED = 3;
  }
}
