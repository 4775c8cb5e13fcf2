/*
 * All drawing comes from AbstractView: a named border, the value, and child widgets below.
 */
package eye.swing.school;

import eye.swing.AbstractView;

public class HomeworkBacktestView extends AbstractView {
}
