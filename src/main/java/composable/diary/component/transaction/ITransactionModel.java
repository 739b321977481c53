package composable.diary.component.transaction;

import composable.diary.basic.IEventModel;

import org.joda.time.DateTime;

/**
 * An interface to manipulate a collection of {@link ITransaction} events. This
 * model can now store the most important financial summaries through its
 * capabilities, such as calculating outgoing and incoming transactions over a
 * specific time period or the entire collection of events.
 * 
 * @see ITransaction
 * @see IEvent
 *
 */
public interface ITransactionModel extends IEventModel< ITransaction > {

	/**
	 * Returns the total currency of the element contained in the model.
	 * 
	 * @param isInTransaction
	 *            the type of the transaction
	 * @return the total currency
	 */
	double getTotal( final boolean isInTransaction );

	/**
	 * Returns the total of {@link ITransaction} of the type passed through the
	 * parameter isInTransaction contained in the model and that has date field
	 * contained in a specific interval of time. You can used this method to know
	 * the current amount for example of transactions that start from a specific
	 * date to the current date. This range is inclusive.
	 * 
	 * @param isInTransaction
	 *            the type of {@link ITransaction}. It's <b>true</b> if you want
	 *            get the total of the income transactions, <b>false</b>
	 *            otherwise
	 * @param start
	 *            the start {@link DateTime}
	 * @param end
	 *            the end {@link DateTime}
	 * 
	 * @return the total currency
	 */
	double getTotal( final boolean isInTransaction, final DateTime start,
			final DateTime end );
}
