package eye.swing;

import eye.transfer.EyeRecord;
import eye.util.ObjectUtil;
import eye.vodel.Vodel;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableModel;

/**
 * The view of one vodel: its name as the title, its value, then the views of its children.
 */
public class AbstractView extends JPanel {

	public Vodel vodel;
	protected SwingRenderingService service;

	public void init(Vodel vodel, SwingRenderingService service) {
		this.vodel = vodel;
		this.service = service;
		vodel.setWidget(this);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(new TitledBorder(vodel.getName()));
		refresh();
	}

	/** Shows the vodel's current value and children. */
	public void refresh() {
		removeAll();
		Object value = vodel.value;
		if (value instanceof TableModel)
			add(new JScrollPane(new JTable((TableModel) value)));
		else if (value instanceof EyeRecord)
			add(new JLabel("<html><pre>" + ((EyeRecord) value).toYaml() + "</pre></html>"));
		else if (value != null)
			add(new JLabel(ObjectUtil.format(value)));
		for (Vodel child : vodel.children)
			add((JComponent) service.ensureWidget(child));
		revalidate();
		repaint();
	}
}
