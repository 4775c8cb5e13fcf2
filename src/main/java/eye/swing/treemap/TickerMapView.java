/*
 * Adds nothing to AbstractView, which shows the vodel's name, value and children.
 */
package eye.swing.treemap;

import eye.swing.AbstractView;

public class TickerMapView extends AbstractView {
}
