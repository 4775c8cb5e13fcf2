/*
 * Stand-in for the licensed Synthetica standard look and feel (not served by any registry). Its
 * constructor refuses every licence, as the stand-in accepts no key.
 */
package de.javasoft.plaf.synthetica;

import java.text.ParseException;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class SyntheticaStandardLookAndFeel extends MetalLookAndFeel {

	public SyntheticaStandardLookAndFeel() throws ParseException {
		throw new ParseException("Synthetica licence key refused", 0);
	}
}
