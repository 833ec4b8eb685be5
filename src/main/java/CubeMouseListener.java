/*
 * Turns a left-button drag on the drawn puzzle into a turn. Press stores the start point. Release
 * stores the end point, rebuilds an isometric projection from frame size, centre, depths, pan and
 * zoom, finds the face and cell under the start point, and picks an axis and direction from the
 * drag's slope. Moves go to CubeComponent, and moves that are not whole-puzzle rotations also
 * start the solve timer.
 */
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class CubeMouseListener implements MouseListener {
	/**
	 * Index 0 holds the press point, index 1 the release point.
	 */
	private int[] x;
	private int[] y;
	private double df_x, df_y, du_x, du_y, dr_x, dr_y, xc, yc;
	private int[] coord;
	private CubeComponent component;

	public CubeMouseListener(CubeComponent component) {
		this.component = component;
		x = new int[2];
		y = new int[2];
	}

	@Override
	public void mouseClicked(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseExited(MouseEvent e) {}

	@Override
	public void mousePressed(MouseEvent e) {
		if (e.getButton() != MouseEvent.BUTTON1) {
			return;
		}
		x[0] = e.getX();
		y[0] = e.getY();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (e.getButton() != MouseEvent.BUTTON1) {
			return;
		}
		x[1] = e.getX();
		y[1] = e.getY();
		// frameWidth and frameHeight specify the size of the display window
		// of the app.
		double w = IsoCubeSim.frameWidth;
		double h = IsoCubeSim.frameHeight;
		// Depths along the three viewing axes.
		double df = component.getDepth(component.view[0]);
		double du = component.getDepth(component.view[1]);
		double dr = component.getDepth(component.view[2]);
		xc = IsoCubeSim.xCenter;
		yc = IsoCubeSim.yCenter;
		// d is half the frame height less a 20-pixel margin. For a cube each axis vector has
		// length d over its own depth, so every edge spans d pixels; otherwise all axes share the
		// largest pairwise average depth, e.g. depths 2, 3, 4 give 3.5, which keeps the
		// proportions.
		double d = h / 2 - 20;
		if (component.isCubePuzzle()) {
			df_x = d * Math.sqrt(3) / (2 * df);
			df_y = -d / (2 * df);
			du_x = 0;
			du_y = d / du;
			dr_x = -d * Math.sqrt(3) / (2 * dr);
			dr_y = -d / (2 * dr);
		} else {
			// avg is used for scaling the cube to fit the window
			double avg = Math.max((df + du) / 2,
					Math.max((df + dr) / 2, (du + dr) / 2));
			df_x = d * Math.sqrt(3) / (2 * avg);
			df_y = -d / (2 * avg);
			du_x = 0;
			du_y = d / avg;
			dr_x = -d * Math.sqrt(3) / (2 * avg);
			dr_y = -d / (2 * avg);
		}
		double kx = component.zoomViewX;
		double ky = component.zoomViewY;
		double k = component.zoomFactor;
		// Zoom level k scales each axis vector by 1.25^k; k = 2 gives 1.5625.
		df_x *= Math.pow(1.25, k);
		df_y *= Math.pow(1.25, k);
		du_x *= Math.pow(1.25, k);
		du_y *= Math.pow(1.25, k);
		dr_x *= Math.pow(1.25, k);
		dr_y *= Math.pow(1.25, k);
		// Adding (w/2)(1 - 1.25^k) together with the pan offset makes zoom scale about the window
		// centre.
		xc = xc + (kx + w / 2) - (w / 2) * Math.pow(1.25, k);
		yc = yc + (ky + h / 2) - (h / 2) * Math.pow(1.25, k);
		// Pulls the centre back by half of the three full edges so the box is centred on it.
		if (!component.isCubePuzzle()) {
			xc -= (df_x * df + du_x * du + dr_x * dr) / 2;
			yc -= (df_y * df + du_y * du + dr_y * dr) / 2;
		}
		// Only the press point picks the cell; the release point supplies only the direction.
		coord = getCoordinates(x[0] - xc, y[0] - yc);
		// Check for some error conditions...
		if (coord[0] > component.getDepth(component.view[0]) ||
				coord[1] > component.getDepth(component.view[1]) ||
				coord[2] > component.getDepth(component.view[2])) {
			return;
		}
		// Now do the nativeMove.
		if (coord[1] == 0) {
			boolean right = x[1] > x[0];
			boolean up = y[1] < y[0];
			if (right && up) {
				nativeMove(2, CubeComponent.CLOCKWISE);
			} else if (right) {
				nativeMove(0, CubeComponent.CLOCKWISE);
			} else if (up) {
				nativeMove(0, CubeComponent.COUNTER);
			} else {
				nativeMove(2, CubeComponent.COUNTER);
			}
		} else if (coord[0] == 0) {
			// Lines of slope sqrt(3) and -1/sqrt(3) split drag directions into four sectors, each
			// mapped to one axis and direction.
			boolean low = y[1] - y[0] < Math.sqrt(3) * (x[1] - x[0]);
			boolean high = Math.sqrt(3) * (y[1] - y[0]) > -(x[1] - x[0]);
			if (low && high) {
				nativeMove(1, CubeComponent.COUNTER);
			} else if (low) {
				nativeMove(2, CubeComponent.CLOCKWISE);
			} else if (high) {
				nativeMove(2, CubeComponent.COUNTER);
			} else {
				nativeMove(1, CubeComponent.CLOCKWISE);
			}
		} else {
			boolean low = Math.sqrt(3) * (y[1] - y[0]) < x[1] - x[0];
			boolean high = y[1] - y[0] > -Math.sqrt(3) * (x[1] - x[0]);
			if (low && high) {
				nativeMove(1, CubeComponent.COUNTER);
			} else if (low) {
				nativeMove(0, CubeComponent.COUNTER);
			} else if (high) {
				nativeMove(0, CubeComponent.CLOCKWISE);
			} else {
				nativeMove(1, CubeComponent.CLOCKWISE);
			}
		}
	}

	/**
	 * The wedge where sqrt(3) * y <= -|x| is the top face, spanned by the first and third axis
	 * vectors; otherwise x <= 0 is the left face. Each branch solves the point against its two
	 * vectors by Cramer's rule, truncates, and adds 1 for 1-based cells.
	 */
	private int[] getCoordinates(double x, double y) {
		if (Math.sqrt(3) * y <= x && Math.sqrt(3) * y <= -x) {
			int c1 = 1 + (int) ((x * dr_y - y * dr_x) /
					(df_x * dr_y - df_y * dr_x));
			int c2 = 1 + (int) ((x * df_y - y * df_x) /
					(dr_x * df_y - dr_y * df_x));
			return new int[] {
				c1,
				0,
				c2
			};
		} else if (x <= 0) {
			int c1 = 1 + (int) ((x * dr_y - y * dr_x) /
					(du_x * dr_y - du_y * dr_x));
			int c2 = 1 + (int) ((x * du_y - y * du_x) /
					(du_y * dr_x - du_x * dr_y));
			return new int[] {
				0,
				c1,
				c2
			};
		} else {
			int c1 = 1 + (int) ((x * du_y - y * du_x) /
					(du_y * df_x - du_x * df_y));
			int c2 = 1 + (int) ((x * df_y - y * df_x) /
					(du_x * df_y - du_y * df_x));
			return new int[] {
				c1,
				c2,
				0
			};
		}
	}

	/**
	 * Only the first counted move starts solveTimer and zeroes extraTime.
	 */
	private void didMove() {
		// Start the solve timer if it isn't running yet.
		if (!IsoCubeSim.solveTimer.isRunning()) {
			IsoCubeSim.solveTimer.start();
			IsoCubeSim.extraTime = 0;
		}
		// If the main timer isn't already running, reset it.
		if (!IsoCubeSim.mainTimer.isRunning()) {
			IsoCubeSim.mainTimer.reset();
		}
	}

	/**
	 * && binds tighter than ||, so the turn is forced to TURN_180 on unequal perpendicular depths
	 * outside rotation, in half-turn mode, or outside rotation when scramble is 2.
	 */
	private void nativeMove(int axis, int direction) {
		int amount = direction;
		// A layer whose cross-section is not square can only turn 180 degrees, so the amount is
		// forced to TURN_180.
		if (component.getDepth(component.view[(axis + 1) % 3]) !=
				component.getDepth(component.view[(axis + 2) % 3]) &&
				!IsoCubeSim.isRotation() || IsoCubeSim.isHalfTurn() ||
				!IsoCubeSim.isRotation() && IsoCubeSim.scramble == 2) {
			amount = CubeComponent.TURN_180;
		}
		// Rotations use layer 0; other moves use the start cell's coordinate on the turning axis.
		Move myMove = new Move(amount, axis, IsoCubeSim.isRotation() ? 0
				: coord[axis], IsoCubeSim.mainTimer.getTime());
		// Because this check comes before the rotation test, it blocks rotations too.
		if (component.labelColor.equals(new Color(0, 192, 0))) {
			return;	// No turns while the label is green.
		}
		component.move(myMove, true);
		if (!IsoCubeSim.isRotation()) {
			didMove();
		}
		component.repaint();
	}
}
