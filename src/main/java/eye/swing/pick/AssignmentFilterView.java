/*
 * All drawing comes from AbstractView: a named border, the value, and child widgets below.
 */
package eye.swing.pick;

import eye.swing.AbstractView;

public class AssignmentFilterView extends AbstractView {
}
