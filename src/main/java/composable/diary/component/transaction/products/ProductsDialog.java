/*
 * Shows the products of one transaction in a six-column table above a form, and turns the form's
 * buttons into calls on an IProductsController. Clicking a table row copies its cells into the
 * form. Add, Edit and Remove each build a command from the form or the selected row, run it on a
 * background thread, then reload the table on the event thread. reinit must be called first, since
 * it sets the transaction id that every command and reload uses; until then that id is 0. Each
 * reload refills the table from the controller and clears the form.
 */
package composable.diary.component.transaction.products;

import composable.diary.basic.view.swing.EditPanel;
import composable.diary.basic.view.swing.EditableTableComponent;
import composable.diary.component.transaction.JTextFieldFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;
import java.util.Optional;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * This class handle all the operations to add or remove product from the
 * transaction, the rendering of the transaction and the controlling of the
 * user inputs.
 */
public class ProductsDialog extends JDialog {

	private static final long serialVersionUID = 2896603251689463708L;
	private static final String STR_PROD_NAME = "Nome";
	private static final String STR_PROD_PRICE = "Prezzo €";
	private static final String STR_PROD_UM = "U.M.";
	private static final String STR_PROD_TAX = "IVA %";
	private static final String STR_PROD_ANNOTATION = "Note";
	private static final String STR_PROD_QUANTITY = "Quantità";

	/**
	 * Columns are added in the constructor, and their titles are also the keys of the row maps
	 * that the handlers read back.
	 */
	final EditableTableComponent table = new EditableTableComponent();

	private final ProductEdit productFields = new ProductEdit();
	/**
	 * Set only by reinit, and read by the commands and by the reload that follows each of them.
	 */
	int transactionId;
	private final IProductsController controller;

	public ProductsDialog(final IProductsController controller,
			Frame parent) {
		super(parent);
		this.controller = controller;
		// The order of the columns here fixes the order of the values in reinit's addRow call.
		this.table.addField(STR_PROD_NAME);
		this.table.addField(STR_PROD_ANNOTATION);
		this.table.addField(STR_PROD_UM);
		this.table.addField(STR_PROD_PRICE);
		this.table.addField(STR_PROD_QUANTITY);
		this.table.addField(STR_PROD_TAX);

		JScrollPane scroll = new JScrollPane(table);
		scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		this.setLayout(new BorderLayout());
		this.add(scroll, BorderLayout.CENTER);
		this.add(productFields, BorderLayout.SOUTH);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// On a 1920x1080 screen this gives a 640x270 dialog.
		this.setSize(screen.width / 3, screen.height / 4);
		this.setLocationByPlatform(true);
		setHandlers();
	}

	private void setHandlers() {
		// A release with no selected row leaves the form unchanged.
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent event) {
				Optional<Map<String, Object>> currentRow = ProductsDialog.this.table
						.getSelectedLine();

				if (currentRow.isPresent()) {
					ProductsDialog.this.productFields
							.initProductDialog(currentRow.get());
				}
			}

		});
	}

	/**
	 * The command runs on a new thread, off the event dispatch thread, and the reload goes back to
	 * it.
	 */
	private void runAndReload(final Runnable command) {
		// If the command throws, the thread ends before invokeLater is reached, so the table is
		// not reloaded.
		new Thread() {
			@Override
			public void run() {
				command.run();
				// The id is read when the reload runs, not when the command was built.
				SwingUtilities.invokeLater(() -> ProductsDialog.this.reinit(ProductsDialog.this.transactionId));
			}
		}.start();
	}

	/**
	 * Reloads the products of the given transaction into the table.
	 */
	public void reinit(int transactionId) {
		// The table is cleared first so that it holds only the controller's current map, one row
		// per product with its quantity.
		table.clear();
		this.controller.getProducts(transactionId).forEach((prod, qta) -> {
			table.addRow(prod.getName(), prod.getAnnotation(), prod.getUM(), prod.getPrice(), qta,
					prod.getIva());
		});
		this.transactionId = transactionId;

		// The form is emptied after every reload, so a following Add needs tax, price and quantity
		// typed again.
		this.productFields.resetProductDialog();
	}

	class ProductEdit extends JPanel {

		private static final long serialVersionUID = -4617730885891375139L;
		private final EditPanel fields = new EditPanel();
		private final JPanel actions = new JPanel();

		private JTextField prodName;
		private JTextArea prodAnnotation;
		private JTextField prodUm;
		private JTextField prodPrice;
		private JTextField prodTax;
		private JTextField prodQuantity;

		public ProductEdit() {
			GridBagLayout gblData = new GridBagLayout();
			// There are three columns and eight rows; the last column and the last row are
			// 10-pixel spacers, and column 1 takes all extra width because it alone has weight
			// 1.0.
			gblData.columnWidths = new int[3];
			gblData.columnWidths[2] = 10;
			gblData.rowHeights = new int[8];
			gblData.rowHeights[7] = 10;
			gblData.columnWeights = new double[] { 0.0, 1.0,
					Double.MIN_VALUE };
			gblData.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
					0.0, Double.MIN_VALUE };
			fields.setLayout(gblData);
			setFieldsPanel();

			actions.setLayout(new GridLayout(0, 1));
			setActionsPanel();
			this.setLayout(new BorderLayout());
			this.add(fields, BorderLayout.CENTER);
			this.add(actions, BorderLayout.EAST);
			// This overwrites the starting texts "0", "0" and "1", so the form opens with empty
			// numbers and Add warns until they are typed.
			this.resetProductDialog();
		}

		private void setFieldsPanel() {
			prodName = new JTextField();
			prodAnnotation = new JTextArea();
			prodAnnotation.setLineWrap(true);
			prodAnnotation.setWrapStyleWord(true);
			prodUm = new JTextField();
			// Price, tax and quantity take a JTextFieldFilter built from digits and a dot as their
			// document; addProduct still parses them and handles a failure.
			prodPrice = new JTextField(
					new JTextFieldFilter("0123456789."), "0", 0);
			prodTax = new JTextField(
					new JTextFieldFilter("0123456789."), "0", 0);
			prodQuantity = new JTextField(new JTextFieldFilter(
					"0123456789."), "1", 0);

			fields.addField(STR_PROD_NAME, prodName, false);
			fields.addField(STR_PROD_UM, prodUm, false);
			fields.addField(STR_PROD_ANNOTATION, prodAnnotation, false);
			fields.addField(STR_PROD_PRICE, prodPrice, true);
			fields.addField(STR_PROD_QUANTITY, prodQuantity, true);
			fields.addField(STR_PROD_TAX, prodTax, true);
		}

		private void setActionsPanel() {
			JButton add = new JButton("Aggiungi");
			add.addActionListener(event -> {
				// Only emptiness is checked here. A non-empty text that is not a number is caught
				// by addProduct, which returns null, and the click then does nothing more.
				if (!((prodTax.getText().isEmpty()) || (prodPrice.getText().isEmpty()) || (prodQuantity
						.getText().isEmpty()))) {
					final Runnable addCommand = addProduct();
					if (addCommand == null) {
						return;
					}
					ProductsDialog.this.runAndReload(addCommand);
				} else {
					ProductsDialog.this.controller.showWarning("Wrong input",
							"tax, price and quantity can't be empty");
				}
			});

			JButton edit = new JButton("Modifica");
			edit.addActionListener(event -> {
				if (!((prodTax.getText().isEmpty()) || (prodPrice.getText().isEmpty()) || (prodQuantity
						.getText().isEmpty()))) {
					// With no selected row, Edit does nothing and shows no warning.
					if (ProductsDialog.this.table.getSelectedLine().isPresent()) {
						// The selected row and the form are read here, and the old product is
						// removed only once the form's numbers have been read.
						final Map<String, Object> row = ProductsDialog.this.table.getSelectedLine().get();
						// The form is read first, so a bad number stops the edit before anything
						// is removed.
						final Runnable addCommand = addProduct();
						if (addCommand == null) {
							return;
						}
						// Edit is a remove of the selected row followed by an add from the form.
						ProductsDialog.this.runAndReload(() -> {
							removeProduct(row);
							addCommand.run();
						});
					}
				} else {
					ProductsDialog.this.controller.showWarning("Wrong input",
							"tax, price and quantity can't be empty");
				}

			});

			JButton remove = new JButton("Rimuovi");
			remove.addActionListener(event -> {
				// The row is taken on the event thread; the background command only reads this
				// map.
				if (ProductsDialog.this.table.getSelectedLine().isPresent()) {
					final Map<String, Object> row = ProductsDialog.this.table.getSelectedLine().get();
					ProductsDialog.this.runAndReload(() -> removeProduct(row));
				}
			});

			JButton reset = new JButton("Reset");
			reset.addActionListener(event -> resetProductDialog());

			actions.add(add);
			actions.add(edit);
			actions.add(remove);
			actions.add(reset);
		}

		/**
		 * Reads the form, on the event thread, into the command that adds its product. A number
		 * that can't be read, such as a lone dot, gives a warning and no command.
		 */
		final Runnable addProduct() {
			// The id is copied now, so a reinit to another transaction before the command runs
			// does not change where the product goes.
			final int id = ProductsDialog.this.transactionId;
			final String name = prodName.getText();
			final String annotation = prodAnnotation.getText();
			final String um = prodUm.getText();
			try {
				final float tax = Float.parseFloat(prodTax.getText());
				final float price = Float.parseFloat(prodPrice.getText());
				final float quantity = Float.parseFloat(prodQuantity.getText());
				return () -> ProductsDialog.this.controller.commandAddProduct(id, name, annotation, um, tax,
						price, quantity);
			} catch (NumberFormatException e) {
				ProductsDialog.this.controller.showWarning("Wrong input",
						"tax, price and quantity must be numbers");
				return null;
			}
		}

		final void removeProduct(Map<String, Object> row) {
			// The product is named by the row's cell values, and quantity is not passed. Tax and
			// price are cast to Float, which matches the cells because reinit filled them from the
			// product's Float getters.
			ProductsDialog.this.controller.commandRemoveProduct(ProductsDialog.this.transactionId,
					row.get(STR_PROD_NAME).toString(),
					row.get(STR_PROD_ANNOTATION).toString(),
					row.get(STR_PROD_UM).toString(), (Float) row
							.get(STR_PROD_TAX),
					(Float) row.get(STR_PROD_PRICE));
		}

		/**
		 * All six fields are set to empty, the numeric ones included.
		 */
		private void resetProductDialog() {
			this.prodName.setText("");
			this.prodAnnotation.setText("");
			this.prodUm.setText("");
			this.prodTax.setText("");
			this.prodPrice.setText("");
			this.prodQuantity.setText("");

		}

		/**
		 * Each cell is shown through toString, so a price cell holding 2.5f appears as "2.5".
		 */
		private void initProductDialog(Map<String, Object> line) {
			this.prodName.setText(line.get(STR_PROD_NAME).toString());
			this.prodAnnotation.setText(line.get(STR_PROD_ANNOTATION)
					.toString());
			this.prodUm.setText(line.get(STR_PROD_UM).toString());
			this.prodTax.setText(line.get(STR_PROD_TAX).toString());
			this.prodPrice.setText(line.get(STR_PROD_PRICE).toString());
			this.prodQuantity.setText(line.get(STR_PROD_QUANTITY).toString());

		}
	}
}
