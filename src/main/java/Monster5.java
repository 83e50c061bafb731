import java.applet.Applet;
import java.awt.Image;

//////////////////////////////////////////////////
// Monster5 Class
//////////////////////////////////////////////////
public class Monster5 extends Monster1 {
  Monster5(Image[] imgs, int[] xxs, int[] yys, Applet a) {
    super(imgs, xxs, yys, a);
    SPEED = 6;
  }
}
