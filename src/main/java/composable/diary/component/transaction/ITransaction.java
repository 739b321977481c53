package composable.diary.component.transaction;

import composable.diary.basic.IEvent;
import composable.diary.component.transaction.products.IProduct;

import java.util.Map;

/**
 * Each interface istance is considered as an unique {@link IEvent} encharged of
 * generalizing all the possible kind of transactions like the sale invoice, the
 * purchase invoice, the popular documents, etc.. It's a simple transaction that
 * has a starting date.
 * 
 * @see IEvent
 *
 */
public interface ITransaction extends IEvent {

	/**
	 * Returns the tax document number.
	 * 
	 * @return the tax document number
	 */
	String getNTaxDocument();

	/**
	 * Returns the type of the transaction: <b>true</b> if it's an income,
	 * <b>false</b> otherwise.
	 * 
	 * @return the type
	 */
	boolean isInTransaction();

	/**
	 * Returns the contractor.
	 * 
	 * @return the contractor
	 */
	IContractor getContractor();

	/**
	 * Returns the list of products.
	 * 
	 * @return the products
	 */
	Map<IProduct, Float> getProducts();

	/**
	 * It's possible add a product of the current list.
	 * 
	 * @param product
	 *            the product to add
	 * @param quantity
	 *            the respective quantity
	 */
	void addProduct( IProduct product, Float quantity );

	/**
	 * It's possible remove a product in the list.
	 * 
	 * @param product
	 *            the product to remove
	 */
	void removeProduct( IProduct product );

	/**
	 * Get the essential information of the products. It has the following
	 * format: "monet € item1_name + monet € item2_name + etc."
	 * 
	 * @return the products {@link String}
	 */
	String getProductsEssenctial();

	/**
	 * Get the essential contractor name.
	 * 
	 * @return the contractor name {@link String}
	 */
	String getContractorEssenctial();
}
