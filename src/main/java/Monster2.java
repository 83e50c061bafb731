import java.applet.Applet;
import java.awt.Image;

//////////////////////////////////////////////////
// Monster2 Class
//////////////////////////////////////////////////
public class Monster2 extends Monster1 {
  Monster2(Image[] imgs, int[] xxs, int[] yys, Applet a) {
    super(imgs, xxs, yys, a);
    SPEED = 2;
  }
}
