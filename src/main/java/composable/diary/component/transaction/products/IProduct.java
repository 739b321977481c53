package composable.diary.component.transaction.products;

import java.io.Serializable;

/**
 * Contains all information of product in a transaction.
 */
public interface IProduct extends Serializable {

	int getId();

	String getName();

	String getAnnotation();

	String getUM();

	/**
	 * Boxed Float, so implementations may return null and unboxing callers must check.
	 */
	Float getIva();

	Float getPrice();
}
