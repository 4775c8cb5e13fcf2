package eye.vodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A piece of the page model: a named value of a type, with child vodels. The renderer makes its
 * widget from the view registered for its type.
 */
public class Vodel {

	protected String name;
	protected String type;
	public Object value;
	public final List<Vodel> children = new ArrayList<Vodel>();
	protected Object widget;

	public Vodel(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public <V extends Vodel> V add(V child) {
		children.add(child);
		return child;
	}

	public Object getWidget() {
		return widget;
	}

	public void setWidget(Object widget) {
		this.widget = widget;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	/** Ready to render: named, typed, and so are its children. */
	public boolean isNormalized() {
		for (Vodel c : children)
			if (!c.isNormalized())
				return false;
		return name != null && type != null;
	}

	public String toPrettyString() {
		return name + "(" + type + ")" + (children.isEmpty() ? "" : children);
	}

	@Override
	public String toString() {
		return toPrettyString();
	}
}
