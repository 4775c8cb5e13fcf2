/*
 * Uses AbstractView unchanged: a titled border, the vodel's value, then its children's views.
 */
package eye.swing.treemap;

import eye.swing.AbstractView;

public class HoldingMapView extends AbstractView {
}
