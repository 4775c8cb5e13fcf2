package eye.swing.common.screen.controltree;

import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the nodes of the control trees.
 */
public class ControlTreeCellRenderer extends DefaultTreeCellRenderer {
}
