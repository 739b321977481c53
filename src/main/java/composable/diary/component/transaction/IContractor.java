package composable.diary.component.transaction;

import java.io.Serializable;

/**
 * Each interface istance is considered as an unique id component.
 * 
 * @see IEvent
 *
 */
public interface IContractor extends Serializable {

	/**
	 * Returns the id of the contractor.
	 * 
	 * @return the id
	 */
	int getId();

	/**
	 * Returns the name of the contractor.
	 * 
	 * @return the name
	 */
	String getName();

	/**
	 * Returns the annotation of the contractor.
	 * 
	 * @return the annotation
	 */
	String getAnnotation();

	/**
	 * Returns the address of the contractor.
	 * 
	 * @return the address
	 */
	IAddress getAddress();

	/**
	 * Sets the address of the contractor.
	 * 
	 * @param address
	 *            the new address
	 */
	void setAddress( IAddress address );

	/**
	 * Returns the C.F. or P.I. of the contractor.
	 * 
	 * @return the C.F. or P.I.
	 */
	String getCF();

	/**
	 * Returns the site of the contractor.
	 * 
	 * @return the site
	 */
	String getSite();
}
