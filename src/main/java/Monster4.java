import java.applet.Applet;
import java.awt.Image;

//////////////////////////////////////////////////
// Monster4 Class
//////////////////////////////////////////////////
public class Monster4 extends Monster1 {
  Monster4(Image[] imgs, int[] xxs, int[] yys, Applet a) {
    super(imgs, xxs, yys, a);
    SPEED = 5;
  }
}
