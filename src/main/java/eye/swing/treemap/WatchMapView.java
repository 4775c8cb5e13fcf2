/*
 * All drawing comes from AbstractView: a named border, the value, and child widgets below.
 */
package eye.swing.treemap;

import eye.swing.AbstractView;

public class WatchMapView extends AbstractView {
}
