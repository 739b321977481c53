/*
 * Shows transactions in a table and edits them through a shared dialog with a nested contractor
 * and address form, plus a products dialog. The Add and Modify actions fill the dialog and set
 * editEvent and old; when the dialog hides in its OK state, a listener reads every field on the
 * event thread and then, on a new thread, creates the contractor, sets its address and adds or
 * edits the transaction through the controller. getLine returns each row's values in the order
 * setFields registers the columns, with KEY_IN or KEY_OUT in the in/out column for the two
 * filters. Double-clicking a products cell reloads the products dialog for that row's ID and shows
 * it.
 */
package composable.diary.component.transaction;

import composable.diary.basic.view.swing.EditPanel;
import composable.diary.basic.view.swing.EventPanel;
import composable.diary.component.transaction.products.IProductsController;
import composable.diary.component.transaction.products.ProductsDialog;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.Optional;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.joda.time.DateTime;

/**
 * Default panel for {@link ITransaction} elements.
 */
public class TransactionPanel extends EventPanel<ITransaction> 
{
	private static final long serialVersionUID = -3488730856234524422L;

	/**
	 * These labels are also the table's column names and the keys of row maps, so old.get(STR_ID),
	 * getColumn(STR_PRODUCT) and eventLine.get(STR_DATE) depend on them.
	 */
	private static final String STR_ID = "ID";
	private static final String STR_DATE = "Data";
	private static final String STR_DESCRIPTION = "Descrizione";
	private static final String STR_TAGS = "Tags";
	private static final String STR_INOUT = "Entrata/uscita";
	private static final String STR_IN = "Entrata";
	private static final String STR_OUT = "Uscita";
	private static final String STR_N_DOC = "N° doc. fiscale";
	private static final String STR_CONTRACTOR = "Cliente/fornitore";
	private static final String STR_PRODUCT = "Prodotti";
	private static final String STR_CONTR_NAME = "Nome";
	private static final String STR_CONTR_CF = "C.F.";
	private static final String STR_CONTR_ANNOTATION = "Note";
	private static final String STR_CONTR_SITE = "Sito";
	private static final String STR_ADDR_NATION = "Nazione";
	private static final String STR_ADDR_POSTAL_CODE = "CAP";
	private static final String STR_ADDR_CITY = "Città";
	private static final String STR_ADDR_ROAD = "Via";
	
	/**
	 * Values written into the in/out column by getLine and matched by the two filters in
	 * setFields.
	 */
	private static final String KEY_IN = "entrata";
	private static final String KEY_OUT = "uscita";
	
	
	/**
	 * Dialog inputs, filled by the resetEventDialog methods and read back by the OK handler when
	 * the dialog hides.
	 */
	private JSpinner date;
	private JTextArea description;
	private JTextField tags;
	private JRadioButton rIn, rOut;
	private JTextField nDoc;
	private JTextField contrName;
	private JTextField contrCf;
	private JTextArea contrAnnotation;
	private JTextField contrSite;
	private JTextField addrNation, addrPostalCode, addrCity, addrRoad;
	
	
	
	/**
	 * One composite field of the edit dialog that holds all contractor and address inputs.
	 */
	private EditPanel contractorPan;
	
	/**
	 * Created in the constructor; reinit must be called with a transaction ID before each showing.
	 */
	private ProductsDialog productsDialog;
	
	
	//dialog is shared, use this to know
	private boolean editEvent;
	//the old line mapping used for the edit
	private Map<String, Object> old;
	
	
	
	public TransactionPanel(ITransactionController controller)
	{
		super(controller);
		this.buildContractorPanel();
		
		// The controller must also implement IProductsController, or construction fails with
		// ClassCastException; the diary controller's view is cast to JFrame to own the products
		// dialog.
		if(this.getController() instanceof IProductsController)
		{
			this.productsDialog = new ProductsDialog((IProductsController) this.getController(), 
				(JFrame) controller.getDiaryController().getView());
		}
		else throw new ClassCastException("Products dialog not implemented correctly");
		
		this.buildStructure();
		this.setDialogHandlers();
		this.productsDialog.setPreferredSize(this.productsDialog.getPreferredSize());
	}

	
	/**
	 * Creates the contractor and address inputs and lays them out in contractorPan; only the name
	 * is registered with the flag set to true, the others with false.
	 */
	private void buildContractorPanel()
	{
		contrName = new JTextField();
		contrCf = new JTextField();
		contrAnnotation = new JTextArea(2, 0);
		contrSite = new JTextField();
		
		addrNation = new JTextField();
		addrPostalCode = new JTextField();
		addrCity = new JTextField();
		addrRoad = new JTextField();
		
		contractorPan = new EditPanel();
		contractorPan.addField(STR_CONTR_NAME, contrName, true);
		contractorPan.addField(STR_CONTR_CF, contrCf, false);
		contractorPan.addField(STR_ADDR_NATION, addrNation, false);
		contractorPan.addField(STR_ADDR_POSTAL_CODE, addrPostalCode, false);
		contractorPan.addField(STR_ADDR_CITY, addrCity, false);
		contractorPan.addField(STR_ADDR_ROAD, addrRoad, false);
		contrAnnotation.setLineWrap(true);
		contrAnnotation.setWrapStyleWord(true);
		contractorPan.addField(STR_CONTR_ANNOTATION, contrAnnotation, false);
		contractorPan.addField(STR_CONTR_SITE, contrSite, false);
	}
	
	

	/**
	 * To set handlers for composed panel and dialogs.
	 */
	private void setDialogHandlers()
	{
		//handler on exit from editDialog, acts only if OK
		this.getEditDialog().addComponentListener(new ComponentAdapter()
		{
            @Override
            public void componentHidden(ComponentEvent e)
            {
            	// A save only happens when the dialog was closed with OK. The fields are read here, on
            	// the event thread, so a dialog opened again at once can't change what is saved; the
            	// commands run on a new thread, off the event dispatch thread.
            	if(TransactionPanel.this.getEditDialog().isOkState())
            	{
            		String nameVal = TransactionPanel.this.contrName.getText();
            		String cfVal = TransactionPanel.this.contrCf.getText();
            		String annotationVal = TransactionPanel.this.contrAnnotation.getText();
            		String siteVal = TransactionPanel.this.contrSite.getText();
            		String nationVal = TransactionPanel.this.addrNation.getText();
            		String postalCodeVal = TransactionPanel.this.addrPostalCode.getText();
            		String cityVal = TransactionPanel.this.addrCity.getText();
            		String roadVal = TransactionPanel.this.addrRoad.getText();
            		DateTime dateVal = new DateTime(TransactionPanel.this.date.getValue());
            		boolean isInTransactionVal = TransactionPanel.this.rIn.isSelected();
            		String descriptionVal = TransactionPanel.this.description.getText();
            		String tagsVal = TransactionPanel.this.tags.getText();
            		String nDocVal = TransactionPanel.this.nDoc.getText();
            		boolean editVal = TransactionPanel.this.editEvent;
            		// old is read only when editing; for an add it may still hold an earlier row
            		// and is ignored.
            		Object oldId = editVal ? TransactionPanel.this.old.get(STR_ID) : null;
            		new Thread()
            		{
            			@Override
            			public void run()
            			{
            				// A null result means the contractor was rejected and already warned
            				// about, so nothing more is saved.
            				IContractor cont = ((ITransactionController) TransactionPanel.this.getController())
                			.commandCreateContractor(nameVal, cfVal, annotationVal, siteVal);
                			if(cont == null) return;
                			
                			//if any of the address fields is filled
                			if(!nationVal.isEmpty() ||
                				!postalCodeVal.isEmpty() ||
                				!cityVal.isEmpty() ||
                				!roadVal.isEmpty())
                			{
                				((ITransactionController) TransactionPanel.this.getController())
                        			.commandSetAddress(cont, nationVal, postalCodeVal, cityVal, roadVal);
                				// A rejected address leaves the contractor without one and aborts the
                				// save too; the dialog was shown again for it.
                				if(cont.getAddress() == null) return;
                			}
                			
                			// Edits pass the row's original ID and the controller keeps the
                			// existing products; new transactions start with none and get them
                			// later through the products dialog.
                			if(editVal)
                			{
                				((ITransactionController) TransactionPanel.this.getController())
	                			.commandEditTransaction(
	                					(int) oldId, 
	                					dateVal,
	                					descriptionVal, 
	                					tagsVal, 
	                					isInTransactionVal,
	                					nDocVal, 
	                					cont);
                			}
                			else
                			{
	                			((ITransactionController) TransactionPanel.this.getController())
	                			.commandAddTransaction(
	                					dateVal,
	                					descriptionVal, 
	                					tagsVal, 
	                					isInTransactionVal,
	                					nDocVal, 
	                					cont);
                			} 			
            			}
            		}.start();
            	}
            }
		});
		
		
		//double mouse click on product cells show the product dialog
		this.getTable().addMouseListener(new MouseAdapter()
		{
			// Acts only on double-clicks inside the table; the row comes from the current
			// selection, while the column comes from the click point.
			@Override
    		public void mousePressed(MouseEvent me) 
			{
				if(me.getClickCount() != 2 || !TransactionPanel.this.getTable().contains(me.getPoint()))
				{
					return;
				}
				
				int col = TransactionPanel.this.getTable().columnAtPoint(me.getPoint());
				Optional<Map<String, Object>> line = TransactionPanel.this.getTable().getSelectedLine();
				
				if(line.isPresent())
				{
					int lineId = (int) line.get().get(STR_ID);
					// Only the products column opens the dialog, reloaded for this row's ID before
					// it is shown.
					if(TransactionPanel.this.getTable().getColumnName(col).equals(STR_PRODUCT))
					{
						TransactionPanel.this.productsDialog.reinit(lineId);
						TransactionPanel.this.productsDialog.setVisible(true);
					}
				}
    		}
		});
	}

	
	/**
	 * Registers the table columns and dialog inputs in the same order getLine fills rows; ID and
	 * products are added by name only, with no input component in the dialog.
	 */
	@Override
	protected void setFields()
	{
		//ID
		this.addField(STR_ID);
		
		//date
		date = new JSpinner(new SpinnerDateModel(NOW, null, NOW, Calendar.DAY_OF_MONTH));
		// The spinner starts at NOW with NOW as its upper bound and no lower bound, stepping by
		// day; this editor shows two-digit years while the table shows four.
		date.setEditor(new JSpinner.DateEditor(date, "dd/MM/yy"));
		this.addField(STR_DATE, date, true);
		
		
		//description
		description = new JTextArea(2, 0);
		description.setLineWrap(true);
		description.setWrapStyleWord(true);
		this.addField(STR_DESCRIPTION, description, true);
		
		//tags
		tags = new JTextField();
		this.addField(STR_TAGS, tags, true);
		
		//in/out
		rIn = new JRadioButton(STR_IN);
		rOut = new JRadioButton(STR_OUT);
		// The group keeps exactly one direction selectable at a time; both reset methods always
		// select one of the two.
		ButtonGroup grInOut = new ButtonGroup();
		grInOut.add(rIn);
		grInOut.add(rOut);
		JPanel panInOut = new JPanel(new FlowLayout());
		panInOut.add(rIn);
		panInOut.add(rOut);
		this.addField(STR_INOUT, panInOut, true);
		
		//n° doc. fiscale
		nDoc = new JTextField();
		this.addField(STR_N_DOC, nDoc, false);
		
		//contractor
		this.addField(STR_CONTRACTOR, contractorPan, false);
		
		//products
		this.addField(STR_PRODUCT);
				
		this.getEditDialog().setDefaultFocus(this.description);
		
		//products cell renderer
		this.getTable().getColumn(STR_PRODUCT).setCellRenderer(new DefaultTableCellRenderer()
		{
			private static final long serialVersionUID = -6865617977549652148L;
			
			@Override
			public Component getTableCellRendererComponent(JTable table,
                 Object value, boolean isSelected, boolean hasFocus, int row, int column)
			{
				JLabel c = (JLabel) super.getTableCellRendererComponent(table,
                        value, isSelected, hasFocus, row, column);
				// Hints that a double-click on this cell opens the products dialog handled in
				// setDialogHandlers.
				c.setToolTipText("Clicca 2 volte per editare i prodotti");
				return c;
			}
		});
		
		//contractors cell renderer
		this.getTable().getColumn(STR_CONTRACTOR).setCellRenderer(new DefaultTableCellRenderer()
		{
			private static final long serialVersionUID = 6826757984778822843L;
			
			@Override
			public Component getTableCellRendererComponent(JTable table,
	                 Object value, boolean isSelected, boolean hasFocus, int row, int column)
			{
				JLabel c = (JLabel) 
						super.getTableCellRendererComponent(table,
	                        value, isSelected, hasFocus, row, column);
				
				// Reads the ID through its model row and column, so this still works after the rows
				// are sorted or filtered, or the user reorders columns.
				int trId = (int) table.getModel().getValueAt(table.convertRowIndexToModel(row), table.getColumn(STR_ID).getModelIndex());
				// The tooltip is built from the stored transaction, not the cell text; if no
				// transaction has this ID the tooltip is left as it was.
				Optional<ITransaction> tr = TransactionPanel.this.getController().getEvent(trId);
				if(tr.isPresent())
				{
					// HTML puts name, tax code, site and annotation on separate lines; the address
					// is not shown.
					IContractor contr = tr.get().getContractor();
					c.setToolTipText(
							new StringBuilder()
								.append("<html>")
								.append("Nome: ").append(contr.getName()).append("<br>")
								.append(STR_CONTR_CF).append(": ").append(contr.getCF()).append("<br>")
								.append(STR_CONTR_SITE).append(": ").append(contr.getSite()).append("<br>")
								.append(STR_CONTR_ANNOTATION).append(": ").append(contr.getAnnotation())
								.append("</html>")
								.toString()
							);
				}
				
				
				return c;
			};
		});
	}



	@Override
	protected void setActions()
	{
		this.addAction("Aggiungi", (e) ->
		{
			this.resetEventDialog(); //clear
			editEvent = false; //adding!
			this.getEditDialog().setVisible(true); //show
		});
		
		this.addAction("Modifica", (e) ->
		{
			if(this.getTable().getSelectedLine().isPresent())
			{
				// The selected row map is kept in old so the OK handler can read its ID after the
				// dialog closes.
				old = this.getTable().getSelectedLine().get();
				this.resetEventDialog(old);
				editEvent = true; //editing!
				this.getEditDialog().setVisible(true);
			}
		});
		
		this.addAction("Rimuovi", (e) ->
		{
			if(this.getTable().getSelectedLine().isPresent())
			{
				// Removal goes through a confirmation and then a background thread in removeEvent.
				this.removeEvent(this.getTable().getSelectedLine().get());
			}
		});
		
		this.addActionSeparator();

		this.addAction("Resoconto totale", (e) ->
		{
			// Both totals are computed on the event thread through the controller and printed as
			// plain doubles followed by a euro sign.
			JOptionPane.showMessageDialog(this, 
				"Entrate: " + ((ITransactionController) this.getController()).getTotal(true) + "\u20ac\n"
				+ "Uscite: " + ((ITransactionController) this.getController()).getTotal(false) + "\u20ac");
		});
		
	}

	@Override
	protected void setFilters()
	{
		// Both filters target the in/out column by its model index, so they keep working if the
		// user moves columns.
		this.addFilter("Entrate", KEY_IN, this.getTable().getColumn(STR_INOUT).getModelIndex());
		this.addFilter("Uscite", KEY_OUT, this.getTable().getColumn(STR_INOUT).getModelIndex());
	}
	
	
	@Override
	protected Object[] getLine(ITransaction event)
	{
		// The date uses dd/MM/yyyy, the same pattern resetEventDialog parses back, and the in/out
		// flag becomes KEY_IN or KEY_OUT.
		return new Object[]
		{
			event.getId(), 
			event.getDateString("dd/MM/yyyy"), 
			event.getDescription(), 
			event.getTagsString(","),
			event.isInTransaction() ? KEY_IN : KEY_OUT,
			event.getNTaxDocument(),
			event.getContractorEssenctial(),
			event.getProductsEssenctial()
		};
	}
	
	
	
	private void removeEvent(Map<String, Object> event)
	{
		// Nothing is removed unless the user confirms.
		if(this.showConfirmDialog("Remove", "Are you sure you want to remove this transaction?"))
		{
			//runs the command outside the event dispatch thread
			new Thread()
			{
				@Override
				public void run()
				{
					((ITransactionController) TransactionPanel.this.getController())
					.commandRemoveTransaction((int) event.get(STR_ID));
				}
			}.start();
		}
	}

	
	/**
	 * Clears the dialog for a new transaction: the date returns to now, outgoing is preselected
	 * and every contractor and address field is emptied.
	 */
	private void resetEventDialog()
	{
		this.getEditDialog().reset();
		resetToNow(date);
		description.setText("");
		tags.setText("");
		rOut.setSelected(true);
		nDoc.setText("");
		contrName.setText("");
		contrCf.setText("");
		contrAnnotation.setText("");
		contrSite.setText("");
				
		this.resetAddressFields();
	}
	
	
	private void resetAddressFields()
	{
		addrNation.setText("");
		addrPostalCode.setText("");
		addrCity.setText("");
		addrRoad.setText("");
	}
	
	
	/**
	 * Fills the dialog from a table row. Date, description, tags and document number come from the
	 * row map, while the direction and contractor are read from the stored transaction with the
	 * row's ID, which must exist or get() throws NoSuchElementException.
	 */
	private void resetEventDialog(Map<String, Object> eventLine)
	{
		this.getEditDialog().reset(); //rimuove eventuali scritte da prima
		
		try
		{
			// A date not matching dd/MM/yyyy only warns; the spinner keeps its previous value and
			// the remaining fields are still filled.
			date.setValue((new SimpleDateFormat("dd/MM/yyyy")).parse((String)eventLine.get(STR_DATE)));
		}
		catch (ParseException e)
		{
			this.getController().showWarning("Error parsing date", "Problem with the date format, correct it.");
		}
		
		
		description.setText((String) eventLine.get(STR_DESCRIPTION));
		nDoc.setText(eventLine.get(STR_N_DOC).toString());
		tags.setText((String) eventLine.get(STR_TAGS));
		//in/out
		boolean inOutVal = this.getController().getEvent(((int) eventLine.get(STR_ID))).get().isInTransaction();
		if(inOutVal) rIn.setSelected(true);
		else rOut.setSelected(true);
		//contractor
		IContractor rowContractor = this.getController().getEvent(((int) eventLine.get(STR_ID))).get().getContractor();
		contrName.setText(rowContractor.getName());
		contrAnnotation.setText(rowContractor.getAnnotation());
		contrCf.setText(rowContractor.getCF());
		contrSite.setText(rowContractor.getSite());
		//address
		IAddress rowAddress = rowContractor.getAddress();
		// A contractor with no address clears the address fields so values from a previously
		// edited row don't remain.
		if(rowAddress == null) 
			this.resetAddressFields();
		else
		{
			addrNation.setText(rowAddress.getNation());
			addrPostalCode.setText(rowAddress.getPostalCode());
			addrCity.setText(rowAddress.getCity());
			addrRoad.setText(rowAddress.getRoad());
		}
	}



	
}
