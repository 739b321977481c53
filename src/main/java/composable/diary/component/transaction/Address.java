package composable.diary.component.transaction;

/**
 * The implementation of the interface {@link IAddress}. The instances of the
 * classe are immutables.
 *
 * @see IAddress
 *
 */
public class Address implements IAddress {

	private static final long serialVersionUID = -7013458997563173572L;

	private final String nation;
	private final String city;
	private final String postalCode;
	private final String road;

	/**
	 * Constructor of the class. All the parameters of the constructor ( nation,
	 * city, <b>CAP</b> and road) cannot be null or empty.
	 * 
	 * @param nation
	 *            the nation name
	 * @param city
	 *            the city name
	 * @param postalCode
	 *            the cap
	 * @param road
	 *            the road
	 * @throws IllegalArgumentException
	 */
	public Address( final String nation, final String city,
			final String postalCode, final String road ) {
		// Each field is checked before any is assigned, so a rejected call leaves no partly built
		// object. Only null and zero length fail; a blank string such as " " passes.
		if ( nation == null || nation.isEmpty() )
			throw new IllegalArgumentException( "Wrong nation" );
		if ( city == null || city.isEmpty() )
			throw new IllegalArgumentException( "Wrong City" );
		if ( postalCode == null || postalCode.isEmpty() )
			throw new IllegalArgumentException( "Wrong postal code" );
		if ( road == null || road.isEmpty() )
			throw new IllegalArgumentException( "Wrong road" );
		this.nation = nation;
		this.city = city;
		this.postalCode = postalCode;
		this.road = road;
	}

	/**
	 * A different way to instantiate a new non-valid instance of the class.
	 * This method ensures that the address variable are not null.
	 * 
	 * @return a non valid Address.
	 */
	public static final IAddress empty() {
		// The placeholder strings are non-empty, so they pass the constructor checks. The result
		// can be told apart from a real address only by its content.
		return new Address( "no nation", "no city", "no CAP", "no road" );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getNation() {
		return this.nation;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getCity() {
		return this.city;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getPostalCode() {
		return this.postalCode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getRoad() {
		return this.road;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		return new StringBuilder( "ADDRESS Nation: " ).append( this.nation )
				.append( " City: " ).append( this.city ).append( " Postal code: " )
				.append( this.postalCode ).append( " Road: " ).append( this.road )
				.toString();
	}
}
