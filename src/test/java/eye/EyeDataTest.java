/*
 * Starts the client in its own headless JVM from an empty nested folder. It then checks that the
 * client exits with status 1 and prints the data-folder message.
 */
package eye;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class EyeDataTest {

	/** The program, started where no data folder stands two levels up, stops with EyeData's message. */
	@Test
	void aMissingDataFolderStopsTheStart() throws Exception {
		Path dir = Files.createTempDirectory("a").resolve("b/c");
		Files.createDirectories(dir);
		// Headless mode keeps the child from opening a window. Standard error is merged so the
		// message is found whichever stream it goes to.
		Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), EyeClient.class.getName(),
				"-look", "nimbus").directory(dir.toFile()).redirectErrorStream(true).start();
		// The output is read to its end before waitFor, so a full pipe cannot stall the child.
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(1, p.waitFor());
		assertTrue(out.contains("data dir had not been correctly set up"), out);
	}
}
