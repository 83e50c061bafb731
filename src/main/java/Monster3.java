import java.applet.Applet;
import java.awt.Image;

//////////////////////////////////////////////////
// Monster3 Class
//////////////////////////////////////////////////
public class Monster3 extends Monster1 {
  Monster3(Image[] imgs, int[] xxs, int[] yys, Applet a) {
    super(imgs, xxs, yys, a);
    SPEED = 3;
  }
}
