/*
 * All drawing comes from AbstractView: a named border, the value, and child widgets below.
 */
package eye.swing.folio;

import eye.swing.AbstractView;

public class PortfolioMapView extends AbstractView {
}
