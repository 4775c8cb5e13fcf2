/*
 * Uses AbstractView unchanged: a titled border, the vodel's value, then its children's views.
 */
package eye.swing.pick;

import eye.swing.AbstractView;

public class WatchSummaryView extends AbstractView {
}
