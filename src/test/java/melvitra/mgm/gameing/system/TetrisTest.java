package melvitra.mgm.gameing.system;

import static org.junit.Assert.*;

import melvitra.mgm.GameRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tetris's touches: beside the board a column that way when free, on the board a quarter turn when free. */
@RunWith(RobolectricTestRunner.class)
public class TetrisTest {
	static void tap(Tetris t, int x, int y) {
		t.ProcTouch(1, x, y);
		t.ProcTouch(3, x, y);
	}

	@Test
	public void tapsMoveTheBlockBesideTheBoardAndTurnItOnTheBoard() throws Exception {
		Tetris t = new Tetris(GameRig.Ui("tetris"));
		// the block fills (0,0) (0,1) (1,1) (2,1) from (1,1): the border stops it on the left
		tap(t, 50, 300);
		assertEquals(1, t.iX);
		tap(t, 1000, 300);
		assertEquals(2, t.iX);
		tap(t, 50, 300);
		assertEquals(1, t.iX);
		// a landed cell where it would go
		t.matrix[4][2] = 4;
		tap(t, 1000, 300);
		assertEquals(1, t.iX);
		// turned: it fills (2,0) (3,0) (2,1) (2,2)
		tap(t, 300, 300);
		assertEquals("[[2, 2, 2, 2], [2, 2, 2, 2], [3, 3, 3, 2], [3, 2, 2, 2]]", java.util.Arrays.deepToString(t.block));
		// the next turn would fill the landed (4,4): it stays
		t.matrix[4][4] = 4;
		tap(t, 300, 300);
		assertEquals(3, t.block[3][0]);
	}
}
