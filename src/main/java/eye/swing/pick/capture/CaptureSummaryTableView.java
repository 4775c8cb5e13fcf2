/*
 * Adds nothing to AbstractView, which shows the vodel's name, value and children.
 */
package eye.swing.pick.capture;

import eye.swing.AbstractView;

public class CaptureSummaryTableView extends AbstractView {
}
