/*
 * Tests the Transazioni module through its panel and the products dialog: adding, reopening,
 * editing, removing, saving and loading transactions, the contractor checks, the income and
 * expense filters, the tooltip, the totals and an unknown id. The controller is a subclass whose
 * commandCreateContractor first waits on the hold latch, so a test can keep a save from finishing
 * while it reopens the dialog. The module is registered once and cleared before each test, and
 * addTwo builds the usual expense and income through the controller.
 */
package composable.diary.component.transaction;

import static composable.diary.GuiDriver.answer;
import static composable.diary.GuiDriver.button;
import static composable.diary.GuiDriver.cell;
import static composable.diary.GuiDriver.click;
import static composable.diary.GuiDriver.onEdt;
import static composable.diary.GuiDriver.optionPane;
import static composable.diary.GuiDriver.press;
import static composable.diary.GuiDriver.text;
import static composable.diary.GuiDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import composable.diary.GuiDriver;
import composable.diary.basic.DiaryController;
import composable.diary.basic.IEventModel;
import composable.diary.basic.view.swing.EditDialog;
import composable.diary.basic.view.swing.EditableTableComponent;
import composable.diary.basic.view.swing.EventPanel;
import composable.diary.component.transaction.products.ProductsDialog;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Transazioni jobs, driven through the module's panel and its dialogs.
 */
public class TestTransactionPanel {

	private static TransactionController controller;
	private static EventPanel< ? > panel;
	private static EditableTableComponent table;
	/**
	 * Holds a save, once the dialog closed, until the test lets it go.
	 */
	private static CountDownLatch hold = new CountDownLatch( 0 );

	@BeforeClass
	public static void register() throws Exception {
		controller = new TransactionController( DiaryController.getController() ) {
			@Override
			public IContractor commandCreateContractor( final String name, final String cf,
					final String annotation, final String site ) {
				try {
					// hold starts as a latch with a count of zero, so await returns at once and
					// tests that do not set it are not slowed.
					hold.await();
				} catch ( final InterruptedException e ) {
					// The interrupt flag is set again so the caller can still see it; the
					// contractor is then created anyway.
					Thread.currentThread().interrupt();
				}
				return super.commandCreateContractor( name, cf, annotation, site );
			}
		};
		panel = GuiDriver.register( "Transazioni di prova", controller );
		table = GuiDriver.table( panel );
	}

	@Before
	public void clear() throws Exception {
		controller.commandClear();
		GuiDriver.flush();
	}

	/**
	 * Fills the edit dialog, opened by Aggiungi or Modifica, and presses Ok.
	 */
	private static void fill( final String description, final String cf, final String city )
			throws Exception {
		final EditDialog dialog = panel.getEditDialog();
		waitFor( dialog::isVisible );
		onEdt( () -> {
			text( dialog, "Descrizione" ).setText( description );
			text( dialog, "Tags" ).setText( "vendita" );
			// Entrata is clicked so the transaction is an income, which the table shows as
			// "entrata".
			button( dialog, "Entrata" ).doClick();
			text( dialog, "N° doc. fiscale" ).setText( "F1" );
			text( dialog, "Nome" ).setText( "Rossi" );
			// The C.F. comes from the caller: "0123456789a" is accepted, while the shorter "0123"
			// makes contractor creation fail in testWrongContractor.
			text( dialog, "C.F." ).setText( cf );
			text( dialog, "Nazione" ).setText( "Italia" );
			text( dialog, "CAP" ).setText( "61032" );
			text( dialog, "Città" ).setText( city );
			text( dialog, "Via" ).setText( "Via Roma 1" );
			button( dialog, "Ok" ).doClick();
		} );
	}

	/**
	 * An expense from Bianchi, then an income from Rossi with 5 × 1.5 of products.
	 */
	private static void addTwo() throws Exception {
		controller.commandAddTransaction( new DateTime( 2015, 1, 10, 0, 0 ), "Concime", "spesa",
				false, "A1", new Contractor( 0, "Bianchi", "", "fornitore", "" ) );
		controller.commandAddTransaction( new DateTime( 2015, 1, 11, 0, 0 ), "Mais", "vendita",
				true, "F1", new Contractor( 0, "Rossi", "", "cliente", "" ) );
		// The income is found by isInTransaction rather than by its position in the model.
		final int in = controller.getModel().events().stream()
				.filter( ITransaction::isInTransaction ).findFirst().get().getId();
		// Quantity 5 at a price of 1.5 makes the income's Prodotti cell read "7.5€ Mais".
		controller.commandAddProduct( in, "Mais", "", "q", 4f, 1.5f, 5f );
		// Later tests take row 0 as the expense and row 1 as the income.
		waitFor( () -> table.getRowCount() == 2 );
	}

	@Test
	public void testAddTransaction() throws Exception {
		click( panel, "Aggiungi" );
		fill( "Mais", "0123456789a", "Fano" );
		waitFor( () -> table.getRowCount() == 1 );
		// The income choice and the fiscal document typed by fill show up as these cells.
		assertEquals( "entrata", cell( table, 0, "Entrata/uscita" ) );
		assertEquals( "F1", cell( table, 0, "N° doc. fiscale" ) );
		assertEquals( "Rossi", cell( table, 0, "Cliente/fornitore" ) );
		assertEquals( "Fano", controller.getModel().events().iterator().next().getContractor()
				.getAddress().getCity() );
	}

	@Test
	public void testAddAndReopen() throws Exception {
		// A latch with a count of one makes commandCreateContractor block, so the first save stays
		// unfinished while the dialog is reopened.
		hold = new CountDownLatch( 1 );
		click( panel, "Aggiungi" );
		fill( "Mais", "0123456789a", "Fano" );
		// The dialog opens again, and empties its fields, while the first save is still running.
		click( panel, "Aggiungi" );
		// The latch is released only after the reopened dialog is up, so the two overlap.
		waitFor( panel.getEditDialog()::isVisible );
		hold.countDown();
		waitFor( () -> table.getRowCount() == 1 );
		// The row holds the first save's values, not the emptied fields of the reopened dialog.
		assertEquals( "Mais", cell( table, 0, "Descrizione" ) );
		assertEquals( "Rossi", cell( table, 0, "Cliente/fornitore" ) );
		onEdt( () -> {
			// Annulla closes the reopened dialog so that it is not left open for the next test.
			button( panel.getEditDialog(), "Annulla" ).doClick();
		} );
	}

	@Test
	public void testWrongContractor() throws Exception {
		click( panel, "Aggiungi" );
		fill( "Mais", "0123", "Fano" );
		// The C.F. "0123" is refused with this message.
		answer( optionPane( "Problem creating contractor" ), JOptionPane.OK_OPTION );
		// The dialog opens again: now the C.F. is right but the address lacks its city.
		fill( "Mais", "0123456789a", "" );
		// An empty city is refused with this message, and the dialog then shows again.
		answer( optionPane( "Problem setting address" ), JOptionPane.OK_OPTION );
		waitFor( panel.getEditDialog()::isVisible );
		onEdt( () -> {
			button( panel.getEditDialog(), "Annulla" ).doClick();
		} );
		// A fixed pause lets any save that is still running finish before the test checks that the
		// model and the table hold nothing.
		Thread.sleep( 500 );
		GuiDriver.flush();
		assertEquals( 0, controller.getModel().events().size() );
		assertEquals( 0, (int) onEdt( table::getRowCount ) );
	}

	@Test
	public void testEditAndRemoveTransaction() throws Exception {
		addTwo();
		// The income row's id is kept to check that Modifica does not change it.
		final Object id = onEdt( () -> cell( table, 1, "ID" ) );
		onEdt( () -> table.setRowSelectionInterval( 1, 1 ) );
		click( panel, "Modifica" );
		fill( "Mais vitreo", "0123456789a", "Fano" );
		waitFor( () -> "Mais vitreo".equals( cell( table, 1, "Descrizione" ) ) );
		assertEquals( 2, (int) onEdt( table::getRowCount ) );
		assertEquals( id, cell( table, 1, "ID" ) );
		// The edit keeps the products: 5 × 1.5 still reads "7.5€ Mais".
		assertEquals( "7.5€ Mais", cell( table, 1, "Prodotti" ) );

		// The edited module can still be saved, and loaded back.
		final IEventModel< ITransaction > edited = controller.getModel();
		// The saved module goes to a temporary file, which is deleted when the JVM exits.
		final File file = File.createTempFile( "transactions", ".bin" );
		file.deleteOnExit();
		controller.saveModule( file.getPath() );
		controller.loadModule( file.getPath() );
		// Loading sets a new model object rather than refilling the old one.
		assertNotSame( edited, controller.getModel() );

		// Row 1 is selected again after the load before Rimuovi is pressed.
		onEdt( () -> table.setRowSelectionInterval( 1, 1 ) );
		click( panel, "Rimuovi" );
		answer( optionPane( "Are you sure you want to remove this transaction?" ),
				JOptionPane.YES_OPTION );
		waitFor( () -> table.getRowCount() == 1 );
		// Only the expense is left.
		assertEquals( "Concime", cell( table, 0, "Descrizione" ) );
	}

	@Test
	public void testProducts() throws Exception {
		addTwo();
		press( table, 0, "Prodotti", 2 );
		final ProductsDialog dialog = GuiDriver.window( ProductsDialog.class );
		final EditableTableComponent products = GuiDriver.table( dialog );
		// The products table changes on the event thread alone.
		final AtomicBoolean offEdt = new AtomicBoolean();
		// compareAndSet from false keeps the first true, so once any change arrives off the event
		// thread the flag stays set.
		final TableModelListener edtCheck = e -> offEdt.compareAndSet( false,
				!SwingUtilities.isEventDispatchThread() );
		products.getModel().addTableModelListener( edtCheck );

		click( dialog, "Aggiungi" );
		// With price, quantity and IVA empty, Aggiungi gives the Wrong input warning.
		answer( optionPane( "Wrong input" ), JOptionPane.OK_OPTION );
		onEdt( () -> {
			text( dialog, "Nome" ).setText( "Urea" );
			// Letters are refused: price, tax and quantity take digits and dots only.
			text( dialog, "Prezzo €" ).setText( "2a" );
			// The whole "2a" is dropped, not only the letter.
			assertEquals( "", text( dialog, "Prezzo €" ).getText() );
			text( dialog, "Prezzo €" ).setText( "2.5" );
			text( dialog, "Quantità" ).setText( "4" );
			text( dialog, "IVA %" ).setText( "22" );
		} );
		click( dialog, "Aggiungi" );
		// 2.5 × 4 = 10 is shown with one decimal as "10.0€ Urea"; the IVA of 22 does not appear in
		// the figure.
		waitFor( () -> "10.0€ Urea".equals( cell( table, 0, "Prodotti" ) ) );
		assertEquals( 1, (int) onEdt( products::getRowCount ) );

		// Selecting the row fills the form.
		press( products, 0, "Nome", 1 );
		onEdt( () -> text( dialog, "Quantità" ).setText( "6" ) );
		click( dialog, "Modifica" );
		// Quantity 6 gives 2.5 × 6 = 15.0, and the dialog still holds a single row.
		waitFor( () -> "15.0€ Urea".equals( cell( table, 0, "Prodotti" ) ) );
		assertEquals( 1, (int) onEdt( products::getRowCount ) );

		// A price that is not a number is refused, and the product stays.
		press( products, 0, "Nome", 1 );
		// A lone dot gets through the filter for digits and dots, so it is the Wrong input check
		// that stops it.
		onEdt( () -> text( dialog, "Prezzo €" ).setText( "." ) );
		click( dialog, "Modifica" );
		answer( optionPane( "Wrong input" ), JOptionPane.OK_OPTION );
		assertEquals( "15.0€ Urea", cell( table, 0, "Prodotti" ) );
		// The controller also still holds exactly one product for the transaction.
		assertEquals( 1, controller.getProducts( controller.getModel().events().iterator().next().getId() ).size() );

		press( products, 0, "Nome", 1 );
		click( dialog, "Rimuovi" );
		waitFor( () -> "".equals( cell( table, 0, "Prodotti" ) ) );
		assertEquals( 0, (int) onEdt( products::getRowCount ) );

		onEdt( () -> {
			text( dialog, "Nome" ).setText( "Urea" );
			button( dialog, "Reset" ).doClick();
			assertEquals( "", text( dialog, "Nome" ).getText() );
			dialog.setVisible( false );
		} );
		// The listener is removed before the check so that later changes do not feed the flag.
		products.getModel().removeTableModelListener( edtCheck );
		assertFalse( offEdt.get() );
	}

	@Test
	public void testContractorTooltip() throws Exception {
		addTwo();
		// Entrate is clicked twice, before and after the tooltip is read, to switch its filter on
		// and then off again; the event points 2 pixels into the Cliente/fornitore cell of the
		// first row.
		click( panel, "Entrate" );
		// The only row left is the second of the model.
		final String tip = onEdt( () -> table.getToolTipText( new MouseEvent( table,
				MouseEvent.MOUSE_MOVED, 0, 0,
				table.getCellRect( 0, table.getColumnModel().getColumnIndex( "Cliente/fornitore" ),
						true ).x + 2, 2, 0, false ) ) );
		click( panel, "Entrate" );
		// The tooltip itself is the assertion message, so a failure shows what it held.
		assertTrue( tip, tip.contains( "Rossi" ) && tip.contains( "cliente" ) );
	}

	@Test
	public void testFilters() throws Exception {
		addTwo();
		// Each filter button toggles, and a second click turns it off, as the count of 2 after
		// clicking Entrate twice shows.
		click( panel, "Uscite" );
		assertEquals( 1, (int) onEdt( table::getRowCount ) );
		assertEquals( "uscita", cell( table, 0, "Entrata/uscita" ) );
		click( panel, "Uscite" );
		click( panel, "Entrate" );
		assertEquals( 1, (int) onEdt( table::getRowCount ) );
		assertEquals( "entrata", cell( table, 0, "Entrata/uscita" ) );
		click( panel, "Entrate" );
		assertEquals( 2, (int) onEdt( table::getRowCount ) );
		// A filter keeps the search text.
		GuiDriver.search( panel, "Mais" );
		click( panel, "Uscite" );
		// The search Mais together with the Uscite filter leaves no row, since the expense is
		// Concime.
		assertEquals( 0, (int) onEdt( table::getRowCount ) );
		click( panel, "Uscite" );
		assertEquals( 1, (int) onEdt( table::getRowCount ) );
		// The search is emptied at the end of the test.
		GuiDriver.search( panel, "" );
	}

	@Test
	public void testTotals() throws Exception {
		addTwo();
		// The first event is taken as the expense, which gets Concime with IVA 22, price 2 and
		// quantity 3.
		controller.commandAddProduct( controller.getModel().events().iterator().next().getId(),
				"Concime", "", "kg", 22f, 2f, 3f );
		click( panel, "Resoconto totale" );
		final JOptionPane pane = optionPane( "Entrate:" );
		// Incomes are 1.5 × 5 = 7.5 and expenses 2 × 3 = 6.0; the IVA of 22 does not appear in the
		// totals.
		assertEquals( "Entrate: 7.5€\nUscite: 6.0€", pane.getMessage() );
		answer( pane, JOptionPane.OK_OPTION );
	}

	@Test
	public void testUnknownTransaction() throws Exception {
		// No transaction has id 999, so a warning names the id and no product is stored.
		controller.commandAddProduct( 999, "Urea", "", "kg", 22f, 2.5f, 4f );
		answer( optionPane( "No event present with id: 999" ), JOptionPane.OK_OPTION );
		assertTrue( controller.getProducts( 999 ).isEmpty() );
	}
}
