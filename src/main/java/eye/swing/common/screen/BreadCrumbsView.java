/*
 * All drawing comes from AbstractView: a named border, the value, and child widgets below.
 */
package eye.swing.common.screen;

import eye.swing.AbstractView;

public class BreadCrumbsView extends AbstractView {
}
