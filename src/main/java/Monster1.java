/*
 * Steers a CommonChar over the board: before super.update it turns clockwise whenever its next
 * step would land on a cell that is not passable, and after it nudges the speed across its heading
 * toward the centre of the current cell. dir holds the heading and picks which speed component
 * gets the nudge.
 */
import java.applet.Applet;
import java.awt.Image;

//////////////////////////////////////////////////
// Monster1 Class
//////////////////////////////////////////////////
public class Monster1 extends CommonChar {
  protected int SPEED = 4;
  /**
   * Values 0 to 3 mean up, right, down, left, matching the switch cases below.
   */
  protected int[] DIR = {0, 1, 2, 3};
  protected int dir;  //進行方向（DIRの値）

  private static final int MAX_SPEEDYURE = 3;

  Monster1(Image[] imgs, int[] table, int[] wait, Applet a) {
    super(imgs, table, wait, a);
  }

  public void init(int x, int y) {
    super.init(x, y);

    Xspeed = SPEED;
    Yspeed = 0;
    // Starts heading right at full speed.
    dir = DIR[1];
  }

  public void update() {
    setDir();
    super.update();
    gotoCenter();
  }

  protected void setDir() {
    if (!enabled)
      return;

    // At most two clockwise turns per update; if the second heading is blocked too, it is kept
    // until the next update. The probe point includes the current sideways drift.
    for (int i=0 ; i<2 ; i++) {
      if (!main.floor.getTooreru(x+Xspeed, y+Yspeed)) {
        switch (dir) {
          case 0:  //UP
            Xspeed = SPEED;
            Yspeed = 0;
            dir = DIR[1];
            break;
          case 1:  //RIGHT
            Xspeed = 0;
            Yspeed = SPEED;
            dir = DIR[2];
            break;
          case 2:  //DOWN
            Xspeed = -SPEED;
            Yspeed = 0;
            dir = DIR[3];
            break;
          case 3:  //LEFT
            Xspeed = 0;
            Yspeed = -SPEED;
            dir = DIR[0];
            break;
          default:
            Xspeed = 0;
            Yspeed = 0;
         }
      }
      else
        break;
    }
  }

  protected void gotoCenter() {
    if (!enabled)
      return;

    switch (dir) {
      case 1:  //RIGHT
      case 3:  //LEFT
        int ycenter = main.floor.getCenterY(x, y);

        // The cross speed moves one step per update toward the cell centre, capped at 3 either
        // way; at the cap the else branch pulls it back, so the drift swings around the centre.
        if (y < ycenter && Yspeed < MAX_SPEEDYURE)
          Yspeed++;
        else if (Yspeed > -MAX_SPEEDYURE)
          Yspeed--;
        break;
      case 0:  //UP
      case 2:  //DOWN
        int xcenter = main.floor.getCenterX(x, y);

        if (x < xcenter && Xspeed < MAX_SPEEDYURE)
          Xspeed++;
        else if (Xspeed > -MAX_SPEEDYURE)
          Xspeed--;
        break;
    }
  }
}
