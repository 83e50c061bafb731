/*
 * Checks game rules below the level of a whole game. One applet is opened and brought into play
 * for the class, and each test rebuilds the floor with floor.init and places characters with
 * charM.init. Attacks and frames are then driven by hand through the helpers.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on: stage data, the collapse, the score chain, stepping aside, hits, turns. */
public class RulesTest extends AppletHelper {
  static AppletViewer v;
  static Sink s;

  @BeforeClass
  public static void openGame() throws Exception {
    v = open();
    s = play(v, 1);
  }

  @AfterClass
  public static void closeGame() throws InterruptedException {
    shut(v);
  }

  /** An 11 by 11 map of walls with the given cells ("kind x y") set. */
  static byte[][] map(int... kxy) {
    // The arguments come in triples of kind, x, y, and m is indexed row first, so map(1, 3, 3, 1,
    // 7, 7) makes cells (3,3) and (7,7) kind 1 among walls.
    byte[][] m = new byte[11][11];
    for (byte[] row : m)
      java.util.Arrays.fill(row, (byte)2);
    for (int i = 0; i < kxy.length; i += 3)
      m[kxy[i + 2]][kxy[i + 1]] = (byte)kxy[i];
    return m;
  }

  static byte[][] rows(String... r) {
    byte[][] m = new byte[11][11];
    for (int y = 0; y < 11; y++)
      for (int x = 0; x < 11; x++)
        m[y][x] = (byte)(r[y].charAt(x) - '0');
    return m;
  }

  @Test
  public void stageDataReadsEachStagesMapAndCharacters() throws IOException {
    // Two 2 by 2 stages separated by blank lines: the first has kind 0 at (1,0) and kind 2 at
    // (0,1), the second has one character.
    String text = "12\n34\n0 1 0\n2 0 1\n\n\n50\n01\n3 1 1\n\n";
    StageData d = new StageData(new ByteArrayInputStream(text.getBytes()), 2, 2);
    assertEquals(2, d.getSuuStage());
    assertArrayEquals(new byte[] {3, 4}, d.getStage(0)[1]);
    assertArrayEquals(new int[] {0, 2}, d.getCharNo(0));
    assertArrayEquals(new int[] {1, 0}, d.getCharX(0));
    assertArrayEquals(new int[] {0, 1}, d.getCharY(0));
    assertArrayEquals(new byte[] {5, 0}, d.getStage(1)[0]);
    assertArrayEquals(new int[] {3}, d.getCharNo(1));
    try {
      new StageData(new ByteArrayInputStream("12\n".getBytes()), 2, 2);
      fail("a stage short of rows");
    } catch (IOException e) {
    }
  }

  @Test
  public void everyShippedStageStandsAndHasOneSleeper() {
    for (int i = 0; i < s.stageData.getSuuStage(); i++) {
      s.floor.init(s.stageData.getStage(i));
      for (Mas m : s.floor.mas)
        assertFalse("stage " + i, m.rakkachuu());
      int sleepers = 0;
      for (int k : s.stageData.getCharNo(i))
        if (k == Sink.KIND_NEMUNEMU1) sleepers++;
      // Stage index 0 has no sleeper and every other stage has exactly one; no stage starts with a
      // falling cell.
      assertEquals("stage " + i, i == 0 ? 0 : 1, sleepers);
    }
  }

  @Test
  public void onlyGroupsJoinedToAWallStand() {
    s.floor.init(rows(
        "20000000000",
        "11110000000",
        "00010111000",
        "01110101000",
        "01000101000",
        "01111101000",
        "00000000000",
        "00000004044",
        "00000001000",
        "00000002000",
        "01000000000"));
    // (7,2) reaches the wall at (0,0) along the winding 1s, (7,7) stands through (7,8) to the wall
    // at (7,9), (9,7) and (10,7) touch nothing else, and (1,10) has no wall in reach.
    assertFalse("winding path to the wall", s.floor.getMas(7, 2).rakkachuu());
    assertTrue("second floor cut off", s.floor.getMas(9, 7).rakkachuu());
    assertFalse("second floor joined", s.floor.getMas(7, 7).rakkachuu());
    assertTrue("no wall", s.floor.getMas(1, 10).rakkachuu());
    // Breaking (1,1) cuts the path between (2,1) and (0,1), so the long group falls while (0,1)
    // stays joined to the wall.
    s.floor.masAtack(px(s, 1), py(s, 1));
    assertTrue("cut off by the attack", s.floor.getMas(5, 5).rakkachuu());
    assertFalse(s.floor.getMas(0, 1).rakkachuu());
  }

  @Test
  public void eachAttackStartsANewScoreChain() {
    s.score = 0;
    s.floor.init(map(1, 3, 3, 1, 7, 7));
    s.charM.stopItems();
    s.charM.init(new int[] {1, 1}, new int[] {3, 7}, new int[] {3, 7});
    click(s, 3, 3);
    frames(s, 1);
    click(s, 7, 7);
    frames(s, 1);
    // Two attacks that drop one monster each score 100 + 100 = 200; the chain does not carry over
    // to make the second worth 200.
    assertEquals(200, s.score);
  }

  @Test
  public void aCharacterWithNowhereToStepFallsWithItsCell() {
    s.left = 2;
    s.floor.init(map(1, 4, 4));
    s.charM.stopItems();
    s.charM.init(new int[] {0}, new int[] {4}, new int[] {4});
    click(s, 4, 4);
    frames(s, 1);
    // The sleeper's cell is ringed by walls, so it has nowhere to step and one life is lost, 2 to
    // 1.
    assertEquals(1, s.left);
  }

  @Test
  public void onlyAnEnabledMonsterOverlappingHits() {
    s.floor.init(map(1, 4, 4, 1, 5, 4, 1, 4, 5));
    s.charM.stopItems();
    s.charM.init(new int[] {0, 2, 3}, new int[] {4, 5, 4}, new int[] {4, 4, 5});
    Char p = s.nemunemu1[0];
    assertFalse(s.charM.atari(p));
    s.monster2[0].x = p.x + 23;
    s.monster2[0].y = p.y;
    assertTrue(s.charM.atari(p));
    s.monster2[0].stop();
    assertFalse(s.charM.atari(p));
    s.monster3[0].x = p.x;
    s.monster3[0].y = p.y + 24;
    // A 23 pixel horizontal offset overlaps, but a 24 pixel vertical one only touches and is no
    // hit.
    assertFalse("edges touching", s.charM.atari(p));
  }

  @Test
  public void aBlockedMonsterTurnsClockwise() {
    s.floor.init(map(1, 5, 5, 1, 4, 5));
    s.charM.stopItems();
    s.charM.init(new int[] {1}, new int[] {5}, new int[] {5});
    Monster1 b = (Monster1)s.monster1[0];
    String turns = "" + b.dir;
    for (int i = 0; i < 60; i++) {
      s.charM.update();
      if (b.dir != turns.charAt(turns.length() - 1) - '0')
        turns += b.dir;
    }
    // The dir values, recorded each time dir changes, must begin 1, 2, 3, 0 within 60 updates for
    // the boxed-in monster.
    assertTrue(turns, turns.startsWith("1230"));
  }
}
