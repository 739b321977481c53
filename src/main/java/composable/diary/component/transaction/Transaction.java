package composable.diary.component.transaction;

import composable.diary.basic.Event;
import composable.diary.component.transaction.products.IProduct;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.joda.time.DateTime;

/**
 * An implementation of the {@link ITransaction}.
 * 
 * @see ITransaction
 * @see Event
 *
 */
public class Transaction extends Event implements ITransaction {

	private static final long serialVersionUID = 7055237995411201366L;

	/**
	 * Reserved tag names. getTags() removes both from what it returns, so callers never see them.
	 */
	private static final String TAG_IN = "trIn";
	private static final String TAG_OUT = "trOut";

	private final String nTaxDocument;
	private final IContractor contractor;
	private final Map< IProduct, Float > products;
	private boolean isIn;

	/**
	 * The main constructor of the class, with the event unique id at the
	 * beginning. A null products map is replaced by an empty one.
	 * 
	 * @param id
	 *            the event unique id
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
	public Transaction( final int id, final DateTime date, final String description,
			final String tags, final boolean isInTransaction, final String nTaxDocument,
			final IContractor contractor, final Map< IProduct, Float > products ) {
		// super must come first in a Java constructor, so Event's own setup runs before the checks
		// below.
		super( id, date, description, tags );
		// Only null is rejected; an empty tax document number is allowed.
		if ( nTaxDocument == null )
			throw new IllegalArgumentException(
					"N. documento fiscale non puó essere nullo" );
		if ( contractor == null )
			throw new IllegalArgumentException( "Il contraente non puó essere nullo" );
		this.isIn = isInTransaction;
		this.nTaxDocument = nTaxDocument;
		this.contractor = contractor;
		// A non-null map is kept as given, not copied. Later changes by the caller show up here,
		// and addProduct and removeProduct change the caller's map.
		this.products = products == null ? emptyProduct() : products;
	}

	/**
	 * This constructor has the same parameters of the main constructor except
	 * that you don't need to specify the id of the event, which is set to
	 * {@code -1}.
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
	public Transaction( final DateTime date, final String description,
			final String tags, final boolean isInTransaction, final String nTaxDocument,
			final IContractor contractor, final Map< IProduct, Float > products ) {
		this( DEFAULT_ID, date, description, tags, isInTransaction, nTaxDocument, contractor,
				products );
	}

	/**
	 * This constructor has the same parameters of the main constructor except
	 * that you don't need to specify the id of the event, which is set to
	 * {@code -1}, and the list of products that is empty by default.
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
	public Transaction( final DateTime date, final String description,
			final String tags, final boolean isInTransaction, final String nTaxDocument,
			final IContractor contractor ) {
		this( DEFAULT_ID, date, description, tags, isInTransaction, nTaxDocument, contractor,
				emptyProduct() );
	}

	/**
	 * Private method to create an empty Map<IProduct, Float>;
	 * 
	 * @return the empty map
	 */
	private static Map< IProduct, Float > emptyProduct() {
		return new HashMap<>();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getNTaxDocument() {
		return this.nTaxDocument;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Set< String > getTags() {
		final Set< String > tmp = super.getTags();
		tmp.remove( TAG_IN );
		tmp.remove( TAG_OUT );
		return tmp;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isInTransaction() {
		return this.isIn;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IContractor getContractor() {
		return this.contractor;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map< IProduct, Float > getProducts() {
		// Returns a new map sorted by name, then price, so changes to it never reach this
		// transaction. Products equal in both name and price share one key, and only one quantity
		// survives: whichever putAll visits last.
		final Map< IProduct, Float > tmp = new TreeMap<>( ( final IProduct left,
				final IProduct right ) -> {
			int compare = left.getName().compareTo( right.getName() );
			if ( compare == 0 ) {
				compare = left.getPrice().compareTo( right.getPrice() );
			}
			return compare;
		} );
		tmp.putAll( this.products );
		return tmp;
	}

	@Override
	public void addProduct( final IProduct product, final Float quantity ) {
		if ( product == null )
			throw new IllegalArgumentException( "Il prodotto non puó essere nullo." );
		// A null quantity fails with a NullPointerException on unboxing. Zero is rejected as well
		// as negatives.
		if ( quantity <= 0 )
			throw new IllegalArgumentException( "La quantità non puó essere minore di 0" );
		// put replaces an existing quantity rather than adding to it: adding 5 and then 10 for an
		// equal product leaves 10.
		this.products.put( product, quantity );
	}

	@Override
	public void removeProduct( final IProduct product ) {
		if ( product == null )
			throw new IllegalArgumentException( "Il prodotto non puó essere nullo." );
		// Removing a product that is not present does nothing.
		this.products.remove( product );
	}

	/**
	 * {@inheritDoc}
	 * Each item is "price * quantity€ item_name", joined by " + ".
	 */
	@Override
	public String getProductsEssenctial() {
		// Uses the sorted view, so items appear by name, then price. Prices and quantities
		// multiply as float: 1.5 × 5 and 1.6 × 7 give "7.5€ Banane + 11.2€ Pesche". An empty map
		// gives an empty string.
		return this.getProducts().entrySet().stream()
				.map( e -> new StringBuilder()
						.append( e.getKey().getPrice() * e.getValue() ).append( "€ " )
						.append( e.getKey().getName() )
						.toString() )
				.collect( Collectors.joining( " + " ) );
	}

	/**
	 * {@inheritDoc}
	 * It returns the contractor name.
	 */
	@Override
	public String getContractorEssenctial() {
		return this.contractor.getName();
	}

	/**
	 * {@inheritDoc}
	 * It returns the transaction in the following format: "TRANSACTION
	 * Contractor: contractor_name NTaxDocument: nTaxDocument Products and
	 * respective quantities: productsSummary".
	 */
	@Override
	public String toString() {
		return new StringBuilder( "TRANSACTION Contractor: " )
				.append( this.getContractorEssenctial() ).append( " NTaxDocument: " )
				.append( this.nTaxDocument ).append( " Products and respective quantities: " )
				.append( this.getProductsEssenctial() ).toString();
	}
}
