/*
 * Adds nothing to AbstractView, which shows the vodel's name, value and children.
 */
package eye.swing.school;

import eye.swing.AbstractView;

public class HomeworkSummaryView extends AbstractView {
}
