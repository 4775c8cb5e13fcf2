/*
 * Uses AbstractView unchanged: a titled border, the vodel's value, then its children's views.
 */
package eye.swing.school;

import eye.swing.AbstractView;

public class CourseView extends AbstractView {
}
