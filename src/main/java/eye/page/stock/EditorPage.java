package eye.page.stock;

import eye.vodel.page.PageVodel;

/**
 * A page that edits a record of the user's, which may need saving before the user leaves.
 */
public class EditorPage extends PageVodel {

	public EditorPage(String label, String type, RecordType recordType) {
		super(label, type, recordType);
	}

	public void setTitle(String title) {
		name = title;
	}
}
