package composable.diary.component.transaction.products;

import java.util.Map;

/**
 * Interface that defines the behavior of a correct controller to permits add
 * an remove of products from the record.
 */
public interface IProductsController {

	/**
	 * Method called when the user try to add a product to the transaction.
	 *
	 * @param transactionId
	 *            the id of the transaction want to add
	 *
	 * @param name
	 *            the name of the product
	 *
	 * @param annotation
	 *            the description of the product (can be null)
	 *
	 * @param um
	 *            the measure unit of the product
	 *
	 * @param iva
	 *            the tax
	 *
	 * @param price
	 *            the price
	 *
	 * @param quantity
	 *            the quantity that is added to the transaction
	 */
	void commandAddProduct(final int transactionId, String name,
			String annotation, String um, Float iva, Float price,
			Float quantity);

	/**
	 * Method that is called when the user try to remove a product from the
	 * transaction.
	 *
	 * @param transactionId
	 *            the id of the transaction want to remove a product
	 *
	 * @param name
	 *            the name of the product
	 *
	 * @param annotation
	 *            the description of the product (can be null)
	 *
	 * @param um
	 *            the measure unit of the product
	 *
	 * @param iva
	 *            the tax
	 *
	 * @param price
	 *            the price
	 */
	void commandRemoveProduct(int transactionId, String name,
			String annotation, String um, Float iva, Float price);

	/**
	 * Method that return the list of products.
	 *
	 * @param id
	 *            the id of the transaction that contains the products
	 *
	 * @return the products asked
	 */
	Map<IProduct, Float> getProducts(int id);

	/**
	 * Method called by model to show a error message.
	 *
	 * @param title
	 *            the title
	 *
	 * @param message
	 *            body of the message
	 */
	void showError(final String title, final String message);

	/**
	 * Method called by model to show a warning message.
	 *
	 * @param title
	 *            the title
	 *
	 * @param message
	 *            body of the message
	 */
	void showWarning(final String title, final String message);

	/**
	 * This method is invoked when the model would show a confirmation dialog.
	 *
	 * @param title
	 *            the title
	 *
	 * @param message
	 *            body of the message
	 *
	 * @return true or false to response to a confirmation dialog
	 */
	boolean showConfirmDialog(final String title, final String message);

}
