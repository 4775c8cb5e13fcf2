package eye.service.stock;

/**
 * What a screen says to do with a ticker, as written in its action column.
 */
public enum Signal {
	buy, sell, hold, shortsell, cover;

	/** Unknown or missing text is hold. */
	public static Signal parse(String action) {
		for (Signal s : values())
			if (s.name().equalsIgnoreCase(action == null ? "" : action.trim()))
				return s;
		return hold;
	}

	/** A signal to open a position. */
	public boolean isEnter() {
		return this == buy || this == shortsell;
	}
}
