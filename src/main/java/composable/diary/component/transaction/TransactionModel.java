/*
 * Stores transactions and sums the value of their products. Each total keeps only transactions
 * whose isInTransaction flag equals income and adds quantity times unit price over all their
 * products; for example products of 2 × 3.5 and 1 × 4 give 11.
 */
package composable.diary.component.transaction;

import composable.diary.basic.EventModel;

import org.joda.time.DateTime;

/**
 * Default class to manage a collection of {@link Transaction}s.
 */
public class TransactionModel extends EventModel<ITransaction> implements ITransactionModel
{
	private static final long serialVersionUID = -3906606019076133057L;	
	
	@Override
	public double getTotal(boolean income) 
	{
		return this.events()
				.stream()
				.filter(e -> e.isInTransaction() == income)
				.mapToDouble(e -> e.getProducts()
						.entrySet()
						.stream()
						.mapToDouble(p -> p.getValue() * p.getKey().getPrice()).sum())
				.sum();
	}
	
	
	/**
	 * Both bounds are inclusive: a transaction dated exactly from or to is counted.
	 */
	@Override
	public double getTotal(boolean income, DateTime from, DateTime to)
	{
		return this.events()
				.stream()
				.filter(e -> e.isInTransaction() == income)
				.filter(e -> !e.getDate().isBefore(from) && !e.getDate().isAfter(to))
				.mapToDouble(e -> e.getProducts()
						.entrySet()
						.stream()
						.mapToDouble(p -> p.getValue() * p.getKey().getPrice()).sum())
				.sum();
	}


}
