package composable.diary.component.transaction;

import composable.diary.basic.IEventController;
import composable.diary.component.transaction.products.IProduct;

import java.util.Map;

import org.joda.time.DateTime;

/**
 * An interface to be able to interact with the model in order to manipulate the
 * {@link ITransaction} model events.
 * 
 * @see ITransactionModel
 *
 */
public interface ITransactionController extends IEventController< ITransaction > {

	/**
	 * Add a new transaction to the {@link ITransactionModel} with all the
	 * possible attributes.
	 * 
	 * @param date
	 *            the date of the transaction
	 * @param description
	 *            the description
	 * @param tags
	 *            the tags sequenced like {@code "tag1.tag2.ecc."}
	 * @param isInTransaction
	 *            the type: <b>true</b> if it's an income, <b>false</b>
	 *            otherwise
	 * @param nTaxDocument
	 *            the tax document number
	 * @param contractor
	 *            the contractor
	 * @param products
	 *            the products list
	 */
	void commandAddTransaction( DateTime date, String description, String tags,
			boolean isInTransaction, String nTaxDocument, IContractor contractor,
			Map< IProduct, Float > products );

	/**
	 * Add a new transaction to the {@link ITransactionModel} with all the
	 * possible attributes expect for the {@link ITransaction#getProducts()}.
	 * 
	 * @param date
	 *            the date of the transaction
	 * @param description
	 *            the description
	 * @param tags
	 *            the tags sequenced like {@code "tag1.tag2.ecc."}
	 * @param isInTransaction
	 *            the type: <b>true</b> if it's an income, <b>false</b>
	 *            otherwise
	 * @param nTaxDocument
	 *            the tax document number
	 * @param contractor
	 *            the contractor
	 */
	void commandAddTransaction( DateTime date, String description, String tags,
			boolean isInTransaction, String nTaxDocument, IContractor contractor );

	/**
	 * Edit the event with id identical to the value passed as parameter.
	 * 
	 * @param id
	 *            the id of the event to edit
	 * @param date
	 *            the date of the transaction
	 * @param description
	 *            the description
	 * @param tags
	 *            the tags sequenced like {@code "tag1.tag2.ecc."}
	 * @param isInTransaction
	 *            the type: <b>true</b> if it's an income, <b>false</b>
	 *            otherwise
	 * @param nTaxDocument
	 *            the tax document number
	 * @param contractor
	 *            the contractor
	 */
	void commandEditTransaction( int id, DateTime date, String description, String tags,
			boolean isInTransaction, String nTaxDocument, IContractor contractor );

	/**
	 * Remove the event with id identical to the value passed as parameter.
	 * 
	 * @param id
	 *            the id of the event to remove
	 */
	void commandRemoveTransaction( int id );

	/**
	 * No id or address is taken here; the strings follow the address-less Contractor constructor.
	 */
	IContractor commandCreateContractor( String name, String cf, String annotation,
			String site );

	/**
	 * The Address constructor, which takes the city before the postal code, rejects a null or empty
	 * value for each string. IContractor.setAddress replaces the address on the contractor object
	 * itself, so every holder of that contractor sees the change.
	 */
	void commandSetAddress( IContractor contractor, String nation, String postalCode,
			String city, String road );

	/**
	 * Returns the total currency depending of the parameter value.
	 * 
	 * @param isInTransaction
	 *            the type of the transaction. If it's <b>true</b>, the total
	 *            returned is about the income entry, else if it's <b>false</b>,
	 *            the returned value concerns the outcome entry
	 * @return the total currency
	 */
	double getTotal( boolean isInTransaction );
}
