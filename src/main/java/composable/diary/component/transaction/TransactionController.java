/*
 * Turns user commands from the transaction panel into changes on the transaction model, then
 * refreshes the view. The constructor wires a TransactionModel and a TransactionPanel to this
 * controller. The add, edit and product commands build Transaction, Contractor, Address or Product
 * objects whose constructors may reject input with IllegalArgumentException; that is caught and
 * shown as a warning, and for add, contractor and address commands the edit dialog is reopened.
 * Most commands end with reloadGUI so the table shows the model's current state, and totals are
 * delegated to the model, which must implement ITransactionModel.
 */
package composable.diary.component.transaction;

import composable.diary.basic.EventController;
import composable.diary.basic.IDiaryController;
import composable.diary.component.transaction.products.IProduct;
import composable.diary.component.transaction.products.IProductsController;
import composable.diary.component.transaction.products.Product;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.joda.time.DateTime;

/**
 * Default class to manage a collection of {@link Transaction}s.
 */
public class TransactionController extends EventController<ITransaction> 
implements ITransactionController, IProductsController
{	
	/**
	 * The view is created only after the model is set and receives this controller;
	 * TransactionPanel's constructor requires it to be an IProductsController as well, which this
	 * class implements.
	 */
	public TransactionController(IDiaryController parent)
	{
		super(parent);
    	this.setModel(new TransactionModel());
    	this.setView(new TransactionPanel(this));
	}

	/**
	 * Adds a transaction that starts with the given product quantities; on rejection the warning
	 * is shown and the dialog reopened, and reloadGUI runs either way.
	 */
	@Override
	public void commandAddTransaction(DateTime date, String description, String tags, boolean isInTransaction, String nTaxDocument, IContractor contractor,
			Map<IProduct, Float> products)
	{
		try
		{
			this.getModel().addEvent(new Transaction(date, description, tags, isInTransaction, nTaxDocument, contractor, products));
		}
		catch(IllegalArgumentException e)
		{
			this.showWarning("Problem creating transaction", e.getMessage());
			this.getView().showEditTransaction();
		}
		
		this.reloadGUI();
	}
	
	
	/**
	 * Same as the products variant but builds the transaction without a products map; this is the
	 * overload the panel's OK handler calls for new transactions.
	 */
	@Override
	public void commandAddTransaction(DateTime date, String description, String tags, boolean isInTransaction, String nTaxDocument,
			IContractor contractor)
	{
		try
		{
			this.getModel().addEvent(new Transaction(date, description, tags, isInTransaction, nTaxDocument, contractor));
		}
		catch(IllegalArgumentException e)
		{
			this.showWarning("Problem creating transaction", e.getMessage());
			this.getView().showEditTransaction();
		}
		
		this.reloadGUI();
	}


	@Override
	public void commandEditTransaction(int oldId, DateTime date, String description, String tags, 
			boolean isInTransaction, String nTaxDocument,  IContractor contractor) 
	{
		try
		{
			// The existing products are carried over, in a HashMap since the sorted copy's comparator
			// can't be saved, so editing the header fields never drops them. oldId must exist: an
			// empty Optional makes get() throw NoSuchElementException,
			// which is not caught here. Unlike adding, a failed edit does not reopen the dialog.
			Map<IProduct, Float> products = new HashMap<>(this.getEvent(oldId).get().getProducts());
			// The rebuilt transaction is given oldId as its id, together with the carried-over
			// products.
			this.getModel().addEvent(new Transaction(oldId, date, description, tags, isInTransaction, nTaxDocument, contractor, products));
		}
		catch(IllegalArgumentException e)
		{
			this.showWarning("Error editing a transaction!", e.getMessage());
		}
		
		this.reloadGUI();
	}
	
	/**
	 * The panel calls this from a background thread after the user confirms removal.
	 */
	@Override
	public void commandRemoveTransaction(int id) 
	{
		this.getModel().removeEvent(id);
		this.reloadGUI();
	}

	@Override
	public IContractor commandCreateContractor(String name, String cf, String annotation, String site) 
	{
		try
		{
			// The contractor is built with id 0. On rejection this returns null after warning; the
			// panel's save thread stops on null, so neither address nor transaction is saved.
			return new Contractor(0, name, cf, annotation, site);
		}
		catch(IllegalArgumentException e)
		{
			this.showWarning("Problem creating contractor", e.getMessage());
			this.getView().showEditTransaction();
			return null;
		}
		
	}


	
	@Override
	public void commandAddProduct(int eventId, String name, 
			String annotation, String um, Float iva, Float price, Float quantity)
	{
		// An unknown id warns and returns before reloadGUI, so the view is not refreshed.
		if(!this.getModel().get(eventId).isPresent())
		{
			this.showWarning("Problem adding product", "No event present with id: " + eventId);
			return;
		}
		
		try
		{
			// The product is added in place to the stored transaction with the given quantity; its
			// price times quantity is what the model's totals sum.
			this.getModel().get(eventId).get().addProduct(new Product(name, annotation, um, iva, price), quantity);
		}
		catch(IllegalArgumentException e)
		{
			this.showWarning("Problem creating product", e.getMessage());
		}
		
		this.reloadGUI();
	}


	@Override
	public void commandRemoveProduct(int eventId, String name, String annotation,
			String um, Float iva, Float price) 
	{
		if(!this.getModel().get(eventId).isPresent())
		{
			this.showWarning("Problem removing product", "No event present with id: " + eventId);
			return;
		}
		
		try
		{
			// The stored product to remove is looked up with a newly built Product from the same
			// five fields, so the match depends on how Product compares.
			this.getModel().get(eventId).get().removeProduct(new Product(name, annotation, um, iva, price));
		}
		catch(IllegalArgumentException e)
		{
			this.showWarning("Problem removing product", e.getMessage());
		}
		
		this.reloadGUI();
	}


	@Override
	public Map<IProduct, Float> getProducts(int eventId)
	{
		Optional<ITransaction> opEv = this.getModel().get(eventId);
		// An unknown id yields an empty HashMap instead of null, so callers can iterate the result
		// without a check.
		return opEv.isPresent() ? opEv.get().getProducts() : new HashMap<>();
	}


	@Override
	public void commandSetAddress(IContractor contractor, String nation, String postalCode, String city, String road) 
	{
		// A null contractor warns, reopens the dialog and returns without reloading.
		if(contractor == null)
		{
			this.showWarning("Problem setting address", "Contractor " + contractor + " invalid.");
			this.getView().showEditTransaction();
			return;
		}
		
		try
		{
			// Address takes city before postalCode, unlike this method's parameter order.
			contractor.setAddress(new Address(nation, city, postalCode, road));
		}
		catch(IllegalArgumentException e)
		{
			this.showWarning("Problem setting address", e.getMessage());
			this.getView().showEditTransaction();
		}
		
		this.reloadGUI();
	}

	@Override
	public double getTotal(boolean income)
	{
		// Holds only when the model set in the constructor, a TransactionModel, is kept; otherwise
		// a ClassCastException is thrown.
		if(this.getModel() instanceof ITransactionModel)
		{
			return ((ITransactionModel) this.getModel()).getTotal(income);
		}
		else
		{
			throw new ClassCastException("The model isn't correct");
		}
		
	}
	
}
