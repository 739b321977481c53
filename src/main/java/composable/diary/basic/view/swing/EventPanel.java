package composable.diary.basic.view.swing;

import composable.diary.basic.IEvent;
import composable.diary.basic.IEventController;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerDateModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 * Base panel with the table in the center, action buttons and search box on the right, and filter
 * checkboxes at the bottom. Subclasses fill these through the three abstract setters.
 */
public abstract class EventPanel<E extends IEvent> extends JPanel implements IEventPanel<E> {

	private static final long serialVersionUID = 1599235885758517508L;

	/**
	 * Captured once when the class loads and shared by every panel. It does not move forward while
	 * the program runs.
	 */
	protected static final Date NOW = new Date();

	private final IEventController<E> controller;

	private final EditDialog editDialog;

	private final EditableTableComponent table = new EditableTableComponent();

	private final JPanel actions = new JPanel();

	private final JPanel panFilters = new JPanel(new GridLayout(0, 1));

	private final Map<String, RowFilter<DefaultTableModel, Object>> rowFilters = new HashMap<>();

	private final JPanel rightZone = new JPanel(new BorderLayout());

	public EventPanel(final IEventController<E> controller) {
		this.controller = controller;
		// The diary controller's view must be a JFrame, or this cast throws.
		this.editDialog = new EditDialog((JFrame) controller.getDiaryController().getView());
		buildLayout();
	}

	/**
	 * Set the fields, actions and filters of the table.
	 */
	protected void buildStructure() {
		// The order matters: fields before actions, actions before filters. The default search box
		// is added last.
		setFields();
		setActions();
		setFilters();
		setDefaultFilters();
	}

	private void buildLayout() {
		setLayout(new BorderLayout());
		final JScrollPane scroll = new JScrollPane(table);
		scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		add(BorderLayout.CENTER, scroll);

		actions.setLayout(new GridLayout(0, 1));
		rightZone.add(actions, BorderLayout.SOUTH);
		add(rightZone, BorderLayout.EAST);

		panFilters.setLayout(new FlowLayout());
		add(BorderLayout.SOUTH, panFilters);
	}

	protected IEventController<E> getController() {
		return controller;
	}

	public EditDialog getEditDialog() {
		return editDialog;
	}

	protected EditableTableComponent getTable() {
		return table;
	}

	/**
	 * Add the fields to show.
	 */
	protected abstract void setFields();

	/**
	 * Add the actions of the panel.
	 */
	protected abstract void setActions();

	/**
	 * Add filters to refine the panel.
	 */
	protected abstract void setFilters();

	/**
	 * The search text is a regular expression matched against every column. An empty text matches
	 * all rows.
	 */
	private void setDefaultFilters() {

		// Text field filter
		final JTextField tf = new JTextField(10);
		tf.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(final KeyEvent e) {
				if (getTable().getModel() instanceof DefaultTableModel) {
					try {
						// The search filter is stored in rowFilters under the empty key, which no
						// checkbox can take, so it is combined, with AND, with the checked filters.
						rowFilters.put("", RowFilter.regexFilter(tf.getText()));
					} catch (final PatternSyntaxException ex) {
						// An unfinished expression, such as an open bracket, keeps the last filter.
						return;
					}
					applyFilters();
				}
			}
		});
		tf.setName("Search");
		final JPanel searchPan = new JPanel(new FlowLayout());
		searchPan.add(new JLabel("Cerca: "));
		searchPan.add(tf);
		rightZone.add(searchPan, BorderLayout.NORTH);
	}

	/**
	 * Always invoked before {@link #setActions()}, please use this method for
	 * adding fields.
	 *
	 * @param name
	 *            the name of the field
	 * @return true if the field has been added with success
	 */
	protected boolean addField(final String name, final JComponent field, final boolean necessary) {
		// An empty name is rejected. With a null component the column appears in the table only.
		// Otherwise it also gets an editor in the dialog, marked red when necessary.
		if (name == null || name.isEmpty()) {
			return false;
		}
		getTable().addField(name);
		if (field != null) {
			editDialog.addField(name, field, necessary);
		}
		return true;
	}

	/**
	 * Always invoked before {@link #setActions()}, please use this method for
	 * adding fields.
	 *
	 * @param name
	 *            the name of the field
	 * @return true if the field has been added with success
	 */
	protected boolean addField(final String name) {
		return addField(name, null, false);
	}

	/**
	 * Always invoked after {@link #setFields()} and before
	 * {@link #setFilters()}, please use this method for adding actions.
	 *
	 * @param name
	 *            the name of the button
	 * @param action
	 *            the action of the button
	 * @return true if the action has been added with success
	 */
	protected boolean addAction(final String name, final ActionListener action) {
		if (name == null || name.isEmpty() || action == null) {
			return false;
		}
		final JButton btt = new JButton(name);
		btt.addActionListener(action);
		actions.add(btt);
		return true;
	}

	protected void addActionSeparator() {
		actions.add(new JLabel());
	}

	/**
	 * Always invoked after {@link #setActions()}, please use this method for
	 * adding filters.
	 *
	 * @param name
	 *            the name of the filter
	 * @param key
	 *            the value to search
	 * @param column
	 *            the column index
	 * @return true is the filter has been added with success
	 */
	protected boolean addFilter(final String name, final String key, final int column) {
		// Filters are keyed by the search value, so two checkboxes with the same key share one
		// entry.
		if (name == null || name.isEmpty() || key == null || key.isEmpty()) {
			return false;
		}
		final JCheckBox rBtt = new JCheckBox(name);
		rBtt.addItemListener(l -> {
			if (getTable().getModel() instanceof DefaultTableModel) {
				if (rBtt.isSelected()) {
					// The regex is matched only against the given model column.
					rowFilters.put(key, RowFilter.regexFilter(key, column));
				} else {
					rowFilters.remove(key);
				}
				// The search text stays among the filters.
				applyFilters();
			}

		});
		// The box is created unselected, so this fires no item event.
		rBtt.setSelected(false);
		panFilters.add(rBtt);
		return true;
	}

	/**
	 * Sets every filter, ANDed, on the table's own sorter, which keeps its sort keys and
	 * comparators. With no active filters the AND filter lets every row through.
	 */
	@SuppressWarnings("unchecked")
	private void applyFilters() {
		((TableRowSorter<DefaultTableModel>) getTable().getRowSorter())
				.setRowFilter(RowFilter.andFilter(rowFilters.values()));
	}

	/**
	 * Moves the date spinner, and the latest date it takes, to the present.
	 */
	protected static void resetToNow(final JSpinner date) {
		final Date now = new Date();
		((SpinnerDateModel) date.getModel()).setEnd(now);
		date.getModel().setValue(now);
	}

	@Override
	public boolean addRow(final E event) {
		// getLine must return values in the table's column order.
		return table.addRow(getLine(event));
	}

	@Override
	public void clearTable() {
		table.clear();
	}

	protected abstract Object[] getLine(E event);

	protected boolean showConfirmDialog(final String title, final String message) {
		return getController().getDiaryController().showConfirmDialog(title, message);
	}

	@Override
	public void showEditTransaction() {
		getEditDialog().setVisible(true);
	}

}
