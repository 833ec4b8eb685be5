/*
 * The tests start the real program once and then act on its static state: sizes, timers, counters,
 * flags and key bindings. That state lasts from test to test, so each test first gets a fresh 3 x
 * 3 x 3 cube from changeSize. Tests that change the scramble type or a binding set it back in a
 * finally block. Key and mouse events go straight to the component's first listeners on the event
 * thread, and dialogs are found by polling the open windows.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the program that main builds through its own listeners, menus and timer.
 */
public class IsoCubeSimTest {
	private static CubeComponent component;

	@BeforeClass
	public static void start() throws Exception {
		// Running main with invokeAndWait means the frame, listeners and 100 ms repaint timer all
		// exist before any test runs.
		SwingUtilities.invokeAndWait(() -> IsoCubeSim.main(new String[0]));
		component = IsoCubeSim.component;
	}

	@Before
	public void reset() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// changeSize clears the timers, flags, moves and extra time but not the label colour,
			// so the colour is set back to black separately.
			IsoCubeSim.changeSize(3, 3, 3);
			component.setLabelColor(Color.BLACK);
		});
	}

	private static void key(int keyCode) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Both press and release are sent, since the cube's keys act on the release.
			component.getKeyListeners()[0].keyPressed(new KeyEvent(component,
					KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
			component.getKeyListeners()[0].keyReleased(new KeyEvent(component,
					KeyEvent.KEY_RELEASED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
		});
	}

	// A left-button drag on the front face, from (350, 350) to 100 pixels below or above it.
	private static void drag(boolean down) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Press and release run in one event-thread task, so no tick of main's timer can fall
			// between them.
			component.getMouseListeners()[0].mousePressed(new MouseEvent(component,
					MouseEvent.MOUSE_PRESSED, 0, 0, 350, 350, 1, false, MouseEvent.BUTTON1));
			component.getMouseListeners()[0].mouseReleased(new MouseEvent(component,
					MouseEvent.MOUSE_RELEASED, 0, 0, 350, down ? 450 : 250, 1, false,
					MouseEvent.BUTTON1));
		});
	}

	private static int[][][] copy(int[][][] stickers) {
		// Each row is cloned, so later turns leave this snapshot as it was.
		int[][][] copy = new int[6][][];
		for (int i = 0; i < 6; i++) {
			copy[i] = new int[stickers[i].length][];
			for (int j = 0; j < stickers[i].length; j++) {
				copy[i][j] = stickers[i][j].clone();
			}
		}
		return copy;
	}

	private static JDialog keyDialog() {
		// Takes the first showing dialog, so only one dialog may be open at a time.
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing()) {
				return (JDialog) window;
			}
		}
		return null;
	}

	@Test
	public void startsSolvedAndADragTurnsALayer() throws Exception {
		assertTrue(IsoCubeSim.frame.isShowing());
		assertEquals(IsoCubeSim.frame, SwingUtilities.getWindowAncestor(component));
		assertEquals(2, IsoCubeSim.frame.getJMenuBar().getMenuCount());
		assertTrue(component.isSolved());
		assertEquals(3 * 3 * 3, IsoCubeSim.x * IsoCubeSim.y * IsoCubeSim.z);
		// Formatting 0.0 with the default locale gives the same decimal separator that getTime
		// uses.
		assertEquals(String.format("Time: %.2f", 0.0), IsoCubeSim.getTime());
		assertEquals(0, IsoCubeSim.getMoves());
		drag(true);
		assertFalse(component.isSolved());
		assertEquals(1, IsoCubeSim.getMoves());
		assertTrue(IsoCubeSim.solveTimer.isRunning());
	}

	@Test
	public void aFinishedSolveStopsTheTimersAndTurnsGreen() throws Exception {
		key(KeyEvent.VK_SPACE);
		assertFalse(component.isSolved());
		// One drag down and one drag up from this solved state cancel out, so the cube is solved
		// again while the solve timer runs.
		SwingUtilities.invokeAndWait(() -> component.setToSolved());
		drag(true);
		drag(false);
		// The sleep gives main's timer several ticks to see the solved cube and stop both timers;
		// the scramble set both flags, so the label turns green.
		Thread.sleep(400);
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(new Color(0, 192, 0), component.labelColor);
			assertFalse(IsoCubeSim.mainTimer.isRunning());
			assertFalse(IsoCubeSim.solveTimer.isRunning());
		});
		// The drag after the finish leaves the cube solved and the move count at 2.
		drag(true);
		assertTrue(component.isSolved());
		assertEquals(2, IsoCubeSim.getMoves());
		// The regex accepts a dot or a comma, whichever separator the locale uses.
		assertTrue(IsoCubeSim.getTime().matches("Time: \\d+[.,]\\d\\d"));
		assertTrue(IsoCubeSim.getTPS().matches("\\d+[.,]\\d\\d"));
	}

	@Test
	public void theMinusKeyStopsAtTheSmallestCube() throws Exception {
		key(KeyEvent.VK_MINUS);
		assertArrayEquals(new int[] {2, 2, 2}, new int[] {IsoCubeSim.x, IsoCubeSim.y, IsoCubeSim.z});
		// Another shrink would give 1 x 1 x 1, which changeSize refuses.
		key(KeyEvent.VK_MINUS);
		assertArrayEquals(new int[] {2, 2, 2}, new int[] {IsoCubeSim.x, IsoCubeSim.y, IsoCubeSim.z});
		assertEquals(2, component.stickers[0].length);
	}

	@Test
	public void theSizeEntryMakesACuboidAndIgnoresOtherInput() throws Exception {
		IsoCubeSim.enterSize("2 3 4");
		assertArrayEquals(new int[] {2, 3, 4}, new int[] {IsoCubeSim.x, IsoCubeSim.y, IsoCubeSim.z});
		assertEquals(4, component.stickers[0].length);
		// The empty string splits to one empty part, so it is not three parts; in "2 x 4" the x
		// throws NumberFormatException, which is caught. Neither input changes the size.
		IsoCubeSim.enterSize("");
		IsoCubeSim.enterSize("2 x 4");
		assertArrayEquals(new int[] {2, 3, 4}, new int[] {IsoCubeSim.x, IsoCubeSim.y, IsoCubeSim.z});
	}

	@Test
	public void capsLockFlipsTheMultisliceItem() throws Exception {
		JCheckBoxMenuItem item = (JCheckBoxMenuItem)
				IsoCubeSim.frame.getJMenuBar().getMenu(1).getItem(5);
		boolean before = item.getState();
		key(KeyEvent.VK_CAPS_LOCK);
		assertEquals(!before, item.getState());
		assertEquals(!before, IsoCubeSim.multislice);
		key(KeyEvent.VK_CAPS_LOCK);
		assertEquals(before, IsoCubeSim.multislice);
	}

	@Test
	public void aReboundKeyRunsItsOperation() throws Exception {
		JMenuItem keyItem = ((JMenu)
				IsoCubeSim.frame.getJMenuBar().getMenu(1).getItem(4)).getItem(8);
		// invokeLater lets this thread keep polling while the click runs, since the click may not
		// return while the dialog is open.
		SwingUtilities.invokeLater(() -> keyItem.doClick());
		while (keyDialog() == null) {
			Thread.sleep(50);
		}
		JDialog dialog = keyDialog();
		SwingUtilities.invokeAndWait(() -> dialog.getKeyListeners()[0].keyReleased(
				new KeyEvent(dialog, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_M, 'm')));
		try {
			assertFalse(dialog.isShowing());
			boolean before = IsoCubeSim.multislice;
			key(KeyEvent.VK_M);
			assertEquals(!before, IsoCubeSim.multislice);
			// Caps Lock no longer flips multislice once operation 8 is bound to M.
			key(KeyEvent.VK_CAPS_LOCK);
			assertEquals(!before, IsoCubeSim.multislice);
		} finally {
			// Puts back Caps Lock for operation 8, so the Caps Lock test passes in any order.
			CubeKeyListener.setKey(8, KeyEvent.VK_CAPS_LOCK);
		}
	}

	@Test(timeout = 20000)
	public void theKeyDialogClosesAfterTenSeconds() throws Exception {
		SwingUtilities.invokeLater(() -> CubeKeyListener.showKeyGetDialog(3));
		while (keyDialog() == null) {
			Thread.sleep(50);
		}
		while (keyDialog() != null) {
			Thread.sleep(200);
		}
		// Space scrambles and Escape restores, so the closed dialog has left these keys as they
		// were.
		key(KeyEvent.VK_SPACE);
		key(KeyEvent.VK_ESCAPE);
		assertTrue(component.isSolved());
	}

	@Test
	public void centresOnlyScramblesLeaveTheBordersSolved() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			((JMenuItem) IsoCubeSim.frame.getJMenuBar().getMenu(0).getItem(4)).doClick();
			IsoCubeSim.changeSize(2, 3, 4);
		});
		try {
			// Forty rounds, since each scramble is random.
			for (int i = 0; i < 40; i++) {
				key(KeyEvent.VK_SPACE);
				SwingUtilities.invokeAndWait(() -> {
					assertFalse(component.isSolved());
					int[][][] scrambled = copy(component.stickers);
					component.setEdgesToSolved();
					assertArrayEquals(scrambled, component.stickers);
				});
				key(KeyEvent.VK_ESCAPE);
			}
		} finally {
			IsoCubeSim.scramble = 1;
		}
	}

	@Test
	public void aSavedAttemptLoadsBackAndGoesOn() throws Exception {
		File file = File.createTempFile("solve", ".txt");
		file.deleteOnExit();
		IsoCubeSim.changeSize(2, 3, 4);
		key(KeyEvent.VK_SPACE);
		drag(true);
		// With ctrl set, isRotation is true, so this drag counts as a rotation.
		SwingUtilities.invokeAndWait(() -> IsoCubeSim.ctrl = true);
		drag(false);
		SwingUtilities.invokeAndWait(() -> IsoCubeSim.ctrl = false);
		drag(false);
		int[][][] stickers = copy(component.stickers);
		int[] view = component.view.clone();
		int moves = IsoCubeSim.moveCounter;
		long before = IsoCubeSim.solveTimer.getTime();
		IsoCubeSim.writeSolve(file);
		// The saved time lies between before and after, and extraTime is later checked against
		// them.
		long after = IsoCubeSim.solveTimer.getTime();
		key(KeyEvent.VK_ESCAPE);
		// A different size here means the load has to change the size back to 2 x 3 x 4.
		IsoCubeSim.changeSize(3, 3, 3);
		IsoCubeSim.readSolve(file);
		assertArrayEquals(new int[] {2, 3, 4}, new int[] {IsoCubeSim.x, IsoCubeSim.y, IsoCubeSim.z});
		assertArrayEquals(stickers, component.stickers);
		assertArrayEquals(view, component.view);
		assertEquals(moves, IsoCubeSim.getMoves());
		assertTrue(IsoCubeSim.extraTime >= before && IsoCubeSim.extraTime <= after);
		assertTrue(IsoCubeSim.solveTimer.isRunning() && IsoCubeSim.mainTimer.isRunning());
		assertTrue(IsoCubeSim.startOK && IsoCubeSim.finishOK);
	}

	@Test
	public void aFileThatIsNoSavedSolveChangesNothing() throws Exception {
		File file = File.createTempFile("solve", ".txt");
		file.deleteOnExit();
		drag(true);
		int[][][] stickers = copy(component.stickers);
		// The first file has a non-number sticker, the second the refused 1 x 1 x 1 size, and the
		// third a face number of 6.
		String[] contents = new String[] {"2 3 4\n0 1 2\n5 100\n0 1 x", "1 1 1\n0 1 2\n0 0\n"
				+ "0 0 0 0 0 0", "1 1 2\n0 1 2\n0 0\n0 0 0 0 0 0 0 0 0 6"};
		for (String content : contents) {
			Files.writeString(file.toPath(), content);
			try {
				IsoCubeSim.readSolve(file);
				fail(content);
			} catch (IOException | RuntimeException e) {
				// Each failure happens before changeSize, or is changeSize's own refusal, so the
				// dragged cube and its one move stay.
				assertArrayEquals(stickers, component.stickers);
				assertEquals(3, IsoCubeSim.x);
				assertEquals(1, IsoCubeSim.moveCounter);
			}
		}
	}
}
