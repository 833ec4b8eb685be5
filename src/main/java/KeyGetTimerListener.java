import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.Timer;

/**
 * Closes the key dialog when its timer fires, leaving the binding as it is.
 */
public class KeyGetTimerListener implements ActionListener {
	private JDialog dialog;

	public KeyGetTimerListener(JDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		((Timer) e.getSource()).stop();
		dialog.dispose();
	}
}
