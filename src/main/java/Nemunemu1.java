/*
 * Keeps a character centred on a cell, marks that cell with setOnChar and publishes its position
 * to main.charM on each update. When its cell is ana or off the board, or charM.atari reports a
 * hit, miss takes one from main.left and starts a 20-step countdown during which a flickering MISS
 * label replaces the sprite. stop is called when that countdown ends.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

//////////////////////////////////////////////////
// Nemunemu1 Class
//////////////////////////////////////////////////
public class Nemunemu1 extends ImageChar {
  protected static final int MAX_CTRRAKKA = 20;
  protected int ctrRakka;
  protected static final String STR_MISS = "MISS";
  protected int xMiss;
  protected int yMiss;
  protected int wMiss;
  protected int hMiss;
  protected boolean flgRed;
  private Sink main;

  Nemunemu1(Image[] imgs, int[] table, int[] wait, Applet a) {
    super(imgs, table, wait, a);

    main = (Sink)a;
    // The label size is measured once so miss can centre it.
    wMiss = Sink.mediumFm.stringWidth(STR_MISS);
    hMiss = Sink.mediumFm.getHeight();
  }

  public void init(int x, int y) {
    // Snaps to the centre of the cell containing (x, y).
    super.init(main.floor.getCenterX(x, y), main.floor.getCenterY(x, y));
    Xspeed = 0;
    Yspeed = 0;
    ctrRakka = -1;
    main.floor.setOnChar(x, y);
  }

  public void update() {
    if (enabled) {
      main.charM.ctrPzan++;
      // The mark is cleared before super.update and set again afterwards on the cell under the new
      // position, so only one cell carries it.
      main.floor.setOffChar(x, y);

      //落下中の処理
      if (ctrRakka > -1) {
        main.charM.setRakkachuu(true);
        ctrRakka--;
        // Math.random()*5 cast to int gives 0..4, so the label jitters by -2 to +2 pixels.
        xMiss = x-(wMiss>>1)+(int)(Math.random()*5)-2;
        yMiss = y+(hMiss>>1)+(int)(Math.random()*5)-2;
        if (flgRed)
          flgRed = false;
        else
          flgRed = true;
        // From 20 the counter reaches -1 after 21 updates, and then stop is called.
        if (ctrRakka < 0) {  //落下終了
          stop();
        }
      }
      else {  //落下中の処理以外
        // getAna is true off the board, so leaving the board also counts as a miss.
        if (main.floor.getAna(x, y) || main.charM.atari(this)) {
          miss();
        }
      }
    }

    super.update();

    if (enabled) {
      main.charM.px = x;
      main.charM.py = y;
      main.floor.setOnChar(x, y);
    }
  }

  public void paint(Graphics g) {
    if (visible) {
      //落下中の処理
      if (ctrRakka < 0)
        super.paint(g);
      else if (ctrRakka <= MAX_CTRRAKKA) {
        if (flgRed)
          g.setColor(Color.red);
        else
          g.setColor(Color.white);
        g.setFont(Sink.mediumFont);
        g.drawString(STR_MISS, xMiss, yMiss);
      }
    }
  }

  public void miss() {
    main.soundPlay(2);
    main.left--;  //残りを減らす
    ctrRakka = MAX_CTRRAKKA;
    // The label is centred on x, with its baseline half a line below y.
    xMiss = x-(wMiss>>1);
    yMiss = y+(hMiss>>1);
    flgRed = false;
  }
}
