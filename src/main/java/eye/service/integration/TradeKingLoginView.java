/*
 * A LoginView subtype that declares no members of its own.
 */
package eye.service.integration;

import eye.swing.LoginView;

public class TradeKingLoginView extends LoginView {
}
