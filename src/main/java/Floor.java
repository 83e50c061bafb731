/*
 * Lays out an 11 by 11 grid of Mas cells below a top margin of three quarters of a cell, maps
 * pixel positions to cells, and passes drawing, per-frame updates, attacks and character marks on
 * to them. Every pixel-based query goes through getMasNo, and points off the board get a fixed
 * fallback instead of a cell. After init and after each successful masAtack, rakkaCheck labels the
 * 4-connected groups of non-ana cells and calls startRakka on every idle cell of a group that
 * holds no kotei cell. tonari uses the same lookups to push a character into a neighbouring
 * passable cell.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;

//////////////////////////////////////////////////////
// Floor Class
//////////////////////////////////////////////////////
public class Floor {
  /**
   * The grid is fixed at 11 columns by 11 rows; every index into mas is row * SUU_MASX + column,
   * so it lies in 0..120.
   */
  protected static final int SUU_MASX = 11;
  protected static final int SUU_MASY = 11;
  protected static final int SUU_MAS = SUU_MASX*SUU_MASY;
  protected Mas[] mas = new Mas[SUU_MAS];
  protected int sizeMasX;
  protected int sizeMasY;
  /**
   * The From bounds are inclusive and the To bounds exclusive, as getMasNo tests them.
   */
  protected int limitXfrom;
  protected int limitYfrom;
  protected int limitXto;
  protected int limitYto;
  protected boolean flgCursor;  //カーソルの表示
  protected boolean flgBlink;  //カーソルの点滅
  protected int csrX;
  protected int csrY;
  protected int csrW;
  protected int csrH;
  /**
   * Indexed by group label, not by cell; rakkaCheck clears and rebuilds it on each call.
   */
  boolean[] kotei = new boolean[SUU_MAS];
  private Sink main;
  /**
   * Scratch order of the four neighbour checks in tonari, using 0 up, 1 right, 2 down, 3 left.
   */
  private int[] jun = new int[4];

  public Floor(Applet a) {
    main = (Sink)a;
    sizeMasX = Sink.width/SUU_MASX;
    // Height is split into 11.75 cells so a three-quarter-cell strip stays free above the board;
    // for example a 440 by 470 area gives 40-pixel cells, limitYfrom 30 and limitYto 470.
    sizeMasY = (int)(Sink.height/(SUU_MASY+0.75));

    limitXfrom = 0;  //左上の座標
    limitYfrom = (int)(sizeMasY*0.75);
    limitXto = limitXfrom + SUU_MASX*sizeMasX;
    limitYto = limitYfrom + SUU_MASY*sizeMasY;

    csrW = sizeMasX;
    csrH = sizeMasY;

    int xx = 0;
    int yy = 0;
    // Cells are created row by row, so array index i equals masNo(xx, yy) for the cell's column
    // and row.
    for (int i=0 ; i<SUU_MAS ; i++) {
      mas[i] = new Mas(sizeMasX*xx, sizeMasY*yy+limitYfrom,
                                              sizeMasX, sizeMasY);
      xx++;
      if (xx > SUU_MASX-1) {
        xx = 0;
        yy++;
      }
    }
  }

  public void init(byte[][] map) {
    // map is read as map[row][column] and must cover at least 11 by 11 entries.
    for (int y=0 ; y<SUU_MASY ; y++) {
      for (int x=0 ; x<SUU_MASX ; x++) {
        mas[masNo(x,y)].init(map[y][x]);
      }
    } 

    // Running the check right after loading makes any group with no kotei cell start its rakka
    // countdown from the first frame.
    rakkaCheck();  //落下チェック

    flgBlink = false;
  }

  public void paint(Graphics g) {
    // Cells are filled first, then grid lines, then the cursor, so the lines and the red frame
    // stay on top.
    for (int i=0 ; i<SUU_MAS ; i++)
      mas[i].paint(g);

    g.setColor(Color.black);
    // The <= bound also draws the closing line on the right and bottom edges.
    for (int x=limitXfrom ; x<=limitXto ; x+=sizeMasX) {
      g.drawLine(x, limitYfrom, x, limitYto);
    }
    for (int y=limitYfrom ; y<=limitYto ; y+=sizeMasY) {
      g.drawLine(limitXfrom, y, limitXto, y);
    }

    if (flgCursor) {
      g.setColor(Color.red);
      g.drawRect(csrX, csrY, csrW, csrH);
    }
  }

  public void update() {
    for (int i=0 ; i<SUU_MAS ; i++)
      mas[i].update();

    if (flgCursor) {
      // While the cursor is shown, flgBlink flips on every update.
      if (flgBlink)
        setFlgBlink();
      else
        flgBlink = true;
    }
  }

  public int getSizeMasX() { return sizeMasX; }
  public int getSizeMasY() { return sizeMasY; }

  /**
   * x and y are pixels; sound 1 plays and groups are relabelled at once, because removing a cell
   * can cut others off from every kotei cell.
   */
  public void masAtack(int x, int y) {
    int no = getMasNo(x, y);
    if (no > -1 && !mas[no].rakkachuu() && mas[no].getKowaseru()) {
      main.soundPlay(1);
      mas[no].atack();
      rakkaCheck();  //落下チェック
    }
  }

  /**
   * The cursor snaps to the top-left of the cell under the point and shows only over a breakable
   * cell; anywhere else, including off the board, it is hidden.
   */
  public void setCursor(int x, int y) {
    int no = getMasNo(x, y);
    if (no > -1 && mas[no].getKowaseru()) {
      flgCursor = true;
      csrX = mas[no].getX();
      csrY = mas[no].getY();
    }
    else
      flgCursor = false;
  }

  private void setFlgBlink() {
    if (flgBlink) {
      flgBlink = false;
    }
    else {
      flgBlink = true;
    }
  }

  public void setOnChar(int x, int y) {
    int no = getMasNo(x, y);
    if (no > -1)
      mas[no].setOnChar();
  }

  public void setOffChar(int x, int y) {
    int no = getMasNo(x, y);
    if (no > -1)
      mas[no].setOffChar();
  }

  public boolean getTooreru(int x, int y) {
    int no = getMasNo(x, y);
    if (no > -1) {
      return mas[no].getTooreru();
    }
    // Points off the board are never passable.
    return false;
  }

  public int getCenterX(int x, int y) {
    int no = getMasNo(x, y);
    if (no > -1) {
      return mas[no].getX()+(sizeMasX>>1);
    }
    // Off the board this returns 0, which is also the board's left edge because limitXfrom is 0.
    return 0;
  }

  public int getCenterY(int x, int y) {
    int no = getMasNo(x, y);
    if (no > -1) {
      return mas[no].getY()+(sizeMasY>>1);
    }
    return 0;
  }

  public boolean getAna(int x, int y) {
    int no = getMasNo(x, y);
    if (no > -1) {
      return mas[no].ana();
    }
    return true;  //盤面外は穴扱い
  }

  /**
   * Takes column and row, not pixels, and does no range check.
   */
  public Mas getMas(int x, int y) { return mas[masNo(x, y)]; }

  /**
   * Example: with 40-pixel cells and limitYfrom 30, point (85, 75) falls in column 2, row 1,
   * giving index 13.
   */
  protected int getMasNo(int x, int y) {
    if (x<limitXfrom || y<limitYfrom || x>=limitXto || y>=limitYto)
      return -1;
    else
      return masNo((x-limitXfrom)/sizeMasX, (y-limitYfrom)/sizeMasY);
  }

  protected int masNo(int x, int y) { return y*SUU_MASX+x; }

  public int getLimitYfrom() { return limitYfrom; }

  /**
   * Moves c one pixel past an edge of its cell into the first passable neighbour: the axis on
   * which c is farther from the centre first, and on each axis the side c leans toward before the
   * opposite one. c stays put if it is off the board or no neighbour is passable; each neighbour
   * is probed at c's own point shifted by one whole cell.
   */
  public void tonari(Char c) {
    int no = getMasNo(c.x, c.y);
    if (no > -1) {
      int masX = mas[no].getX();
      int masY = mas[no].getY();
      int centerX = masX+(sizeMasX>>1);
      int centerY = masY+(sizeMasY>>1);

      int sax = c.x-centerX;  //center地点との差
      int say = c.y-centerY;

      //差の大きい方向に対して、先にチェックさせる
      int absX = Math.abs(sax);
      // Ties go to the X branch, so a character exactly at the centre checks right, down, up, then
      // left.
      if (Math.abs(say) > absX) {  //Y方向の差が大きい→Y方向を優先
        if (say < 0) {
          jun[0] = 0;
          jun[3] = 2;
        }
        else {
          jun[0] = 2;
          jun[3] = 0;
        }
        if (sax < 0) {
          jun[1] = 3;
          jun[2] = 1;
        }
        else {
          jun[1] = 1;
          jun[2] = 3;
        }
      }
      else {  //X方向の差が大きい→X方向を優先
        if (say < 0) {
          jun[1] = 0;
          jun[2] = 2;
        }
        else {
          jun[1] = 2;
          jun[2] = 0;
        }
        if (sax < 0) {
          jun[0] = 3;
          jun[3] = 1;
        }
        else {
          jun[0] = 1;
          jun[3] = 3;
        }
      }

      int j;
      for (int i=0 ; i<4 ; i++) {
         switch (jun[i]) {
          case 0:  //上をチェック
            // j is the distance from c to its cell's top edge, so c.y + j - 1 equals masY - 1, the
            // bottom pixel row of the cell above.
            j = -(sizeMasY>>1)-say;
            if (getTooreru(c.x, c.y-sizeMasY)) {
              c.y += j-1;
              return;
            }
            break;
          case 1:  //右をチェック
            // Lands at centerX + (sizeMasX>>1) + 1; for a cell at x 80 with width 40 that is 121,
            // inside the cell to the right.
            j = (sizeMasX>>1)-sax;
            if (getTooreru(c.x+sizeMasX, c.y)) {
              c.x += j+1;
              return;
            }
            break;
          case 2:  //下をチェック
            j = (sizeMasY>>1)-say;
            if (getTooreru(c.x, c.y+sizeMasY)) {
              c.y += j+1;
              return;
            }
            break;
          case 3:  //左をチェック
            j = -(sizeMasX>>1)-sax;
            if (getTooreru(c.x-sizeMasX, c.y)) {
              c.x += j-1;
              return;
            }
            break;
        }
      }

    }
  }

  //落下チェック
  public void rakkaCheck() {
    // Label 0 marks ana cells and unlabelled ones; real labels start at 1.
    int groupnum = 1;
    //全部の連結グループを「0」に初期化
    for (int i=0 ; i<SUU_MAS ; i++) {
      kotei[i] = false;
      mas[i].setGroup(0);
    }

    //マスをチェック（左と上のマスを見て、グループを上書き）
    for (int y=0 ; y<SUU_MASY ; y++) {
      for (int x=0 ; x<SUU_MASX ; x++) {
        int no = masNo(x, y);
        if (!mas[no].ana()) {
          int little1, little2;

          if (x == 0)
            little1 = 0;
          else
            little1 = mas[masNo(x-1, y)].getGroup();
          if (y == 0)
            little2 = 0;
          else
            little2 = mas[masNo(x, y-1)].getGroup();
          if (little1 == 0 && little2 == 0) {
            mas[no].setGroup(groupnum);
            groupnum++;
          }
          else if (little1 == 0)
            mas[no].setGroup(little2);
          else if (little2 == 0)
            mas[no].setGroup(little1);
          else
            mas[no].setGroup(Math.min(little1, little2));
        }
      }
    }

    //右下のマスから、次に左上のマスから見て、グループを上書き
    //上書きされるものがなくなるまで繰り返す
    boolean changed;
    // Backward sweeps, using right and lower neighbours, alternate with forward sweeps until no
    // label drops; labels only decrease, so the loop ends. Example: row 0 solid at columns 0 and 2
    // and row 1 solid at columns 0 to 2 give labels 1 and 2 in row 0 and 1 across row 1, then the
    // backward sweep lowers (2,0) to 1 from the cell below it.
    do {
      changed = false;
      for (int y=SUU_MASY-1 ; y>-1 ; y--) {
        for (int x=SUU_MASX-1 ; x>-1 ; x--) {
          int no = masNo(x, y);
          if (!mas[no].ana()) {
            int little1, little2;

            if (x == SUU_MASX-1)
              little1 = 0;
            else
              little1 = mas[masNo(x+1, y)].getGroup();
            if (y == SUU_MASY-1)
              little2 = 0;
            else
              little2 = mas[masNo(x, y+1)].getGroup();
            if (rakkaSub(no, little1, little2))
              changed = true;
          }
        }
      }
      if (!changed)
        break;

      //左上のマスから見て、グループを上書き
      changed = false;
      for (int y=0 ; y<SUU_MASY ; y++) {
        for (int x=0 ; x<SUU_MASX ; x++) {
          int no = masNo(x, y);
          if (!mas[no].ana()) {
            int little1, little2;

            if (x == 0)
              little1 = 0;
            else
              little1 = mas[masNo(x-1, y)].getGroup();
            if (y == 0)
              little2 = 0;
            else
              little2 = mas[masNo(x, y-1)].getGroup();
            if (rakkaSub(no, little1, little2))
              changed = true;
          }
        }
      }
    }while (changed == true);

    //床がある群を抽出
    for (int i=0 ; i<SUU_MAS ; i++) {
      // A group is kept if any of its cells reports getKotei, which in Mas is true only for
      // KIND_KABE.
      if (mas[i].getKotei()) {
        kotei[mas[i].getGroup()] = true;
      }
    }

    //群ごとに、落下か否かをチェック（落下ブロック指定）
    for (int i=0 ; i<SUU_MAS ; i++) {
      // Cells already counting down are skipped so their countdown is not restarted.
      if (!mas[i].ana() && !mas[i].rakkachuu()) {
        if (!kotei[mas[i].getGroup()])
          mas[i].startRakka();
      }
    }
  }

  /**
   * Lowers the cell's label to the smaller nonzero neighbour label when that is smaller, and
   * reports whether it changed; with both neighbours 0 nothing happens.
   */
  private boolean rakkaSub(int no, int lit1, int lit2) {
    boolean flg = false;
    int num = mas[no].getGroup();
    if (lit1 == 0 && lit2 == 0);  //なにもしない
    else if (lit1 == 0) {
      if (num > lit2) {
        mas[no].setGroup(lit2);
        flg = true;
      }
    }
    else if (lit2 == 0) {
      if (num > lit1) {
        mas[no].setGroup(lit1);
        flg = true;
      }
    }
    else {
      int li = Math.min(lit1, lit2);
      if (num > li) {
        mas[no].setGroup(li);
        flg = true;
      }
    }

    return flg;
  }

//////////////////////
public void paintDebug() {
  System.out.println("Floor: ");
}
}
