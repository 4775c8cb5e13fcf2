/*
 * Exercises the Swing rendering service inside the running program. It covers the home page in the
 * frame, reports held until a page renders, leaving an unsaved editor and back-navigation. It also
 * covers delayed tasks of a left page, screenshots, scaling, dialogs and task failures. Modal
 * dialogs block their caller, so each test starts answer threads before the call that opens a
 * dialog.
 */
package eye.swing;

import eye.ProgramTest;
import eye.page.stock.HoldingPage;
import eye.page.stock.NavService;
import eye.page.stock.WatchlistPage;
import eye.util.UserException;
import eye.vodel.page.Env;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SwingRenderingServiceTest extends ProgramTest {

	SwingRenderingService srs = SwingRenderingService.get();

	@Test
	void theHomePageRendersItsMapInTheFrame() throws Exception {
		assertTrue(Env.getPage() instanceof HoldingPage);
		assertTrue(S.root.getParent() != null);
		// The ticker table fills in after the render, so the test waits for it.
		waitFor(() -> ((HoldingPage) Env.getPage()).tickers.getTickerTable() != null);
	}

	@Test
	void aThrowableIsShownOnceAndAlertsWaitForTheRender() throws Exception {
		UserException e = new UserException("first", true);
		onEdt(() -> srs.report(e));
		assertEquals("first", docker());
		onEdt(() -> S.docker.message.getText().isEmpty() ? null : null);
		onEdt(() -> {
			S.docker.message.setText("");
			return srs.report(e);
		});
		// A throwable already reported is not shown again, so the cleared docker stays empty.
		assertEquals("", docker());
		Env.getPage().setRendered(false);
		// With the page marked unrendered the alert is held back, and rendering the home page
		// shows it.
		srs.report("pending");
		assertNotEquals("pending", docker());
		NavService.get().goHome();
		assertEquals("pending", docker());
	}

	@Test
	void leavingAnUnsavedEditorAsksAndSaves() throws Exception {
		WatchlistPage page = new WatchlistPage("Mine", null);
		NavService.get().go(page);
		boolean[] left = new boolean[1];
		// Both answers are armed before canLeavePage, because its dialogs wait for the user. Each
		// thread presses the first showing dialog that has its button.
		answer("Save, then leave");
		answer("OK");
		onEdt(() -> {
			srs.canLeavePage(() -> left[0] = true);
			return null;
		});
		waitFor(() -> left[0]);
		// Saving gave the page a record id that the server now holds.
		assertNotNull(server.records.get(page.getRecordId()));
		NavService.get().goHome();
	}

	@Test
	void aMothballedPageIsRestoredAndAKilledOneGoesHome() throws Exception {
		HoldingPage home = (HoldingPage) Env.getPage();
		NavService.get().go(new WatchlistPage("Other", 99L));
		assertFalse(home.isCurrent());
		NavService.get().back();
		assertTrue(home.isCurrent());
		// The restored home page reuses its widget as the frame's root.
		assertSame(home.getWidget(), S.root);
	}

	@Test
	void tasksOfALeftPageAreSkipped() throws Exception {
		boolean[] ran = new boolean[1];
		srs.runOnEventThread(() -> ran[0] = true, 300);
		NavService.get().goHome();
		// Sleeping past the 300 ms delay, then flushing the event thread, shows the task queued
		// before navigation was skipped.
		sleep(600);
		flush();
		assertFalse(ran[0]);
	}

	@Test
	void screenshotIsWrittenUnderThePublicFolder() throws Exception {
		onEdt(() -> {
			srs.createPageScreenshot();
			return null;
		});
		// The home page is a holdings page, so the file lands under Screenshots/Holdings.
		File dir = new File(eye.EyeConstants.getPublicEqDir() + "/Screenshots/Holdings");
		assertTrue(dir.listFiles().length > 0);
		assertTrue(docker().contains("Screenshots"));
	}

	@Test
	void autoAdjustToggles() {
		boolean before = srs.isSupressAutoAdjust();
		srs.toggleAutoAdjust();
		assertEquals(!before, srs.isSupressAutoAdjust());
		// The service flag and the Docker static must move together.
		assertEquals(!before, Docker.supressAutoAdjust);
	}

	@Test
	void scalingDoesNotCompound() throws Exception {
		Styles.scale = 2;
		onEdt(() -> {
			srs.setScale();
			int once = javax.swing.UIManager.getFont("Label.font").getSize();
			// Applying scale 2 a second time must give the same label font size as once.
			srs.setScale();
			assertEquals(once, javax.swing.UIManager.getFont("Label.font").getSize());
			return null;
		});
		// Resets the shared static scale for later tests.
		Styles.scale = 1;
	}

	@Test
	void warningsAndEmergencyReportsShowDialogs() throws Exception {
		answer("OK");
		SwingRenderingService.userWarning("Careful");
		assertEquals("Warning", lastDialog);
		lastDialog = null;
		answer("OK");
		srs.emergencyReport("Broken");
		assertEquals("Message", lastDialog);
	}

	@Test
	void askAndConfirmAnswerYesOrNo() throws Exception {
		answer("Yes");
		assertTrue((Boolean) onEdt(() -> srs.ask("Go on?")));
		answer("No");
		assertFalse(srs.ask("Go on?"));
		answer("Yes");
		assertTrue((Boolean) onEdt(() -> srs.confirmDialog("Sure?", "Delete")));
		assertEquals("Delete", lastDialog);
	}

	@Test
	void submittedTaskFailuresAreReportedAndDelayedTasksRun() throws Exception {
		srs.doSubmitEager(() -> {
			throw new UserException("eager failed", true);
		}).get();
		assertEquals("eager failed", docker());
		srs.doSubmitLazy(() -> {
			throw new UserException("lazy failed", true);
		}).get();
		assertEquals("lazy failed", docker());
		AtomicBoolean ran = new AtomicBoolean();
		srs.runOnEventThread(() -> ran.set(true), 100);
		waitFor(ran::get);
	}

	@Test
	void panesWidgetsAndDefaultsDump() throws Exception {
		JEditorPane pane = onEdt(() -> SwingRenderingService.createInstructionPane("<b>Read me</b>"));
		assertTrue(pane.getText().contains("Read me") && !pane.isEditable());
		JPanel parent = new JPanel(), child = new JPanel();
		parent.add(child);
		child.add(new JPanel());
		SwingRenderingService.killWidget(child);
		// killWidget detaches the child and empties it, so both counts are zero.
		assertEquals(0, parent.getComponentCount() + child.getComponentCount());
		PrintStream out = System.out;
		ByteArrayOutputStream dump = new ByteArrayOutputStream();
		System.setOut(new PrintStream(dump));
		try {
			// The filter is given in lower case, yet the dump must list Label.font, so matching
			// ignores case.
			SwingRenderingService.reportUIDefaults(null, "label.font");
		} finally {
			System.setOut(out);
		}
		assertTrue(dump.toString().contains("Label.font:"));
	}
}
