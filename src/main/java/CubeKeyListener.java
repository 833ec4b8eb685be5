/*
 * Routes keyboard input to a CubeComponent and to static state on IsoCubeSim. Key presses set the
 * modifier flags and pan the view with the arrow keys. Key releases clear those flags and run the
 * bound actions, plus Ctrl+S and Ctrl+L for save and load. Bindings sit in one static array
 * indexed by operation, shared by every instance and replaced through setKey. showKeyGetDialog
 * builds the modal prompt that names an operation and its default key.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

public class CubeKeyListener implements KeyListener {
	private CubeComponent component;

	public CubeKeyListener(CubeComponent component) {
		this.component = component;
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
		int keyCode = e.getKeyCode();
		// Bindings are tested in index order in one else-if chain, so if two operations share a
		// key only the lower index runs, and Ctrl+S or Ctrl+L is reached only when that letter is
		// not bound.
		if (keyCode == keys[0]) {
			IsoCubeSim.shift = false;
		} else if (keyCode == keys[1]) {
			IsoCubeSim.ctrl = false;
		// Scramble the cube
		} else if (keyCode == keys[2]) {
			if (IsoCubeSim.mainTimer.isRunning()) {
				return;
			}
			IsoCubeSim.startOK = true;
			IsoCubeSim.finishOK = true;
			IsoCubeSim.mainTimer.stop();
			IsoCubeSim.solveTimer.stop();
			IsoCubeSim.mainTimer.reset();
			IsoCubeSim.solveTimer.reset();
			// The length is 3000 plus twice the largest dimension: a 3x4x5 puzzle passes 3000 + 2
			// * 5 = 3010.
			int minLength = 3000;
			minLength += 2 * Math.max(IsoCubeSim.x,
					Math.max(IsoCubeSim.y, IsoCubeSim.z));
			component.scramble(minLength);
			component.setLabelColor(Color.BLACK);
			IsoCubeSim.moveCounter = 0;
			IsoCubeSim.extraTime = 0;
			// Once mainTimer runs, the isRunning check above refuses further scrambles until
			// something stops it.
			IsoCubeSim.mainTimer.start();
			component.repaint();
		// Restore the cube
		} else if (keyCode == keys[3]) {
			IsoCubeSim.startOK = false;
			IsoCubeSim.finishOK = false;
			component.setToSolved();
			IsoCubeSim.moveCounter = 0;
			IsoCubeSim.extraTime = 0;
			IsoCubeSim.mainTimer.stop();
			IsoCubeSim.solveTimer.stop();
			IsoCubeSim.mainTimer.reset();
			IsoCubeSim.solveTimer.reset();
			component.repaint();
		// Decrease the size of the cube
		} else if (keyCode == keys[4]) {
			// All three dimensions step together, so 3x4x5 becomes 2x3x4; no range check is made
			// before changeSize.
			IsoCubeSim.changeSize(IsoCubeSim.x - 1, IsoCubeSim.y - 1,
					IsoCubeSim.z - 1);
			IsoCubeSim.finishOK = false;
			IsoCubeSim.moveCounter = 0;
			IsoCubeSim.extraTime = 0;
			component.repaint();
		// Increase the size of the cube
		} else if (keyCode == keys[5]) {
			IsoCubeSim.changeSize(IsoCubeSim.x + 1, IsoCubeSim.y + 1,
					IsoCubeSim.z + 1);
			IsoCubeSim.finishOK = false;
			IsoCubeSim.moveCounter = 0;
			IsoCubeSim.extraTime = 0;
			component.repaint();
		// Zoom in
		} else if (keyCode == keys[6]) {
			// Ctrl selects a fine step of 0.25 instead of 1.0.
			component.zoomIn(IsoCubeSim.ctrl ? 0.25 : 1.0);
			component.repaint();
		// Zoom out
		} else if (keyCode == keys[7]) {
			component.zoomOut(IsoCubeSim.ctrl ? 0.25 : 1.0);
			component.repaint();
		} else if (keyCode == keys[8]) {
			// The checkbox is found by position, item 5 of menu 1, so reordering that menu breaks
			// this cast; the flag and the checkbox take the same value so they stay in step.
			JCheckBoxMenuItem multisliceItem = (JCheckBoxMenuItem)
					IsoCubeSim.frame.getJMenuBar().getMenu(1).getItem(5);
			boolean isMultislice = !multisliceItem.getState();
			IsoCubeSim.multislice = isMultislice;
			multisliceItem.setState(isMultislice);
		// Save a solve
		} else if (keyCode == KeyEvent.VK_S && IsoCubeSim.ctrl) {
			IsoCubeSim.saveSolve(true);
		// Load a solve
		} else if (keyCode == KeyEvent.VK_L && IsoCubeSim.ctrl) {
			IsoCubeSim.loadSolve(true);
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		if (keyCode == keys[0]) {
			IsoCubeSim.shift = true;
		} else if (keyCode == keys[1]) {
			IsoCubeSim.ctrl = true;
		}
		// Arrow keys shift the view offsets by 25, or by 200 with Ctrl held; fixZoom runs after
		// each change, before repainting.
		int changeAmt = IsoCubeSim.ctrl ? 200 : 25;
		// Left
		if (keyCode == KeyEvent.VK_LEFT) {
			component.zoomViewX += changeAmt;
			component.fixZoom();
			component.repaint();
		// Up
		} else if (keyCode == KeyEvent.VK_UP) {
			component.zoomViewY += changeAmt;
			component.fixZoom();
			component.repaint();
		// Right
		} else if (keyCode == KeyEvent.VK_RIGHT) {
			component.zoomViewX -= changeAmt;
			component.fixZoom();
			component.repaint();
		} else if (keyCode == KeyEvent.VK_DOWN) {
			component.zoomViewY -= changeAmt;
			component.fixZoom();
			component.repaint();
		}
	}

	/**
	 * The dialog is modal, so setVisible(true) blocks until it closes, which is why the ten-second
	 * timer and key listener are attached first; operationIndex must lie in 0 to 8 to index
	 * operations and defaults.
	 */
	public static void showKeyGetDialog(int operationIndex) {
		JDialog dialog = new JDialog(IsoCubeSim.frame, "IsoCubeSim: "
				+ "Modify Keys", true);
		KeyGetTimerListener timerListener = new KeyGetTimerListener(dialog);
		Timer keyTimer = new Timer(10000, timerListener);
		keyTimer.start();
		dialog.addKeyListener(new KeyGetListener(dialog, operationIndex));
		JLabel label1 = new JLabel("<html>Press the key that you wish to use "
				+ "to <b>" + operations[operationIndex] + "</b>.</html>");
		JLabel label2 = new JLabel("<html>The default key for that operation "
				+ "is the <b>" + defaults[operationIndex] + "</b>.</html>");
		JLabel label3 = new JLabel("If you wait ten seconds, that key will be "
				+ "set to that operation.");
		Font font = new Font(Font.SERIF, Font.PLAIN, 14);
		label1.setFont(font);
		label2.setFont(font);
		label3.setFont(font);
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(3, 1));
		panel.add(label1);
		panel.add(label2);
		panel.add(label3);
		dialog.add(panel);
		dialog.pack();
		dialog.setVisible(true);
	}

	/**
	 * Duplicates are not checked, so two operations can end up on one key.
	 */
	public static void setKey(int index, int key) {
		keys[index] = key;
	}

	// The assignments for:
	// 0 - Shift key
	// 1 - Ctrl key
	// 2 - Scramble
	// 3 - Restore
	// 4 - Decrease size
	// 5 - Increase size
	// 6 - Zoom in
	// 7 - Zoom out
	// 8 - Toggle multislice
	private static int[] keys = new int[] {KeyEvent.VK_SHIFT, KeyEvent.VK_CONTROL,
		KeyEvent.VK_SPACE, KeyEvent.VK_ESCAPE, KeyEvent.VK_MINUS, KeyEvent.VK_EQUALS,
		KeyEvent.VK_PAGE_UP, KeyEvent.VK_PAGE_DOWN, KeyEvent.VK_CAPS_LOCK};
	static String[] operations = new String[] {"do a half turn",
		"turn the whole cube", "scramble the cube", "restore the cube",
		"decrease the cube size", "increase the cube size", "zoom in",
		"zoom out", "toggle multislice"};
	private static String[] defaults = new String[] {"Shift key", "Ctrl key",
		"Space key", "Esc key", "- key", "+ key", "PgUp", "PgDn", "Caps Lock"};
}
