package composable.diary.component.transaction;

import java.util.Locale;

/**
 * An implementation of the interface {@link IContractor}.
 * 
 * @see IContractor
 *
 */
public class Contractor implements IContractor {

	private static final long serialVersionUID = -2938722137952188703L;

	/**
	 * Because this is null, the address-less constructor below leaves getAddress() returning null,
	 * and toString prints that as an empty string.
	 */
	private static final Address NO_ADDRESS = null;

	private static final int CF_MIN_SIZE = 11;

	private final int id;
	private final String name;
	private final String annotation;
	private IAddress address;
	private final String cf;
	private String site;

	/**
	 * This is the main constructor of the classe. The attribute cf cannot have
	 * length smallest than {@value #CF_MIN_SIZE}, but it can be empty.
	 * 
	 * @param id
	 *            the id of the contractor
	 * @param name
	 *            the name of the contractor
	 * @param annotation
	 *            the annotation of the contractor
	 * @param address
	 *            the address of the contractor
	 * @param cf
	 *            the CF or PI of the contractor
	 * @param site
	 *            the site name of the contractor
	 * @throws IllegalArgumentException
	 */
	public Contractor( final int id, final String name, final String annotation,
			final IAddress address, final String cf, final String site ) {
		if ( id < 0 )
			throw new IllegalArgumentException( "ID sbagliato" );
		if ( name == null )
			throw new IllegalArgumentException( "Il nome non puó essere vuoto" );
		// cf is read without a null check, so a null cf fails here with a NullPointerException. An
		// empty cf is allowed; otherwise it needs at least CF_MIN_SIZE characters, so
		// "012345zxcvb" (exactly 11) passes. Annotation and site are not checked.
		if ( !cf.isEmpty() && cf.length() < CF_MIN_SIZE )
			throw new IllegalArgumentException(
					"C.F. o P.I. non possono essere inferiori agli ".concat( CF_MIN_SIZE
							+ " caratteri" ) );
		this.id = id;
		this.name = name;
		this.annotation = annotation;
		this.address = address;
		// Stored upper-cased in the default locale, so "012345zxcvb" comes back from getCF() as
		// "012345ZXCVB".
		this.cf = cf.toUpperCase( Locale.getDefault() );
		this.site = site;
	}

	/**
	 * This constructor is equals to the main constructor but it doesn't need
	 * the attribute site.
	 * 
	 * @param id
	 *            the id of the contractor
	 * @param name
	 *            the name of the contractor
	 * @param annotation
	 *            the annotation of the contractor
	 * @param address
	 *            the address of the contractor
	 * @param cf
	 *            the CF or PI of the contractor
	 */
	public Contractor( final int id, final String name, final String annotation,
			final IAddress address, final String cf ) {
		this( id, name, annotation, address, cf, "" );
	}

	/**
	 * This constructor is equals to the main constructor but it doesn't need
	 * the attribute address.
	 * 
	 * @param id
	 *            the id of the contractor
	 * @param name
	 *            the name of the contractor
	 * @param annotation
	 *            the annotation of the contractor
	 * @param site
	 *            the site name of the contractor
	 * @param cf
	 *            the CF or PI of the contractor
	 */
	public Contractor( final int id, final String name, final String cf,
			final String annotation, final String site ) {
		// In this constructor cf comes before annotation, the reverse of the main constructor.
		// Both are String, so swapped arguments compile without error.
		this( id, name, annotation, NO_ADDRESS, cf, site );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getId() {
		return this.id;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return this.name;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getAnnotation() {
		return this.annotation;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IAddress getAddress() {
		return this.address;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setAddress( final IAddress address ) {
		this.address = address;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getCF() {
		return this.cf;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getSite() {
		return this.site;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		return new StringBuilder( "CONTRACTOR ID: " ).append( this.getId() )
				.append( ", Name: " ).append( this.getName() ).append( ", Annotation: " )
				.append( this.getAnnotation() ).append( ", Address: " )
				.append( this.getAddress() == null ? "" : this.getAddress() )
				.append( ", CF: " ).append( this.getCF() ).append( ", Site: " )
				.append( this.getSite() ).toString();
	}
}
