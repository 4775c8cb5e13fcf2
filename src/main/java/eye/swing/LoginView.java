/*
 * Adds nothing to AbstractView, which shows the vodel's name, value and children.
 */
package eye.swing;

public class LoginView extends AbstractView {
}
