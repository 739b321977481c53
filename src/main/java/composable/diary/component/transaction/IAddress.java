package composable.diary.component.transaction;

import java.io.Serializable;

/**
 * An immutable interface used to define the address of the
 * {@link IContractor}s.
 * 
 * @see IContractor
 *
 */
public interface IAddress extends Serializable {

	/**
	 * Returns the name of the nation.
	 * 
	 * @return the name of the nation
	 */
	String getNation();

	/**
	 * Returns the city name.
	 * 
	 * @return the city name
	 */
	String getCity();

	/**
	 * Returns the postal code of the city.
	 * 
	 * @return the postal code
	 */
	String getPostalCode();

	/**
	 * Returns the road.
	 * 
	 * @return the road
	 */
	String getRoad();
}
