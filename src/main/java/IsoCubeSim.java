import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Scanner;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.Timer;

/**
 * Starts the program and holds its settings, timers and window.
 */
public class IsoCubeSim {
	// The sizes of the cube
	public static int x = 3;
	public static int y = 3;
	public static int z = 3;
	public static int frameWidth = 800;
	public static int frameHeight = 600;
	/**
	 * Computed once from the sizes above, so the centre is 400, 300.
	 */
	public static int xCenter = frameWidth / 2;
	public static int yCenter = frameHeight / 2;
	// The colours of the faces F, U, R, L, D and B
	public static Color[] colors = new Color[] {Color.GREEN, Color.WHITE,
		Color.RED, new Color(255, 128, 0), Color.YELLOW, Color.BLUE};
	public static boolean thickLines;
	public static boolean noLines;
	public static boolean guideLines;
	public static boolean multislice;
	public static boolean shift;
	public static boolean ctrl;
	// A solve counts only when both are set: a scramble sets them, a restore or a size change
	// clears them.
	public static boolean startOK;
	public static boolean finishOK;
	// 1 normal, 2 half turns only, 3 the centres are put back, 4 the edges are put back
	public static int scramble = 1;
	public static int moveCounter;
	// Time in milliseconds added to the solve timer, from a loaded solve
	public static long extraTime;
	public static CubeTimer mainTimer = new CubeTimer();
	public static CubeTimer solveTimer = new CubeTimer();
	public static JFrame frame;
	static CubeComponent component;

	public static void main(String[] args) {
		frame = new JFrame("IsoCubeSim");
		component = new CubeComponent();
		component.setPreferredSize(new Dimension(frameWidth, frameHeight));
		component.addKeyListener(new CubeKeyListener(component));
		component.addMouseListener(new CubeMouseListener(component));
		frame.setJMenuBar(createMenuBar());
		frame.add(component);
		frame.pack();
		frame.setResizable(false);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
		component.requestFocusInWindow();
		// Repaints the running time, and stops the timers once a solve is done.
		new Timer(100, e -> {
			if (solveTimer.isRunning() && component.isSolved()) {
				mainTimer.stop();
				solveTimer.stop();
				// A solve after a restore or a size change still stops the timers but leaves the
				// label as it is.
				if (startOK && finishOK) {
					component.setLabelColor(new Color(0, 192, 0));
				}
			}
			component.repaint();
		}).start();
	}

	private static JMenuBar createMenuBar() {
		JMenu puzzleMenu = new JMenu("Puzzle");
		JMenuItem sizeItem = new JMenuItem("Size...");
		sizeItem.addActionListener(e -> enterSize(JOptionPane.showInputDialog(
				frame, "Sizes x y z:", x + " " + y + " " + z)));
		puzzleMenu.add(sizeItem);
		ButtonGroup scrambleGroup = new ButtonGroup();
		String[] scrambleNames = new String[] {"Normal scramble",
			"Half turns only", "Edges only", "Centres only"};
		for (int i = 0; i < scrambleNames.length; i++) {
			// The types run 1 to 4 in menu order, and each lambda keeps its own copy.
			int type = i + 1;
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(
					scrambleNames[i], type == scramble);
			item.addActionListener(e -> scramble = type);
			scrambleGroup.add(item);
			puzzleMenu.add(item);
		}

		// The key listener finds the multislice item by its place, item 5 of menu 1.
		JMenu optionsMenu = new JMenu("Options");
		JCheckBoxMenuItem cubeItem = new JCheckBoxMenuItem("Cube view");
		cubeItem.addActionListener(e -> component.setCubePuzzle(cubeItem.getState()));
		optionsMenu.add(cubeItem);
		JCheckBoxMenuItem thickItem = new JCheckBoxMenuItem("Thick lines");
		thickItem.addActionListener(e -> thickLines = thickItem.getState());
		optionsMenu.add(thickItem);
		JCheckBoxMenuItem noLinesItem = new JCheckBoxMenuItem("No lines");
		noLinesItem.addActionListener(e -> noLines = noLinesItem.getState());
		optionsMenu.add(noLinesItem);
		JCheckBoxMenuItem guideItem = new JCheckBoxMenuItem("Guide lines");
		guideItem.addActionListener(e -> guideLines = guideItem.getState());
		optionsMenu.add(guideItem);
		JMenu keysMenu = new JMenu("Keys");
		for (int i = 0; i < CubeKeyListener.operations.length; i++) {
			int index = i;
			JMenuItem item = new JMenuItem("Key to "
					+ CubeKeyListener.operations[i] + "...");
			item.addActionListener(e -> CubeKeyListener.showKeyGetDialog(index));
			keysMenu.add(item);
		}
		optionsMenu.add(keysMenu);
		// An item added above this one moves it off index 5, where the key listener looks for it.
		JCheckBoxMenuItem multisliceItem = new JCheckBoxMenuItem("Multislice");
		multisliceItem.addActionListener(e -> multislice = multisliceItem.getState());
		optionsMenu.add(multisliceItem);

		JMenuBar menuBar = new JMenuBar();
		menuBar.add(puzzleMenu);
		menuBar.add(optionsMenu);
		return menuBar;
	}

	// Changes the size to the three whole numbers of the input; other input changes nothing.
	static void enterSize(String input) {
		// A cancelled dialog gives null. " 2  3 4 " still splits into three parts, but an empty
		// input gives one empty part and is ignored.
		String[] sizes = input == null ? new String[0] : input.trim().split("\\s+");
		try {
			if (sizes.length == 3) {
				// A number outside the int range also throws NumberFormatException and is ignored.
				changeSize(Integer.parseInt(sizes[0]), Integer.parseInt(sizes[1]),
						Integer.parseInt(sizes[2]));
			}
		} catch (NumberFormatException e) {
			// Not a whole number: the cube stays as it is.
		}
	}

	public static boolean isRotation() {
		return ctrl;
	}

	public static boolean isHalfTurn() {
		return shift;
	}

	// The solve time so far in milliseconds
	private static long solveTime() {
		return solveTimer.getTime() + extraTime;
	}

	public static String getTime() {
		return String.format("Time: %.2f", solveTime() / 1000.0);
	}

	public static int getMoves() {
		return moveCounter;
	}

	// Moves per second of the solve time
	public static String getTPS() {
		long time = solveTime();
		// Zero time gives 0 instead of a division by zero; 30 moves in 12000 ms give 2.50.
		return String.format("%.2f", time == 0 ? 0 : moveCounter * 1000.0 / time);
	}

	/**
	 * Sets new sizes and a solved cube of them, and stops and resets the timers. A size below 1 is
	 * refused, and so is 1 x 1 x 1, which has nothing to scramble.
	 *
	 * @return whether the size was changed
	 */
	public static boolean changeSize(int a, int b, int c) {
		if (a < 1 || b < 1 || c < 1 || a * b * c == 1) {
			return false;
		}
		x = a;
		y = b;
		z = c;
		component.initialize();
		// reset leaves a running timer running, so each timer is stopped first.
		mainTimer.stop();
		solveTimer.stop();
		mainTimer.reset();
		solveTimer.reset();
		startOK = false;
		finishOK = false;
		moveCounter = 0;
		// Cleared so that the time of a loaded solve does not carry into the next attempt.
		extraTime = 0;
		return true;
	}

	/**
	 * Saves the attempt to a file that the user picks. It is called while Ctrl is held, and the file
	 * dialog takes Ctrl's release, so releaseCtrl clears the flag.
	 */
	public static void saveSolve(boolean releaseCtrl) {
		File file = chooseFile(releaseCtrl, true);
		try {
			if (file != null) {
				writeSolve(file);
			}
		} catch (IOException e) {
			JOptionPane.showMessageDialog(frame, "The solve could not be saved: "
					+ e.getMessage());
		}
	}

	// Loads an attempt from a file that the user picks; releaseCtrl as in saveSolve.
	public static void loadSolve(boolean releaseCtrl) {
		File file = chooseFile(releaseCtrl, false);
		try {
			if (file != null) {
				readSolve(file);
			}
		} catch (IOException | RuntimeException e) {
			JOptionPane.showMessageDialog(frame, "This is not a saved solve: " + e);
		}
	}

	private static File chooseFile(boolean releaseCtrl, boolean save) {
		if (releaseCtrl) {
			ctrl = false;
		}
		JFileChooser chooser = new JFileChooser();
		int answer = save ? chooser.showSaveDialog(frame) : chooser.showOpenDialog(frame);
		// Cancelling or closing the dialog gives null, and then nothing is read or written.
		return answer == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	// Writes the sizes, the view, the moves, the time so far and every sticker of the six faces.
	static void writeSolve(File file) throws IOException {
		try (PrintWriter out = new PrintWriter(file)) {
			out.println(x + " " + y + " " + z);
			int[] view = component.view;
			out.println(view[0] + " " + view[1] + " " + view[2]);
			// solveTime includes extraTime, so a loaded attempt that is saved again keeps its
			// total.
			out.println(moveCounter + " " + solveTime());
			for (int[][] face : component.stickers) {
				for (int[] row : face) {
					for (int sticker : row) {
						// readSolve reads tokens, so the line breaks and the trailing spaces do
						// not matter.
						out.print(sticker + " ");
					}
					out.println();
				}
			}
			// PrintWriter does not throw on write errors; checkError flushes and reports them.
			if (out.checkError()) {
				throw new IOException("writing " + file + " failed");
			}
		}
	}

	// Reads a file of writeSolve; the cube is changed only when the whole file has been read.
	static void readSolve(File file) throws IOException {
		try (Scanner in = new Scanner(file)) {
			int a = in.nextInt();
			int b = in.nextInt();
			int c = in.nextInt();
			// The view is checked for 0 to 5, like the stickers.
			int[] view = new int[] {readFace(in), readFace(in), readFace(in)};
			int moves = in.nextInt();
			long time = in.nextLong();
			// One value for each sticker: for 2 x 3 x 4 that is 2(6 + 12 + 8) = 52.
			int[] stickers = new int[2 * (a * b + b * c + a * c)];
			for (int i = 0; i < stickers.length; i++) {
				stickers[i] = readFace(in);
			}
			if (!changeSize(a, b, c)) {
				throw new IOException("the size " + a + " x " + b + " x " + c);
			}
			// changeSize resets the moves, the time and the flags, so the saved values are set
			// after it.
			System.arraycopy(view, 0, component.view, 0, 3);
			int i = 0;
			for (int[][] face : component.stickers) {
				for (int[] row : face) {
					for (int j = 0; j < row.length; j++) {
						row[j] = stickers[i++];
					}
				}
			}
			moveCounter = moves;
			extraTime = time;
			// Black again, as the last solve may have turned it green.
			component.setLabelColor(Color.BLACK);
			// An unsolved cube goes on as an attempt, its time counting on from the saved time.
			if (!component.isSolved()) {
				startOK = true;
				finishOK = true;
				// changeSize reset both timers to zero, so the shown time is the saved time plus
				// this run.
				mainTimer.start();
				solveTimer.start();
			}
		}
	}

	private static int readFace(Scanner in) throws IOException {
		int face = in.nextInt();
		if (face < 0 || face > 5) {
			throw new IOException("no face " + face);
		}
		return face;
	}
}
