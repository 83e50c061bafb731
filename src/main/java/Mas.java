/*
 * Holds one board cell: its kind, pixel rectangle, group label and two countdowns, and turns them
 * into the colours and box sizes used for drawing. update advances the countdowns: a finished
 * rakka countdown turns the cell into KIND_ANA, and a finished break turns HAKO into YUKA and
 * HAKO2 into YUKA2, after which colours and sizes are recomputed. Floor reads kind-based flags
 * through ana, getKotei, getTooreru and getKowaseru, and starts countdowns through atack and
 * startRakka.
 */
import java.awt.Color;
import java.awt.Graphics;

//////////////////////////////////////////////////
// Mas Class
//////////////////////////////////////////////////
public class Mas {
  private int kind;
  private static final int KIND_ANA   = 0;
  private static final int KIND_YUKA  = 1;
  private static final int KIND_KABE  = 2;
  private static final int KIND_HAKO  = 3;
  private static final int KIND_YUKA2 = 4;
  private static final int KIND_HAKO2 = 5;
  /**
   * Shared by every Mas; each constructor overwrites them, so all cells draw with the size given
   * last.
   */
  private static int width;
  private static int height;
  private int x;
  private int y;
  private int group;
  /**
   * Countdowns run down past 0; -1 marks an idle counter for both ctrRakka and ctrBreak.
   */
  private static final int MAX_CTRRAKKA = 15;
  private int ctrRakka;   //落下カウンタ
  private int speedRakka;
  private int ctrBreak;   //壊れるカウンタ

  private boolean onChar;
  /**
   * Indexed by kind, so kind must be 0..5: KOTEI is true only for KIND_KABE, TOORERU only for
   * KIND_YUKA and KIND_YUKA2.
   */
  private static final boolean[] KOTEI = {false,false,true,false,false,false};
  private static final boolean[] TOORERU = {false,true,false,false,true,false};
  private Color colHako1;
  private Color colHako2;
  private Color colHako3;
  private Color colYuka;
  private int hakoX1;
  private int hakoX2;
  private int hakoW1;
  private int hakoW2;
  private int hakoH1;
  private int hakoH2;
  private int hakoH3;

  public Mas(int x, int y, int w, int h) {
    this.width = w;
    this.height = h;
    this.x = x;
    this.y = y;
  }

  /**
   * Both counters go idle and colours are prepared so the first paint has values.
   */
  public void init(int k) {
    kind = k;
    group = 0;
    ctrRakka = -1;
    ctrBreak = -1;
    onChar = false;

    if (kind == KIND_HAKO || kind == KIND_HAKO2)
      setHakoAnim();
    if (kind != KIND_KABE)
      setYukaAnim();
  }

  public void paint(Graphics g) {
    switch (kind) {
      case KIND_ANA:
      case KIND_YUKA:
      case KIND_YUKA2:
        g.setColor(colYuka);
        g.fillRect(x, y, width, height);
        break;
      case KIND_KABE:
        g.setColor(Sink.col_darkGreen);
        // Three bands of a quarter, a half and a quarter of the height.
        g.fillRect(x, y, width, height>>2);
        g.setColor(Color.green);
        g.fillRect(x, y+(height>>2), width, height>>1);
        g.setColor(Sink.col_lightGreen);
        g.fillRect(x, y+(height>>2)+(height>>1), width, height>>2);
        break;
      case KIND_HAKO:
      case KIND_HAKO2:
        g.setColor(colHako1);
        // The box is inset by a sixth of the width on each side; during a break the top and bottom
        // bands shrink and the middle grows.
        g.fillRect(hakoX1, y, hakoW1, hakoH1);
        g.setColor(colHako2);
        g.fillRect(hakoX1, y+hakoH1, hakoW1, hakoH2);
        g.setColor(colHako3);
        g.fillRect(hakoX1, y+height-hakoH3, hakoW1, hakoH3);

        //床
        g.setColor(colYuka);
        // Two side strips, each a sixth of the width, show the floor colour beside the box.
        g.fillRect(x, y, hakoW2, height);
        g.fillRect(hakoX2, y, hakoW2, height);

        break;
    }
  }

  public void update() {
    // At speed 1 the counter goes from 15 to -1 in 16 updates; at speed 3 it steps 12, 9, 6, 3, 0,
    // -3, six updates. Once negative it stays negative, so the change to KIND_ANA happens once.
    if (ctrRakka > -1) {
      ctrRakka -= speedRakka;
      if (ctrRakka < 0)
        kind = KIND_ANA;
    }

    if (ctrBreak > -1) {
      // With 40-pixel cells startBreak sets 10, then 8, 6, 4, 2, 0, -2, so the box turns into
      // floor on the sixth update.
      ctrBreak -= 2;
      if (ctrBreak < 0) {
        switch (kind) {
          case KIND_HAKO:
            kind = KIND_YUKA;
            break;
          case KIND_HAKO2:
            kind = KIND_YUKA2;
            break;
        }
      }
    }

    if (kind == KIND_HAKO || kind == KIND_HAKO2)
      setHakoAnim();
    if (kind != KIND_KABE)
      setYukaAnim();
  }

  private void setYukaAnim() {
    switch (kind) {
      case KIND_ANA:
        if (ctrRakka < 0)
          colYuka = Color.black;
        else
          colYuka = Sink.gcol_white.getColor(ctrRakka*16);
        break;
      case KIND_YUKA:
      case KIND_HAKO:
        if (ctrRakka < 0) {
          if (!onChar)
            colYuka = Color.white;
          else
            colYuka = Sink.gcol_white.getColor(240);
        }
        else
          colYuka = Sink.gcol_white.getColor(ctrRakka*16);
        break;
      case KIND_YUKA2:
      case KIND_HAKO2:
        if (ctrRakka < 0)
          colYuka = Color.orange;
        else
          colYuka = Sink.gcol_yuka2.getColor(ctrRakka*16);
        break;
    }
  }

  private void setHakoAnim() {
    if (ctrRakka < 0) {
      colHako1 = Sink.col_darkRed;
      colHako2 = Color.red;
      colHako3 = Sink.col_lightRed;
    }
    else {
      // Example ctrRakka 8: tmp 128, so the top band is black, the middle gets getColor(64) and
      // the bottom getColor(128); the top band turns black once ctrRakka is 10 or less, the middle
      // once it is 4 or less.
      int tmp = ctrRakka*16;
      if (tmp-160 > 0)
        colHako1 = Sink.gcol_red.getColor(tmp-160);
      else
        colHako1 = Color.black;
      if (tmp-64 > 0)
        colHako2 = Sink.gcol_red.getColor(tmp-64);
      else
        colHako2 = Color.black;
      colHako3 = Sink.gcol_red.getColor(tmp);
    }

    hakoX1 = x+width/6;
    hakoX2 = x+width*5/6;
    hakoW1 = width*2/3;
    hakoW2 = width/6;
    if (ctrBreak < 0) {
      hakoH1 = height>>2;
      hakoH2 = height>>1;
      hakoH3 = height>>2;
    }
    else {
      // startBreak sets a quarter of the height, so the first break frame matches the normal band
      // sizes.
      hakoH1 = ctrBreak;
      hakoH2 = height-(ctrBreak<<1);
      hakoH3 = ctrBreak;
    }
  }

  public void atack() {
    // YUKA becomes KIND_ANA at once but still runs a speed-3 countdown, which drives its ana
    // colour; boxes start breaking and other kinds ignore the hit.
    switch (kind) {
      case KIND_YUKA:
        kind = KIND_ANA;
        startRakka(3);
        break;
      case KIND_HAKO:
      case KIND_HAKO2:
        startBreak();
        break;
    }
  }

  public void startRakka() { startRakka(1); }
  /**
   * Restarts the countdown on every call; Floor checks rakkachuu before calling.
   */
  public void startRakka(int speed) {
    ctrRakka = MAX_CTRRAKKA;
    speedRakka = speed;
  }

  public void startBreak() {
    // A break already running is not restarted.
    if (ctrBreak < 0) {
      ctrBreak = height>>2;
    }
  }

  public int getGroup() { return group; }
  public void setGroup(int g) { group = g; }

  public boolean ana() {
    if (kind == KIND_ANA)
      return true;
    else
      return false;
  }

  public boolean rakkachuu() {
    if (ctrRakka > -1)
      return true;
    else
      return false;
  }

  public boolean getKotei() { return KOTEI[kind]; }

  public boolean getTooreru() { return TOORERU[kind]; }

  public int getX() { return x; }
  public int getY() { return y; }


  public boolean getKowaseru() {
    // Breakable means YUKA, HAKO or HAKO2 with no rakka countdown running.
    if ((kind == KIND_YUKA || kind == KIND_HAKO || kind == KIND_HAKO2)
                         && !rakkachuu())
      return true;
    else
      return false;
  }

  public void setOnChar() { onChar = true; }

  public void setOffChar() { onChar = false; }


  ////////////////////////
  public void paintDebug() {
    System.out.println("Mas: ");
  }
}
