/*
 * Stand-in for the commercial, licensed Synthetica look and feel, which no registry serves. It
 * holds only the members the client calls. The licence check stays in force: no key is accepted,
 * so setLookAndFeel always refuses and the client ends in its startup report.
 */
package de.javasoft.plaf.synthetica;

import java.awt.Font;

import javax.swing.UIManager;

public class SyntheticaLookAndFeel {

	public static void setWindowsDecorated(boolean decorated) {
		UIManager.put("Synthetica.window.decoration", decorated);
	}

	public static void setLookAndFeel(String className, boolean antiAlias, boolean useScreenMenuOnMac) {
		throw new IllegalStateException("Synthetica licence key refused for " + className
				+ ": this stand-in accepts no key");
	}

	public static void setFont(Font font) {
		UIManager.put("Synthetica.font", font);
	}
}
