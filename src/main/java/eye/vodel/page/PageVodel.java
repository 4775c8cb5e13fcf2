package eye.vodel.page;

import eye.util.FileUtil;
import eye.vodel.Vodel;

/**
 * A page of the program: the root vodel that is rendered into the frame while it is current.
 */
public class PageVodel extends Vodel {

	public enum RecordType {
		screen, watchlist, holdings;

		public String label() {
			return name();
		}
	}

	/** Runs once the page has rendered. */
	public Runnable onRender;
	/** Someone else's record, opened to look at. */
	public boolean browsing;
	/** Update the page once when it is restored. */
	public boolean updateOnReload;
	protected Long recordId;
	protected boolean dirty;
	protected RecordType recordType;
	private boolean live = true;
	private boolean rendered;

	public PageVodel(String label, String type, RecordType recordType) {
		super(label, type);
		this.recordType = recordType;
	}

	/** Makes this the current page and renders it. */
	public void run() {
		live = true;
		rendered = false;
		Env.get().setCurrent(this);
		Env.getRenderingService().renderPage();
	}

	public void close() {
		live = false;
	}

	public String getLabel() {
		return name;
	}

	public String getSimpleLabel() {
		return FileUtil.sanitizeFilename(name);
	}

	public String getTitle() {
		return name;
	}

	public Long getRecordId() {
		return recordId;
	}

	public void setRecordId(Long recordId) {
		this.recordId = recordId;
	}

	public RecordType getRecordType() {
		return recordType;
	}

	public boolean isLive() {
		return live;
	}

	public boolean isCurrent() {
		return Env.getPage() == this;
	}

	public boolean isRendered() {
		return rendered;
	}

	public void setRendered(boolean rendered) {
		this.rendered = rendered;
	}

	public boolean isNewRecord() {
		return recordId == null;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
}
