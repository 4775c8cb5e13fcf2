/*
 * Uses AbstractView unchanged: a titled border, the vodel's value, then its children's views.
 */
package eye.swing.folio;

import eye.swing.AbstractView;

public class OrderTableView extends AbstractView {
}
