package composable.diary;

import composable.diary.basic.DiaryController;
import composable.diary.basic.IEventController;
import composable.diary.basic.view.swing.EditableTableComponent;
import composable.diary.basic.view.swing.EventPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives the program's windows from a test, as a user would: every read and every click runs on
 * the Swing event thread.
 */
public final class GuiDriver {

	private static final long TIMEOUT = 10000;

	private GuiDriver() {

	}

	/**
	 * Runs the task on the event thread and waits for it, so the reloads and warnings queued before
	 * it have run too. On the event thread itself the task runs at once.
	 */
	public static <T> T onEdt(final Callable<T> task) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			return task.call();
		}
		final FutureTask<T> future = new FutureTask<>(task);
		SwingUtilities.invokeLater(future);
		return future.get(TIMEOUT, TimeUnit.MILLISECONDS);
	}

	public static void onEdt(final Runnable task) throws Exception {
		onEdt(Executors.callable(task));
	}

	public static void flush() throws Exception {
		onEdt(() -> null);
	}

	/**
	 * Polls the probe on the event thread until it gives something other than null or false.
	 */
	public static <T> T waitFor(final Callable<T> probe) throws Exception {
		final long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end) {
			final T value = onEdt(probe);
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("Timed out waiting");
	}

	/**
	 * Adds the module to the diary, as Application does, and shows its tab in the visible window.
	 */
	public static EventPanel<?> register(final String name, final IEventController<?> module) throws Exception {
		final DiaryController diary = DiaryController.getController();
		if (!diary.addModule(name, module)) {
			throw new AssertionError("Module not added: " + name);
		}
		final EventPanel<?> panel = (EventPanel<?>) module.getView();
		onEdt(() -> {
			((JFrame) diary.getView()).setVisible(true);
			((JTabbedPane) panel.getParent()).setSelectedComponent(panel);
			panel.getTopLevelAncestor().validate();
		});
		return panel;
	}

	public static <T extends Component> T find(final Container root, final Class<T> type, final Predicate<T> test) {
		for (final Component c : root.getComponents()) {
			if (type.isInstance(c) && test.test(type.cast(c))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				final T found = find((Container) c, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static EditableTableComponent table(final Container root) {
		return find(root, EditableTableComponent.class, t -> true);
	}

	public static AbstractButton button(final Container root, final String text) {
		return find(root, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/**
	 * The text field that follows the label in its form.
	 */
	public static JTextComponent text(final Container root, final String label) {
		final JLabel lbl = find(root, JLabel.class, l -> label.equals(l.getText()));
		final Container form = lbl.getParent();
		return (JTextComponent) form.getComponent(Arrays.asList(form.getComponents()).indexOf(lbl) + 1);
	}

	/**
	 * Clicks the button later on the event thread, so a modal dialog it opens does not block the
	 * test, and waits until the click ran or its dialog is up.
	 */
	public static void click(final Container root, final String text) throws Exception {
		SwingUtilities.invokeLater(() -> button(root, text).doClick());
		flush();
	}

	/**
	 * Presses and releases the mouse on a cell, with the given click count.
	 */
	public static void press(final JTable table, final int row, final String column, final int clicks) throws Exception {
		onEdt(() -> {
			final Rectangle cell = table.getCellRect(row, table.getColumnModel().getColumnIndex(column), true);
			for (final int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
				table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
						cell.x + 2, cell.y + 2, clicks, false, MouseEvent.BUTTON1));
			}
		});
	}

	/**
	 * Types the text into the panel's Cerca box, as a key release would leave it.
	 */
	public static void search(final Container panel, final String text) throws Exception {
		final JTextField box = find(panel, JTextField.class, f -> "Search".equals(f.getName()));
		onEdt(() -> {
			box.setText(text);
			box.dispatchEvent(new KeyEvent(box, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
		});
	}

	public static Object cell(final JTable table, final int row, final String column) throws Exception {
		return onEdt(() -> table.getValueAt(row, table.getColumnModel().getColumnIndex(column)));
	}

	/**
	 * Waits for a visible window of the given type, such as a products or places dialog.
	 */
	public static <T extends Window> T window(final Class<T> type) throws Exception {
		return waitFor(() -> Arrays.stream(Window.getWindows()).filter(w -> w.isVisible() && type.isInstance(w))
				.map(type::cast).findFirst().orElse(null));
	}

	/**
	 * Waits for a visible message or confirm dialog whose title or message holds the text.
	 */
	public static JOptionPane optionPane(final String text) throws Exception {
		return waitFor(() -> {
			for (final Window w : Window.getWindows()) {
				if (w.isVisible() && w instanceof Dialog && ((Dialog) w).getTitle().contains(text)) {
					return find(w, JOptionPane.class, p -> true);
				}
				final JOptionPane pane = w.isVisible()
						? find(w, JOptionPane.class, p -> String.valueOf(p.getMessage()).contains(text)) : null;
				if (pane != null) {
					return pane;
				}
			}
			return null;
		});
	}

	/**
	 * Answers the dialog as its button would, which closes it.
	 */
	public static void answer(final JOptionPane pane, final int option) throws Exception {
		onEdt(() -> pane.setValue(option));
	}
}
