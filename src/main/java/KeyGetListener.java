import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JDialog;

/**
 * Binds the key released in the key dialog to its operation. It acts on the release, as the cube's
 * keys do, so the release cannot reach the cube and run the new binding at once.
 */
public class KeyGetListener implements KeyListener {
	private JDialog dialog;
	private int operationIndex;

	public KeyGetListener(JDialog dialog, int operationIndex) {
		this.dialog = dialog;
		this.operationIndex = operationIndex;
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
		CubeKeyListener.setKey(operationIndex, e.getKeyCode());
		// One release ends the dialog; any key, even Escape, becomes the new binding.
		dialog.dispose();
	}
}
