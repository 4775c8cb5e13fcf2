/*
 * Adds nothing to AbstractView, which shows the vodel's name, value and children.
 */
package eye.swing.pick;

import eye.swing.AbstractView;

public class PickFilterSummaryView extends AbstractView {
}
