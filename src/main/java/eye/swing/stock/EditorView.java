package eye.swing.stock;

import eye.page.stock.EditorPage;
import eye.swing.PageView;
import eye.swing.S;

import javax.swing.JOptionPane;

/**
 * The view of a page that edits a record.
 */
public class EditorView extends PageView {

	/** Asks a new record's name, then runs the action; a cancelled dialog runs nothing. */
	public void showNameDialog(Runnable afterNamed) {
		EditorPage page = (EditorPage) vodel;
		if (page.isNewRecord()) {
			String name = JOptionPane.showInputDialog(S.frame, "Name your " + page.getRecordType().label(),
					page.getTitle());
			if (name == null)
				return;
			page.setTitle(name);
		}
		afterNamed.run();
	}
}
