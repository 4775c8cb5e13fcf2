/*
 * Connects the application's vodel model to Swing. It builds widgets by asking a registry of
 * renderers to render each vodel, and it runs work on the event dispatch thread only while the
 * page that queued it is still running. It also drives the page lifecycle (render, mothball,
 * restore, kill, leave confirmation) and shows messages and errors. report and renderPage share
 * lastThrowable and pendingAlerts: errors raised before the page has rendered are queued, then
 * shown by the onRender hook that renderPage installs. init must run first; it registers renderers
 * and views, then sets the look and feel once per JVM and scales fonts on the event thread.
 */
package eye.swing;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.plaf.synthetica.SyntheticaCustomizer;
import com.jidesoft.plaf.synthetica.SyntheticaInitializer;
import com.jidesoft.utils.ColorUtils;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaStandardLookAndFeel;

import eye.EyeConstants;
import eye.client.batch.BatchPickFilterView;
import eye.client.yaml.HasAccountDataService;
import eye.page.stock.BackChartView;
import eye.page.stock.EditorPage;
import eye.page.stock.NavService;
import eye.service.ServiceEnv;
import eye.service.ServiceTask;
import eye.service.integration.TradeKingLoginView;
import eye.swing.common.ButtonView;
import eye.swing.common.CashBoxView;
import eye.swing.common.ComboBoxView;
import eye.swing.common.DateBoxView;
import eye.swing.common.DateRangeView;
import eye.swing.common.NumberView;
import eye.swing.common.RefListView;
import eye.swing.common.TextAreaView;
import eye.swing.common.TextBoxView;
import eye.swing.common.graph.StockChartView;
import eye.swing.common.graph.TimeChartView;
import eye.swing.common.screen.BreadCrumbsView;
import eye.swing.common.screen.SectionView;
import eye.swing.common.screen.controltree.AutosaveView;
import eye.swing.common.screen.controltree.ControlTreeCellRenderer;
import eye.swing.common.screen.controltree.ControlTreeView;
import eye.swing.common.screen.controltree.CuzTreeView;
import eye.swing.common.screen.controltree.CuzView;
import eye.swing.common.screen.controltree.LoadTreeView;
import eye.swing.common.screen.controltree.TableReportCompareView;
import eye.swing.common.screen.controltree.ToolTreeView;
import eye.swing.common.table.TableView;
import eye.swing.folio.OrderTableView;
import eye.swing.folio.PortfolioChartView;
import eye.swing.folio.PortfolioMapView;
import eye.swing.folio.PortfolioSummaryView;
import eye.swing.folio.PortfolioView;
import eye.swing.pick.AssignmentFilterView;
import eye.swing.pick.BacktestListView;
import eye.swing.pick.HoldingView;
import eye.swing.pick.PickFilterSummaryView;
import eye.swing.pick.PickFilterView;
import eye.swing.pick.PickMapView;
import eye.swing.pick.WatchSummaryView;
import eye.swing.pick.WatchlistView;
import eye.swing.pick.capture.CaptureSummaryTableView;
import eye.swing.school.CourseSummaryView;
import eye.swing.school.CourseView;
import eye.swing.school.HomeReqView;
import eye.swing.school.HomeworkBacktestView;
import eye.swing.school.HomeworkFilterView;
import eye.swing.school.HomeworkSummaryView;
import eye.swing.stock.AccountSummaryView;
import eye.swing.stock.AccountView;
import eye.swing.stock.AdminView;
import eye.swing.stock.BacktestView;
import eye.swing.stock.EditorView;
import eye.swing.stock.FormulaView;
import eye.swing.stock.NavTreeView;
import eye.swing.stock.OrderView;
import eye.swing.stock.TickerListView;
import eye.swing.stock.UpdateOrderView;
import eye.swing.strack.FakeTickersView;
import eye.swing.strack.PageSummaryView;
import eye.swing.strack.RefView;
import eye.swing.strack.SecView;
import eye.swing.strack.StockPickSecView;
import eye.swing.strack.StockPickSummaryView;
import eye.swing.strack.StockPickView;
import eye.swing.strack.StrackSummaryView;
import eye.swing.strack.StrackView;
import eye.swing.strack.TradingModelView;
import eye.swing.strack.TradingRefView;
import eye.swing.strack.TradingRulesView;
import eye.swing.term.StrategyJ;
import eye.swing.term.widget.ChoiceSummaryView;
import eye.swing.treemap.BackMapView;
import eye.swing.treemap.HoldingMapView;
import eye.swing.treemap.TickerMapView;
import eye.swing.treemap.WatchMapView;
import eye.transfer.EyeRecord;
import eye.transfer.HttpConnectionService;
import eye.util.ClassMap;
import eye.util.ExceptionUtil;
import eye.util.FileUtil;
import eye.util.Interupt;
import eye.util.LoginEx;
import eye.util.ObjectUtil;
import eye.util.ReflectUtil;
import eye.util.StopWatch;
import eye.util.StringUtil;
import eye.util.UserException;
import eye.util.logging.Log;
import eye.util.swing.BrowserUtil;
import eye.util.swing.ClipboardUtil;
import eye.util.swing.ImageUtil;
import eye.util.swing.ScreenshotUtil;
import eye.util.swing.SwingUtil;
import eye.vodel.Vodel;
import eye.vodel.event.VodelRefreshEvent;
import eye.vodel.page.Env;
import eye.vodel.page.PageVodel;
import eye.vodel.service.RenderingService;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.Painter;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;
import javax.swing.text.DefaultCaret;

import org.apache.commons.lang3.StringUtils;
import org.jdesktop.swinghelper.debug.CheckThreadViolationRepaintManager;
import org.jdesktop.swingx.color.ColorUtil;

/**
 * Rendering service installed for the Swing client; other code reaches the current instance
 * through get(), which casts whatever Env holds.
 */
public class SwingRenderingService extends RenderingService {

	/**
	 * Chooses the branch taken in setLookAndFeel; it is read only the first time init runs in a
	 * JVM, because swingInitted blocks later calls.
	 */
	public static LookAndFeel LOOK = LookAndFeel.synthetica;

	// --------------- fields ---------------------

	StopWatch renderingWatch = new StopWatch("Rendering", false);
	/**
	 * Times each renderVodel call; the report labels it with the vodel's name and type.
	 */
	StopWatch viewWatch = new StopWatch("View", false);
	/**
	 * Holds Throwables (and Strings, which onRender also accepts) reported before the page was
	 * rendered; the onRender wrapper installed by renderPage drains and clears it.
	 */
	List pendingAlerts = new ArrayList();
	/**
	 * Created inside init's event-thread block, so it stays null until init has run.
	 */
	public ControlTreeCellRenderer cellRenderer;
	/**
	 * Registry of view classes filled by addViews during init.
	 */
	public final ClassMap<AbstractView> views = new ClassMap<AbstractView>(
			"View");
	/**
	 * System key whose stored value is the string "true" or "false"; getSystemBoolean treats a
	 * missing key as false.
	 */
	private final static String SUPPRESS_AUTO_ADJUST = "suppressAdjustWindows";

	/**
	 * Static so the look and feel and tooltip delays are applied once per JVM, even if a new
	 * service instance runs init again.
	 */
	public static boolean swingInitted = false;

	public static boolean HD = true;

	/**
	 * Looked up by renderVodel for every vodel; renderVodel asserts it is non-empty, so
	 * addRenderers must run before any rendering.
	 */
	public final ClassMap<SwingRenderer> renderers = new ClassMap<SwingRenderer>(
			"J");

	/**
	 * Snapshot of the look-and-feel defaults taken by the first setScale call; later calls scale
	 * from these original sizes rather than from values that were already scaled.
	 */
	private static UIDefaults defaults;

	/**
	 * Last throwable handed to report; a second report of the same throwable, or of one that
	 * directly wraps it, is skipped. It is cleared when a page renders.
	 */
	private Throwable lastThrowable;

	/**
	 * Passed unchanged to ScreenshotUtil.captureExternal; nothing in this class assigns it.
	 */
	public ScreenshotUtil.Options screenshotOptions;

	// ---------------- constructor ----------------

	public SwingRenderingService() {
		// Sets the inherited flags marking this as a global service that does not use lazy
		// initialization.
		globalService = true;
		useLazyInit = false;
	}

	// ---------------------- methods --------------------

	public static void antiAlias(Graphics g) {
		try {
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);

			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

			g2.setRenderingHint(RenderingHints.KEY_RENDERING,
					RenderingHints.VALUE_RENDER_QUALITY);
		} catch (ClassCastException e) {

		}
	}

	/**
	 * Reassigns the current thread's context class loader to the loader it already has; init calls
	 * this before any other setup.
	 */
	public static void applyFix() {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(cl);
	}

	/**
	 * Create an instruction pane. Only supports strings for the moment (but
	 * could make it support JComponents).
	 */
	public static JEditorPane createInstructionPane(String s) {
		// The HTML content type makes the pane parse the text as HTML; the settings below make it
		// a read-only, transparent, unfocusable label.
		JEditorPane epane = new JEditorPane("text/html", "");
		epane.setRequestFocusEnabled(false);
		epane.setEditable(false);
		epane.setOpaque(false);
		epane.setBorder(new EmptyBorder(4, 4, 4, 4));
		epane.setBackground(ColorService.transparent);
		epane.setAlignmentY(Box.TOP_ALIGNMENT);
		epane.getCaret().setSelectionVisible(true);
		epane.setFocusable(false);
		// A null or empty string leaves the pane blank. The caret is set to NEVER_UPDATE so that
		// setting or changing the text does not move the caret or scroll the pane.
		if (!StringUtil.isEmpty(s))
			epane.setText(s);
		((DefaultCaret) epane.getCaret())
				.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
		return epane;
	}

	/**
	 * Builds a file under the public directory's Screenshots folder, in a subfolder named after
	 * the current page's simple label, named as label, a lowercased month-day-hour-minute-second
	 * stamp, and ".jpg". FileUtil.ensureFile is given that path, and the user is shown a message
	 * with the canonical path.
	 */
	public static File createScreenshotFileFor(String label) {
		Date d = new Date();

		String title = Env.getPage().getSimpleLabel() + "/";
		SimpleDateFormat f = new SimpleDateFormat("MMM_d_hh_mm_ss");

		String name = title + label + "." + f.format(d).toLowerCase() + ".jpg";
		File file = FileUtil.ensureFile(EyeConstants.getPublicEqDir()
				+ "/Screenshots/" + name);

		// getCanonicalPath can throw IOException; it is wrapped unchecked, so a failure here
		// reaches the caller and no file is returned.
		try {
			get().report(
					"<HTML><body> Paste <b>" + label
							+ "</b> into paint, gmail, word, etc. or upload the file below. <br><hr>  "
							+ file.getCanonicalPath());
		} catch (IOException e) {
			throw ExceptionUtil.wrap(e);
		}
		return file;
	}

	public static SwingRenderingService get() {
		return (SwingRenderingService) Env.getRenderingService();
	}

	/**
	 * Detaches a widget: it removes its children, clears its action map and removes it from its
	 * parent. A null widget is ignored.
	 */
	public static void killWidget(JComponent widget) {
		if (widget != null) {
			widget.removeAll();
			widget.getActionMap().clear();
			if (widget.getParent() != null)
				widget.getParent().remove(widget);
		}
	}

	/**
	 * Shows a modal warning on the event thread. Off that thread, invokeAndWait blocks the caller
	 * until the dialog is dismissed; any failure there is printed to standard out rather than
	 * thrown.
	 */
	public static void userWarning(final Object msg) {
		if (SwingUtilities.isEventDispatchThread()) {
			createPane(msg);
		} else {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						createPane(msg);
					}
				});
			} catch (Exception e1) {
				System.out.println(e1);
			}
		}
	}

	/**
	 * Queued tasks check this when they run. It is false once the root view is dead or Env no
	 * longer runs the page with the hash captured at queue time, so tasks from a page the user has
	 * left are skipped.
	 */
	static protected boolean isRunning(int pageHashCode) {
		return (S.root == null || !S.root.isDead())
				&& Env.isRunning(pageHashCode);
	}

	/**
	 * Debug dump of look-and-feel entries. With a null key, every entry is printed and formatted
	 * by type. With a key, an entry whose lowercased name contains the key is printed formatted;
	 * any other entry is printed only when its value's simple class name contains the key. Names
	 * are lowercased before matching, so the key should be lowercase. Values are read through
	 * UIManager.get, not from the passed table.
	 */
	static void reportUIDefaults(UIDefaults defaults, String key) {
		if (defaults == null) {
			defaults = UIManager.getDefaults();
		}
		// The parameter shadows the static defaults field; assigning it above does not change the
		// static snapshot used by setScale.
		Enumeration keys = defaults.keys();
		while (keys.hasMoreElements()) {
			String k = keys.nextElement().toString();
			if (key != null && k.toLowerCase().indexOf(key) < 0) {
				Object o = UIManager.get(k);
				if (o == null || !o.getClass().getSimpleName().contains(key)) {
					continue;
				}
				System.out.println(k + ":" + o);
			} else {
				Object o = UIManager.get(k);
				if (o == null) {
					System.out.println(k + ": null");
				} else if (o instanceof String) {
					System.out.println(k + ": '" + o.toString() + "'");
				} else if (o instanceof ColorUIResource) {
					System.out.println(k + ": ColorUI is "
							+ ColorUtil.toHexString((ColorUIResource) o));
				} else if (o instanceof FontUIResource) {
					System.out.println(k + ":" + ((FontUIResource) o).getSize());
				} else if (o instanceof Font) {
					System.out.println(k + ":" + ((Font) o).getSize());
				} else if (o instanceof Color) {
					System.out.println(k + "Color is :"
							+ ColorService.getHTML((Color) o));
				} else {
					System.out.println(k + ": " + o);
				}
			}
		}
	}

	/**
	 * Formats the message into a modal warning dialog parented to S.frame. If the text contains
	 * "href=", a click on the pane opens the text between the first "href=" and the next ">", with
	 * quotes removed. For example, a link written with href set to "x" in double quotes yields x.
	 */
	private static void createPane(final Object msg) {
		String s = ObjectUtil.format(msg);

		final JOptionPane jop = new JOptionPane(s, JOptionPane.WARNING_MESSAGE);

		if (s.contains("href=")) {
			jop.addMouseListener(new MouseAdapter() {

				@Override
				public void mouseClicked(MouseEvent e) {
					BrowserUtil.launch(StringUtils.substringBetween(s, "href=",
							">").replace("\"", "").replace("'", ""));
				}
			});

		}
		JDialog jDialog = jop.createDialog(S.frame, "Warning");
		jDialog.setVisible(true);
	}

	/**
	 * Carries the answer out of the runnable that ask runs on the event thread; runEager is
	 * synchronous, so the field is set before ask reads it.
	 */
	private boolean askBoolean;

	@Override
	public boolean ask(String msg) {
		if (SwingUtilities.isEventDispatchThread())
			return JOptionPane.showConfirmDialog(S.root, msg, "", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
		else {
			runEager(new Runnable() {
				@Override
				public void run() {
					askBoolean = JOptionPane.showConfirmDialog(S.root, msg, "", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
				}
			});
			return askBoolean ;
		}

	}

	@Override
	public void canLeavePage(final Runnable actionIfCanLeave) {
		assert SwingUtilities.isEventDispatchThread();
		S.setEditor(null);

		PageVodel p = Env.getPage();
		if (!(p instanceof EditorPage)) {
			actionIfCanLeave.run();
			return;
		}

		String msg = null;
		if (p.isNewRecord() && !p.browsing)
			msg = "<HTML>You have not saved  <b>" + p.getTitle()
					+ "</b>. Leave anyway?";
		if (p.isDirty())
			msg = "You have unsaved changes on this page. Leave anyway?";

		if (msg == null) {
			actionIfCanLeave.run();
			return;
		}

		Object[] options = { "Leave without saving", "Remain on page",
				"Save, then leave" };

		// Option indexes are 0 leave, 1 remain, 2 save then leave, with save as the default
		// button. Remaining, or closing the dialog, returns a value that matches neither branch,
		// so the user stays on the page.
		int n = JOptionPane.showOptionDialog(S.frame, msg, "You want to leave me?",
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[2]);

		// A browsed record belongs to someone else, so it cannot be saved. The user is told to use
		// Save As and stays on the page.
		if (n == 2) {
			if (Env.getPage().browsing) {
				emergencyReport("Wait! This isn't your "
						+ Env.getPage().getRecordType().label()
						+ ", you can't just save it. \nUse the Save As button to create your own copy.");
				return;
			}
			assert SwingUtilities.isEventDispatchThread();

			// The save-and-leave work is passed to the name dialog as a callback. The leave action
			// runs only after doSave returns inside that callback.
			final EditorView v = (EditorView) S.root;
			v.showNameDialog(new Runnable() {

				@Override
				public void run() {
					assert SwingUtilities.isEventDispatchThread();
					HasAccountDataService vds = (HasAccountDataService) Env
							.getDataService();
					// The save runs on the event thread here, so this static flag is set before
					// doSave to silence the HTTP layer's event-thread warning.
					HttpConnectionService.SUPRESS_EVENT_THREAD_WARNING = true;
					EyeRecord eyeRecord = vds.createUpdateRecord();
					// The record is explicitly marked not out of date before it is saved.
					eyeRecord.set("out-of-date", false);
					vds.doSave(eyeRecord);
					actionIfCanLeave.run();
				}
			});

		} else if (n == 0)
			actionIfCanLeave.run();
	}

	@Override
	public void checkIfUIThread() {
	}

	/**
	 * Returns true only for Yes; closing the dialog counts as No.
	 */
	public boolean confirmDialog(String msg, String title) {
		int n = JOptionPane.showConfirmDialog(S.root, msg, title,
				JOptionPane.YES_NO_OPTION);
		return n == JOptionPane.YES_OPTION;
	}

	/**
	 * Captures the whole frame's root pane into a new timestamped file in the current page's
	 * screenshot folder.
	 */
	public void createPageScreenshot() {
		File file = createScreenshotFileFor("page");
		screenshot(file, S.frame.getRootPane(), true);
	}

	/**
	 * Kills the view of the current page and closes the page environment.
	 */
	@Override
	public void doKillPage() {
		// The assertion requires a root view with a vodel unless the page was never rendered.
		// Killing the root view and closing Env run synchronously through runOnEventThread; any
		// Throwable is only logged, so the caller continues.
		assert S.root != null && S.root.vodel != null
				|| !Env.getPage().isRendered();
		try {
			runOnEventThread(new Runnable() {
				@Override
				public void run() {
					Log.config("Start view kill " + S.root, "control.flow");
					if (S.root != null)
						S.root.doKill();
					Env.get().close();
					Log.config("Finish view kill " + S.root, "control.flow");
				}

			}, true);
		} catch (Throwable e) {
			Log.warning(e);
		}
	}

	@Override
	public void doMothballPage() {
		runEager(new Runnable() {
			@Override
			public void run() {
				Log.config("mothball page", "control.flow");

				if (S.root != null)
					S.root.mothBallPage();
			}
		});
	}

	@Override
	public void doRestorePage() {

		runEager(new Runnable() {
			@Override
			public void run() {
				Log.config("Swing restore page", "control.flow");

				PageVodel p = Env.getPage();

				if (!p.isLive()) {
					Log.warning("uh oh," + p.getLabel()
							+ " is dead, so we cannot restore it");
					NavService.get().goHome();
					throw new Interupt();
				}
				// A page that still has its widget is restored in place; otherwise the page is run
				// again to rebuild it.
				PageView view = (PageView) p.getWidget();
				if (view != null) {

					view.doRestorePage();
				} else
					p.run();
				// The one-shot flag is cleared before the update, so a reload triggers at most one
				// updatePage.
				if (p.updateOnReload) {
					p.updateOnReload = false;
					updatePage(false);
				}

			}
		});
	}

	/**
	 * Shows the message in a dialog of its own.
	 * 
	 * @param msg
	 */
	@Override
	public void emergencyReport(final Object msg) {

		runOnEventThread(new Runnable() {
			@Override
			public void run() {

				try {
					JOptionPane.showMessageDialog(S.frame, ObjectUtil.format(msg));
				} catch (Throwable e) {
					String message = "exception in to string";
					try {
						message = msg + "";
					} catch (Throwable e1) {
					}
					Log.severe("While trying to show " + message, e);
				}
			}
		}, true);
	}

	/**
	 * Reuses the vodel's existing widget or renders a new one. The cast is unchecked, so a wrong W
	 * fails only where the caller uses the result.
	 */
	public <W extends JComponent> W ensureWidget(Vodel v) {
		if (v.getWidget() != null)
			return (W) v.getWidget();
		else
			return (W) renderVodel(v);
	}

	public boolean isSupressAutoAdjust() {
		return getSystemBoolean(SUPPRESS_AUTO_ADJUST);
	}

	@Override
	public void lazyReport(final Throwable msg) {
		runOnEventThread(new Runnable() {
			@Override
			public void run() {
				report(msg);
			}
		}, false);
	}

	/**
	 * This may be called off the event thread.
	 * 
	 * @param e
	 */
	@Override
	public void refresh(final VodelRefreshEvent e) {
		ready();
		if (SwingUtilities.isEventDispatchThread())
			e.run();
		else
			runOnEventThread(e, false);
	}

	@Override
	public void renderPage() {
		Log.config("Attempt to start render page " + Env.getPage(), "control.flow");
		renderingWatch.reset();
		runEager(new Runnable() {
			@Override
			public void run() {
				Log.config("On Swing render page " + Env.getPage(), "control.flow");

				assert Env.getPage().isLive();

				renderingWatch.report("Start init");
				ready();

				assert Env.getPage().isLive();
				
				// alerts raised before the page was rendered are shown once it is

				final Runnable old =Env.getPage().onRender;
				// The wrapper shows alerts queued before rendering, then runs any earlier hook.
				// lastThrowable is cleared first so a queued alert is not skipped as a repeat.
				Env.getPage().onRender = new Runnable() {
					@Override
					public void run() {
						Log.config("Running onRender", "control.flow");
						assert Env.getPage().isLive();
						
						lastThrowable = null;
						
						// Strings go through report(CharSequence), which wraps them as
						// UserException; every other entry is cast to Throwable.
						// Held while draining, so an alert queued from another thread waits for it.
						synchronized (pendingAlerts) {
							for (Object s: pendingAlerts) {
								if (s instanceof String) {
									SwingRenderingService.this.report((String)s) ;
								} else  {
									SwingRenderingService.this.report((Throwable)s) ;
								}
							}
							
							pendingAlerts.clear();
						}
						
						if (old != null) {
							old.run();
						}
					}
				};
				

				ColorService.get(); // get color first

				S.resetPageConstants();
				eye.swing.term.widget.T.resetConstants();
				renderingWatch.report( "reset constants and renderers", false);
				lastThrowable = null; // page should not retrieve errs thrown
										// from prev page
				
				PageVodel page = Env.getPage();
				assert page.isCurrent();
				// The assertions around the render check that rendering did not switch the current
				// page.
				renderVodel(page);
				assert page.isCurrent();
				renderingWatch.report( "renderPage", false);

			}
		});
	}

	@SuppressWarnings("unchecked")
	public final <W extends JComponent> W renderVodel(Vodel vodel) {
		assert vodel != null:"Vodel is null";
		
		assert vodel.isNormalized() : vodel + " should be normalized before being rendered";

		try {
			long start = System.nanoTime();
			assert vodel.getType()!=null : vodel.toPrettyString()+" has no type";
			assert renderers!=null  && renderers.size() >0: "Renderers are not setup";
			assert SwingUtilities.isEventDispatchThread();
			assert Env.getPage().isLive();
			assert !(vodel instanceof PageVodel) || Env.getPage()== vodel: vodel +" is not current page";

			SwingRenderer r = renderers.create(vodel);
			JComponent v = r.renderWidget(vodel, this);
			viewWatch.report(vodel.getName() + "(" + vodel.getType() + ")" + " took", start);
			return (W) v;
		} catch (Exception e) {
			throw ExceptionUtil.wrap(e);
		}

	}

	@Override
	public final void report(CharSequence s) {
		if (StringUtil.isEmpty(s + "") || s.equals("<HTML>")) {
			Env.adminReport("Should not be logging empty message",
					new Exception());
		} else {
			report(new UserException(s + "", true));
		}
	}

	/**
	 * Reports at gui level; if the page is not rendered yet, the report is
	 * kept until it is.
	 * 
	 * @param e
	 * @return
	 */
	@Override
	public Interupt report(Throwable e) {
		Log.config("Report triggered for " + ExceptionUtil.getMessage(e), "logging");
		if (e instanceof Interupt)
			return (Interupt) e;

		if (lastThrowable != null
				&& (e == lastThrowable || e.getCause() == lastThrowable)) {
			return new Interupt(e);
		}

		lastThrowable = e;

		// All three must hold for the docker to be used: a page exists, it is rendered, and
		// S.docker is set.
		boolean pageRendered = Env.getPage()!=null && Env.getPage().isRendered() && S.docker!=null;
		boolean expected = (e instanceof UserException && ((UserException) e).expected);

		if (!expected) {
			if (!(e instanceof LoginEx))
				Log.severe(e);
		} else if (!pageRendered)
			Log.warning("Delaying error message:"
					+ ExceptionUtil.getMessage(e));

		
		if (pageRendered ) {
			if (SwingUtilities.isEventDispatchThread()) {
				Log.config("Docker reporting on "+ExceptionUtil.getMessage(e), "logging");
				S.docker.report(e);
			} else
				new LazyAction() {
					@Override
					public void run() {
						if (S.docker == null)
							Log.severe(new IllegalStateException(
									"docker was null when reporting", e));
						else
							S.docker.report(e);
					}
				};
		} 
		else {
			// A throwable is queued once, and a throwable whose direct cause is already queued is
			// not queued. lastThrowable is reset so the same error is not skipped as a repeat when
			// it is shown at render time. For example, the same e reported twice before rendering
			// passes the repeat check the second time but is not queued again.
			synchronized (pendingAlerts) {
				if (pendingAlerts.indexOf (e)==-1 &&
						(e.getCause()==null || (pendingAlerts.indexOf (e.getCause())==-1))) {
					Log.config("Pending message delayed "+ExceptionUtil.getMessage(e), "logging");
					pendingAlerts.add(e);
					lastThrowable = null;
				}
			}
		}
		return new Interupt(e);
	}

	/**
	 * Synchronous on the event thread; any Throwable from r is passed to ServiceEnv.report and not
	 * rethrown, so the caller never sees it.
	 */
	public final void runEager(final Runnable r) {
		Log.fine("Started " + getName() + "using " + ReflectUtil.getCallingMethod(), "control.flow");

		ready();
		runOnEventThread(new Runnable() {
			@Override
			public void run() {
				try {
					r.run();
				} catch (Throwable e) {
					ServiceEnv.report(e);
				}
			}
		}, true);
	}

	@Override
	public void runOnRenderingThread(Runnable r, boolean sync) {
		runOnEventThread(r, sync);
	}

	/**
	 * Returns false for a null component or when capture throws. A capture failure is reported to
	 * the user as a UserException that names the file.
	 */
	public boolean screenshot(final File file, final JComponent comp, boolean wholeFrame) {

		try {
			if (comp == null)
				return false; // shouldn't happen, but just in case...
			ScreenshotUtil.captureExternal(comp, file, screenshotOptions, wholeFrame);
			return true;
		} catch (Throwable e) {
			get().report(
					new UserException("Failed to create screenshot, maybe the file "
							+ file + " is already open?", e));
			return false;
		}
	}

	@Override
	public void sendToBack() {
		new LazyAction() {
			@Override
			public void run() {
				if (S.frame != null) {
					S.frame.setAlwaysOnTop(false);
					S.frame.toBack();
				}
			}
		};
	}

	/**
	 * Runs when styles are scaled or a snapshot already exists. Once the snapshot exists, every
	 * call recomputes font sizes from the original defaults, so repeated calls do not compound the
	 * scaling.
	 */
	public void setScale() {
		if (Styles.isScaled() || defaults != null) {
			// no reworking of these, so need to have a copy saved
			if (defaults == null)
				defaults = (UIDefaults) UIManager.getLookAndFeelDefaults()
						.clone();

			Set<Object> keySet = defaults.keySet();
			Object[] keysCopy = keySet.toArray(new Object[keySet
					.size()]);

			for (Object o : keysCopy) {
				// Only keys whose name contains "font", in any case, are rescaled; entries with
				// null values, or values that are not fonts, are left alone.
				if (o != null && o.toString().toLowerCase().contains("font")) {
					Object orig = defaults.get(o);
					if (orig != null) {
						if (orig instanceof FontUIResource) {
							FontUIResource f = (FontUIResource) orig;
							int rawSize = f.getSize();
							int size = Sizes.scale(rawSize);

							// The replacement is kept a FontUIResource, so Swing still treats it
							// as a look-and-feel default rather than a value set by the
							// application.
							FontUIResource uiResource = new FontUIResource(
									f.getName(), f.getStyle(), size);
							UIManager.put(o, uiResource);
						} else if (orig instanceof Font) {
							Font f = (Font) orig;
							// deriveFont with a float keeps the family and style and changes only
							// the size.
							UIManager.put(o,
									f.deriveFont((float) Sizes.scale(f
											.getSize())));
						}
					}
				}
			}

			// Set after the loop so these keys end up with the 12-point system-derived font
			// whatever the loop wrote for them.
			Font f = Styles.Fonts.deriveSystem(12f);
			UIManager.put("defaultFont", f);
			UIManager.put("TextField.font", new FontUIResource(f));
			SyntheticaLookAndFeel.setFont(f);
		}
	}

	/**
	 * Logs the throwable as a warning and shows nothing to the user.
	 */
	public void silentReport(Throwable e) {
		Log.warning(e);
	}

	public void toggleAutoAdjust() {
		// Flips the stored string; Docker's static copy is then set from a fresh read of the key,
		// so the two stay in step.
		String state = isSupressAutoAdjust() ? "false" : "true";
		setSystemKey(SUPPRESS_AUTO_ADJUST, state);
		Docker.supressAutoAdjust = isSupressAutoAdjust();
	}

	@Override
	public void updatePage(boolean turnOffRefresh) {
		// Delegates to S.root.updatePage.
		S.root.updatePage(turnOffRefresh);
	}

	// ----------------- views -------------------

	public enum LookAndFeel {
		nimbus, synthetica, nativelook, jgoodies
	}

	/**
	 * Registers each view class. The logged count is taken before BatchPickFilterView is added.
	 * Each call also stores "true" for the suppress-auto-adjust key, so init resets any earlier
	 * toggle.
	 */
	protected void addViews() {
		views.put(SectionView.class);
		views.put(TimeChartView.class);
		views.put(ControlTreeView.class);
		views.put(LoadTreeView.class);
		views.put(TickerMapView.class);
		views.put(PickMapView.class);
		views.put(RefListView.class);
		views.put(TableView.class);
		views.put(PageSummaryView.class);
		views.put(BreadCrumbsView.class);
		views.put(ChoiceSummaryView.class);
		views.put(SecView.class);

		views.put(StockPickSecView.class);
		views.put(CheckBoxView.class);
		views.put(RefView.class);
		views.put(AccountSummaryView.class);
		views.put(WatchSummaryView.class);
		views.put(PickFilterSummaryView.class);
		views.put(StrackSummaryView.class);
		views.put(StockPickSummaryView.class);

		views.put(WatchMapView.class);
		views.put(HoldingMapView.class);
		views.put(NavTreeView.class);
		views.put(ToolTreeView.class);
		views.put(CuzTreeView.class);
		views.put(CuzView.class);
		views.put(TickerListView.class);

		views.put(BackChartView.class);
		views.put(DateRangeView.class);
		views.put(DateBoxView.class);
		views.put(NumberView.class);
		views.put(TextBoxView.class);
		views.put(TextAreaView.class);
		views.put(ButtonView.class);
		views.put(ComboBoxView.class);
		views.put(CashBoxView.class);
		views.put(VisualsView.class);

		views.put(StrackView.class);
		views.put(PickFilterView.class);
		views.put(HoldingView.class);
		views.put(LoginView.class);

		views.put(StockPickView.class);
		views.put(TradingModelView.class);
		views.put(WatchlistView.class);
		views.put(PortfolioView.class);
		views.put(PortfolioSummaryView.class);
		views.put(PortfolioMapView.class);
		views.put(AccountView.class);

		views.put(FormulaView.class);

		views.put(AdminView.class);
		views.put(StockChartView.class);
		views.put(BacktestView.class);
		views.put(AutosaveView.class);
		views.put(BackMapView.class);
		views.put(TradingRulesView.class);

		views.put(TradingRefView.class);

		views.put(TableReportCompareView.class);

		views.put(FakeTickersView.class);
		views.put(AssignmentFilterView.class);
		views.put(CourseView.class);
		views.put(CourseSummaryView.class);
		views.put(HomeworkFilterView.class);
		views.put(HomeworkBacktestView.class);
		views.put(HomeworkSummaryView.class);
		views.put(HomeReqView.class);

		views.put(BacktestListView.class);
		views.put(OrderView.class);
		views.put(UpdateOrderView.class);
		views.put(PortfolioChartView.class);
		views.put(OrderTableView.class);
		views.put(TradeKingLoginView.class);

		views.put(CaptureSummaryTableView.class);

		Log.info("Finished loading " + views.size() + " views");

		views.put(BatchPickFilterView.class);
		
		setSystemKey(SUPPRESS_AUTO_ADJUST, "true");

	}

	@Override
	protected void doClose() {
		S.resetGlobalConstants();
	}

	@Override
	protected void doRunOnEventThread(final Runnable task, boolean sync,
			int delayInMs) {
		assert (Env.getRenderingService() instanceof SwingRenderingService);
		if (SwingUtilities.isEventDispatchThread() && sync) {
			Log.fine("Eager Swing start ", Log.callFromWhere, "control.flow");

			task.run();
			Log.fine("Eager Swing end ", Log.callFromWhere, "control.flow");
		} else {
			// we need to always make sure the running page is the current page
			if (Env.getPage() == null || !Env.getPage().isCurrent())
				return;

			final int pageHash = Env.getPageHash();
			final String pageInfo = Env.getPage().toString();

			final Runnable r = new Runnable() {
				@Override
				public void run() {
					try {
						if (isRunning(pageHash))
							task.run();
						else
							Log.config("Exiting " + pageInfo
									+ " as not current page ", "control.flow");
					} catch (Throwable e) {
						get().report(e);
					}
				}
			};

			try {
				if (sync) {
					Log.fine("Eager Swing start ", Log.callFromWhere, "control.flow");

					SwingUtilities.invokeAndWait(r);
					Log.fine("Eager Swing end", "control.flow");
				} else {
					// With a positive delay, a one-shot Swing Timer waits about that long, then
					// queues the task with invokeLater. For example, 500 queues it roughly half a
					// second later; zero or a negative delay queues it at once.
					if (delayInMs > 0) {
						final Timer t = new Timer(delayInMs,
								new ActionListener() {
									@Override
									public void actionPerformed(ActionEvent e) {
										SwingUtilities.invokeLater(r);
									}
								});
						t.setRepeats(false);
						t.start();
					} else
						SwingUtilities.invokeLater(r);
				}
			} catch (final InterruptedException e) {
				if (e.getCause() != null)
					throw ExceptionUtil.wrap(e);
				throw new Interupt();
			} catch (final InvocationTargetException e) {
				throw ExceptionUtil.wrap(e);
			}

		}
	}

	@Override
	protected Future doSubmitEager(final ServiceTask task) {
		FutureTask<Object> f = new FutureTask(
				new Callable() {
					@Override
					public Object call() {
						try {
							task.run();
						} catch (Throwable e) {
							report(e);
							onThrowable(e);
						}
						return null;
					}
				});
		runOnEventThread(f, true);
		return f;
	}

	@Override
	protected Future doSubmitLazy(final ServiceTask task) {
		FutureTask<Object> f = new FutureTask(
				new Callable() {
					@Override
					public Object call() {
						try {
							task.run();
						} catch (Throwable e) {
							report(e);
							onThrowable(e);
						}
						return null;
					}
				});
		runOnEventThread(f, false);

		return f;
	}

	@Override
	protected void init() {
		// set the default style for the app here
		try {
			applyFix();

			// These macOS properties must be set before AWT and Swing start up, or the menu-bar
			// and application-name settings do not take effect.
			if (FileUtil.isMac()) {
				System.setProperty("apple.laf.useScreenMenuBar", "true");
				System.setProperty(
						"com.apple.mrj.application.apple.menu.about.name",
						"Ticker Studio");
				System.setProperty("apple.awt.application.name",
						"Ticker Studio");
				System.setProperty("user.language", "en");
			}

			Styles.init();

			ImageUtil.clear();

			addRenderers();
			addViews();
			eye.swing.term.widget.T.init();

			runOnEventThread(new Runnable() {
				@Override
				public void run() {
					try {
						Log.config("Swing Start Lazy Init", "services");
						StopWatch sw = Env.getServiceWatch().copy();
						sw.report( "start-init SwingRenderingService", false);
						// Guarded by the static flag so the look and feel and tooltip settings are
						// installed once per JVM, while setScale below runs on every init.
						if (!swingInitted) {

							swingInitted = true;

							
							setLookAndFeel();

							// Tooltips appear after 100 milliseconds and stay up for 100000
							// milliseconds, which is 100 seconds.
							ToolTipManager.sharedInstance().setInitialDelay(
									100);
							ToolTipManager.sharedInstance().setDismissDelay(
									100000);
						}
						setScale();

						renderingWatch.mark();
						// call this to set up some system props
						new JLabel("<HTML><u>init</u></HTML>");
						renderingWatch.report("inited-jLabel", false);

						sw.report("end-init SwingRenderingService", false);

						cellRenderer = new ControlTreeCellRenderer();
						
						
						Log.config(
								"Swing end Lazy Init", "services");

						// Runtimes below 1.7 get a warning dialog only; startup continues.
						if (FileUtil.getVersion() < 1.7)
							JOptionPane
									.showMessageDialog(
											null,
											"You are running "
													+ FileUtil.getVersion()
													+ " which is NOT SUPPORTED. \n "
													+ "You can try to limp along, but expect to get random errors, alot...");
						
					} catch (Throwable e) {
						Log.fatal(e);
						// Copies the logging directory path to the clipboard so the user can paste
						// it before the process exits.
						ClipboardUtil.copyToClipboard(Log.loggingDir
								.toPath().toString());
						emergencyReport("Sorry, we had a fatal error when initializing your UI:"
								+ ExceptionUtil.getMessage(e));
						System.exit(-1);
					}
				}
			}, true);
		} catch (Throwable e) {
			emergencyReport("Sorry, we had a fatal error when initializing your UI:"
					+ ExceptionUtil.getMessage(e));
			Log.warning(e);
			System.exit(-1);
		}
	}

	/**
	 * Registers the two renderers renderVodel chooses from; this must run before any rendering, as
	 * renderVodel asserts.
	 */
	private void addRenderers() {
		renderers.put(VodelJ.class);
		renderers.put(StrategyJ.class);
	}

	/**
	 * Only the exact, case-sensitive string "true" counts as true; a missing key counts as false.
	 */
	private boolean getSystemBoolean(String key) {
		String s = getSystemKey(key);
		if (s == null)
			return false;
		return s.equals("true");
	}

	/**
	 * Installs Nimbus only if it is among the installed look and feels, with "control" set to
	 * white before installation. If Nimbus is absent, the look and feel is left unchanged but the
	 * colors and painters below are still set.
	 */
	private void nimbus() {

		// painter that draws nothing, used to hide borders
		Painter p = new Painter() {
			@Override
			public void paint(Graphics2D g, Object c, int width, int height) {
			}

			@Override
			public String toString() {
				return "dummy painter";
			}
		};

		try {
			for (UIManager.LookAndFeelInfo info : UIManager
					.getInstalledLookAndFeels())
				if ("Nimbus".equals(info.getName())) {

					UIManager.put("control", Color.white);

					UIManager.setLookAndFeel(info.getClassName());

				}
		} catch (Exception e) {
			throw ExceptionUtil.wrap(e);
		}

		// The three JIDE button states use colors derived from one base color with factors 0.5,
		// 0.6 and 0.7.
		Color color = Color.decode("#39698a");
		ui("JideButton.selectedBackground",
				ColorUtils.getDerivedColor(color, 0.5f));
		ui("JideButton.focusedBackground",
				ColorUtils.getDerivedColor(color, 0.6f));
		ui("JideButton.selectedAndFocusedBackground",
				ColorUtils.getDerivedColor(color, 0.7f));
		ui("JideButton.background", color);
		renderingWatch.report("init-jide extention" , false);

		UIManager.put("DockableFrame.activeTitleForeground", Color.white);
		UIManager.put("DockableFrame.inactiveTitleForeground", Color.white);

		UIManager.put("MenuItem.shadowWidth", 20);

		UIManager.put("MenuItem.shadowColor",
				new ColorUIResource(Color.white));

		ui("Tree.selectionBackground", Color.WHITE);
		ui("Tree.rendererFillBackground", false);
		

		// The empty painter is registered under Nimbus border-painter keys so formatted text
		// fields and scroll panes draw no border.
		ui("FormattedTextField[Enabled].borderPainter", p);
		ui("FormattedTextField[Focused].borderPainter", p);

		ui("ScrollPane[Enabled].borderPainter", p);

		ui("TitledBorder.position", TitledBorder.CENTER);

		ui("nimbusAlertYellow", Color.decode("#FDFFF0"));
		ui("info", Color.decode("#FDFFF0"));

	}

	/**
	 * After the selected look and feel, the JIDE extension is installed in the Office 2003 style.
	 * useThreadChecking runs inside an assert, so the thread-checking repaint manager is installed
	 * only when assertions are enabled; the method returns true so the assertion itself never
	 * fails.
	 */
	private void setLookAndFeel() {
		try {
			if (LOOK == LookAndFeel.nimbus) {
				nimbus();
				UIManager.getLookAndFeelDefaults().put("defaultFont",
						new Font("Verdana", Font.PLAIN, 15));
			}

			else if (LOOK == LookAndFeel.nativelook) {
				// The Metal font properties are set before the theme and look and feel are
				// installed, so Metal picks them up.
				System.setProperty("swing.plaf.metal.controlFont", "Verdana");
				System.setProperty("swing.plaf.metal.userFont", "Verdana");
				System.setProperty("swing.boldMetal", "false");

				MetalLookAndFeel.setCurrentTheme(new MyDefaults());

				UIManager.setLookAndFeel(UIManager
						.getCrossPlatformLookAndFeelClassName());
			}
			else {
				synthetica();
			}

			LookAndFeelFactory.installJideExtension(LookAndFeelFactory.OFFICE2003_STYLE);
			assert useThreadChecking();
			renderingWatch.report( "init-UI Constants" , false);
			// The anti-aliasing properties are set after the look and feel has been installed.
			System.setProperty("awt.useSystemAAFontSettings", "lcd");

			System.setProperty("swing.aatext", "true");
		} catch (Exception e) {
			throw ExceptionUtil.wrap(e);
		}

	}

	/**
	 * Puts the license entries into UIManager before the Synthetica look and feel is installed,
	 * turns off system-DPI fonts and window decoration, and installs MySynthetica with the JIDE
	 * initializer and customizer. If the current look and feel name already contains "synthetica",
	 * installation is skipped. Any failure logs, shows a startup report and exits with status -2.
	 */
	private void synthetica() {
		try {
			renderingWatch.mark();
			
			UIManager.put("Synthetica.license.info", new String[] {
				 "Licensee=Sample Licensee LLC",
				 "LicenseRegistrationNumber=000000000",
			        "Product=Synthetica",
			        "LicenseType=Small Business License",
			        "ExpireDate=--.--.----",
			        "MaxVersion=2.999.999"
			});
			UIManager.put("Synthetica.license.key", "YOUR-SYNTHETICA-LICENSE-KEY");


			UIManager.put("Synthetica.font.respectSystemDPI", false);

		UIManager.put("SyntheticaAddons.license.info", new String[] {
			 "Licensee=Sample Licensee LLC",
			 "LicenseRegistrationNumb er=000000000",
		        "Product=SyntheticaAddons",
		        "LicenseType=Small Business License",
		        "ExpireDate=--.--.----",
		        "MaxVersion=1.999.999"
		});
		UIManager.put("SyntheticaAddons.license.key", "YOUR-SYNTHETICA-ADDONS-LICENSE-KEY");
		renderingWatch.report("start-synthetica", false);

		SyntheticaLookAndFeel.setWindowsDecorated(false);

		UIManager.put("Synthetica.window.decoration", false);
		UIManager.put("Synthetica.window.opaque", false);

		if (!UIManager.getLookAndFeel ().getName ().toLowerCase ().contains("synthetica")) {
			SyntheticaLookAndFeel.setLookAndFeel(MySynthetica.class.getName(), true, true);
			LookAndFeelFactory.addUIDefaultsInitializer(new SyntheticaInitializer());
			LookAndFeelFactory.addUIDefaultsCustomizer(new SyntheticaCustomizer());
			renderingWatch.report ("end-synthetica",false) ;
		}
		else {
			Log.info ("Synthetica already set up-skipping");
		}

			Log.info ("Synthetica set up");
		} catch (Throwable e){
			Log.severe(e) ;
			SwingUtil.emergencyStartupReport("Sorry, your client could not be initialized correctly. Please contact support.\n"
								+"  Message was " + ExceptionUtil.getMessage (e));
			System.exit (-2);
		}
	}

	/**
	 * Shorthand for UIManager.put.
	 */
	private void ui(String key, Object value) {
		UIManager.put(key, value);
	}

	/*
	 * installs a repaint manager that checks for painting off the event
	 * thread and reports paint errors
	 */
	private boolean useThreadChecking() {
		RepaintManager
				.setCurrentManager(new CheckThreadViolationRepaintManager() {
					{
						setCompleteCheck(true);
					}

					@Override
					public void paintDirtyRegions() {
						try {
							super.paintDirtyRegions();
						} catch (Throwable e) {
							report(e);

						}
					}

				});
		return true;
	}

	/**
	 * Named by class to SyntheticaLookAndFeel.setLookAndFeel. The constructor declares
	 * ParseException because the superclass constructor can throw it.
	 */
	public static class MySynthetica extends SyntheticaStandardLookAndFeel {

		public MySynthetica() throws ParseException {
			super();
		}

	}

	/**
	 * Ocean theme subclass with no overrides, installed as the Metal theme when the native look is
	 * chosen.
	 */
	public class MyDefaults extends OceanTheme {
	}
}
