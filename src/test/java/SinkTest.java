/*
 * Runs each gameplay behaviour through a full applet as AppletViewer hosts it. Each test opens a
 * fresh window and often uses play to reach a stage with the loop halted. It then either drives
 * floor and charM by hand with click and frames, or resumes the loop and waits on mode.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.applet.AudioClip;
import org.junit.After;
import org.junit.Test;

/** One test a job (shared/jobs.md 1-12 and 16), through the applet as its host builds it. */
public class SinkTest extends AppletHelper {
  AppletViewer v;

  @After
  public void close() throws InterruptedException {
    shut(v);
  }

  @Test
  public void startShowsTheTitleOverTheWalkingDemoField() throws Exception {
    v = open();
    Sink s = v.getSink();
    assertFalse(s.flgLoadError);
    assertTrue(s.soundOn);
    // The title's demo field counts five monsters, and monster1 is seen to move.
    waitFor(() -> s.charM.ctrZan == 5);
    int x = s.monster1[0].x;
    waitFor(() -> s.monster1[0].x != x);
  }

  @Test
  public void aClickOnTheTitleStartsStageOneAfterTheReadyBanner() throws Exception {
    v = open();
    Sink s = v.getSink();
    s.WAIT_TIME = 10;
    clickUntil(s, 5, 5, () -> s.mode != Sink.MODE_TITLE);
    // A new game starts at stage 1 with 2 lives and no score, then reaches play with one sleeper
    // and two monsters.
    assertEquals(Sink.MODE_STAGE_START, s.mode);
    assertEquals(1, s.stage);
    assertEquals(2, s.left);
    assertEquals(0, s.score);
    waitFor(() -> s.mode == Sink.MODE_GAME);
    waitFor(() -> s.charM.ctrPzan == 1 && s.charM.ctrZan == 2);
  }

  @Test
  public void floorAndBoxesBreakButWallsAndSecondFloorDoNot() throws Exception {
    v = open();
    Sink s = play(v, 5);
    // On stage 5 the cursor is refused over the wall at (1,0) and the second floor at (0,3), but
    // shown over (1,1).
    s.floor.setCursor(px(s, 1), py(s, 0));
    assertFalse("wall", s.floor.flgCursor);
    s.floor.setCursor(px(s, 0), py(s, 3));
    assertFalse("second floor", s.floor.flgCursor);
    s.floor.setCursor(px(s, 1), py(s, 1));
    assertTrue(s.floor.flgCursor);

    click(s, 1, 0);
    click(s, 0, 3);
    assertFalse(s.floor.getMas(1, 0).ana() || s.floor.getMas(0, 3).ana());
    click(s, 9, 1);
    assertTrue(s.floor.getMas(9, 1).ana());
    // The box at (2,4) is not passable at once; six frames later it is passable and no longer
    // breakable.
    click(s, 2, 4);
    assertFalse(s.floor.getMas(2, 4).getTooreru());
    frames(s, 6);
    assertTrue("box broken into second floor", s.floor.getMas(2, 4).getTooreru());
    assertFalse(s.floor.getMas(2, 4).getKowaseru());
  }

  @Test
  public void floorCutOffFromEveryWallFalls() throws Exception {
    v = open();
    Sink s = play(v, 1);
    click(s, 5, 4);
    // Sixteen frames after breaking (5,4) on stage 1, (6,2) and (9,6) have fallen while (4,4) and
    // (2,2) still stand.
    frames(s, 16);
    assertTrue(s.floor.getMas(6, 2).ana() && s.floor.getMas(9, 6).ana());
    assertFalse(s.floor.getMas(4, 4).ana() || s.floor.getMas(2, 2).ana());
  }

  @Test
  public void monstersFallingFromOneAttackScoreDoublingPoints() throws Exception {
    v = open();
    Sink s = play(v, 1);
    click(s, 5, 4);
    frames(s, 60);
    assertEquals(0, s.charM.ctrZan);
    // Both monsters fall from the one attack: the first scores 100 and the second 200.
    assertEquals(300, s.score);
    assertEquals(100 + 200, ((CommonChar)s.monster1[0]).tokuten + ((CommonChar)s.monster1[1]).tokuten);
  }

  @Test
  public void theSleeperStepsAsideFromItsBrokenCell() throws Exception {
    v = open();
    Sink s = play(v, 1);
    Char p = s.nemunemu1[0];
    click(s, 2, 2);
    assertFalse(s.floor.getAna(p.x, p.y));
    // At the attack, the sleeper on (2,2) is moved to the cell on its right, (3,2).
    assertEquals("to the right first", s.floor.getMasNo(px(s, 3), py(s, 2)), s.floor.getMasNo(p.x, p.y));
    frames(s, 5);
    assertEquals(2, s.left);
    assertEquals(1, s.charM.ctrPzan);
  }

  @Test
  public void monstersOfEachKindWalkAtTheirOwnSpeed() throws Exception {
    v = open();
    Sink s = v.getSink();
    halt(s);
    Char[] m = {s.monster1[0], s.monster2[0], s.monster3[0], s.monster4[0], s.monster5[0]};
    int[] speed = {4, 2, 3, 5, 6};
    for (int i = 0; i < m.length; i++) {
      // Kind i + 1 is placed alone at (5,5), and one update must move it by its speed.
      s.charM.init(new int[] {i + 1}, new int[] {5}, new int[] {5});
      int x = m[i].x;
      s.charM.update();
      assertEquals("Monster" + (i + 1), speed[i], m[i].x - x);
    }
  }

  @Test
  public void aMonsterOnTheSleeperCostsALifeAndTheLastOneEndsTheGame() throws Exception {
    v = open();
    Sink s = play(v, 1);
    // A monster on the sleeper costs a life and restarts stage 1; with no lives left, the same
    // contact ends the game.
    s.monster1[0].x = s.nemunemu1[0].x;
    s.monster1[0].y = s.nemunemu1[0].y;
    resume(s);
    waitFor(() -> s.left == 1);
    waitFor(() -> s.mode == Sink.MODE_STAGE_START);
    waitFor(() -> s.mode == Sink.MODE_GAME);
    assertEquals(1, s.stage);
    halt(s);
    s.left = 0;
    s.monster1[0].x = s.nemunemu1[0].x;
    s.monster1[0].y = s.nemunemu1[0].y;
    resume(s);
    waitFor(() -> s.mode == Sink.MODE_GAMEOVER);
  }

  @Test
  public void clearingAStageAddsTheBonusAndStartsTheNext() throws Exception {
    v = open();
    Sink s = play(v, 1);
    click(s, 5, 4);
    resume(s);
    waitFor(() -> s.mode == Sink.MODE_STAGE_END);
    halt(s);
    // 300 from the two falls plus a 1500 bonus gives 1800, which also becomes the high score.
    assertEquals(300 + 3 * 1 * 500, s.score);
    assertEquals(s.score, s.hi_score);
    resume(s);
    waitFor(() -> s.mode == Sink.MODE_STAGE_START);
    assertEquals(2, s.stage);
    assertEquals(2, s.stagePoint);
  }

  @Test
  public void clearingTheLastStageLeadsToTheEnding() throws Exception {
    v = open();
    Sink s = play(v, 5);
    // With every monster on stage 5 stopped, the stage ends and the ending follows.
    for (Char[] kind : new Char[][] {s.monster1, s.monster2, s.monster3, s.monster4, s.monster5})
      for (Char m : kind)
        m.stop();
    resume(s);
    waitFor(() -> s.mode == Sink.MODE_STAGE_END);
    waitFor(() -> s.mode == Sink.MODE_ENDING);
  }

  @Test
  public void pKeyPausesPlayAndEWhilePausedReturnsToTheTitle() throws Exception {
    v = open();
    Sink s = play(v, 1);
    resume(s);
    key(s, 'p');
    assertTrue(s.pause);
    assertFalse(s.mouseDown(null, px(s, 5), py(s, 4)));
    key(s, 'e');
    waitFor(() -> s.mode == Sink.MODE_TITLE);
    assertFalse(s.pause);
  }

  @Test
  public void sKeyTurnsTheSoundOffAndOn() throws Exception {
    v = open();
    Sink s = v.getSink();
    s.WAIT_TIME = 10;
    int[] played = new int[1];
    // A counting clip replaces the attack sound: with sound off by s nothing plays, and after S
    // one click in play plays it once.
    s.seAtack = new AudioClip() {
      public void play() { played[0]++; }
      public void loop() { }
      public void stop() { }
    };
    key(s, 's');
    assertFalse(s.soundOn);
    s.soundPlay(1);
    assertEquals(0, played[0]);
    key(s, 'S');
    assertTrue(s.soundOn);
    play(v, 1);
    click(s, 5, 4);
    assertEquals(1, played[0]);
  }

  @Test
  public void continueReplaysTheStageReachedAndStartBeginsAnew() throws Exception {
    v = open();
    Sink s = v.getSink();
    s.stage = 3;
    s.WAIT_TIME = 10;
    int h = Sink.mediumFm.getHeight();
    // The click 4 font heights above the bottom keeps the preset stage 3 and counts a continue,
    // with score and lives reset; the one above the middle starts over at stage 1.
    clickUntil(s, 220, 470 - h * 4, () -> s.mode != Sink.MODE_TITLE);
    assertEquals(3, s.stage);
    assertEquals(1, s.cntContinue);
    assertEquals(0, s.score);
    assertEquals(2, s.left);

    halt(s);
    s.startTitle();
    resume(s);
    clickUntil(s, 220, 235 - h, () -> s.mode != Sink.MODE_TITLE);
    assertEquals(1, s.stage);
    assertEquals(0, s.cntContinue);
  }

  @Test
  public void parametersSetTheFrameTimeEntryLimitAndLanguage() throws Exception {
    v = open("wait=30", "score=5000", "lang=1");
    assertEquals(30, v.getSink().WAIT_TIME);
    assertEquals(5000, v.getSink().ending.LIMIT_ENTRY_SCORE);
    assertEquals(1, v.getSink().lang);
    shut(v);
    // A wait that is not a number falls back to 50, and omitted parameters leave the limit and
    // language at 0.
    v = open("wait=fast");
    assertEquals(50, v.getSink().WAIT_TIME);
    assertEquals(0, v.getSink().ending.LIMIT_ENTRY_SCORE);
    assertEquals(0, v.getSink().lang);
  }
}
