/*
 * Adds nothing to EditorView, so it is a page view that asks new records for a name.
 */
package eye.swing.pick;

import eye.swing.stock.EditorView;

public class HoldingView extends EditorView {
}
