/*
 * Holds one product as six final values, checked once in the constructor: an id of -1 or more, a
 * name and a unit that are not null, an IVA from 0 to 100 and a price not below zero. The
 * five-argument constructor passes -1 as the id. toString, hashCode and equals all read the same
 * six fields, so two products built from the same values are equal and hash alike.
 */
package composable.diary.component.transaction.products;

import java.util.Objects;

/**
 * Immutable product of a transaction or an activity. Equality and hash cover all six fields, id
 * included, so a product is removed from a transaction by building an equal one.
 */
public class Product implements IProduct {

	private static final long serialVersionUID = 4216503861337924918L;

	private final int id;
	private final String name;
	private final String annotation;
	private final String um;
	private final Float iva;
	private final Float price;

	/**
	 * Name and unit may be empty but not null; the annotation is not checked.
	 * 
	 * @throws IllegalArgumentException
	 */
	public Product(final int id, final String name, final String annotation, final String um,
			final Float iva, final Float price) {
		// An id of -1 passes this check, and it is the id that the shorter constructor gives; -2
		// or lower is refused.
		if (id < -1)
			throw new IllegalArgumentException("ID invalido");
		if (name == null)
			throw new IllegalArgumentException("Il nome non puó essere nullo");
		if (um == null)
			throw new IllegalArgumentException("L'unità di misura non puó essere nulla");
		// Both bounds are included, so 0 and 100 pass while 100.5 is refused.
		if (iva < 0 || iva > 100)
			throw new IllegalArgumentException("L'IVA deve essere compresa tra 0 e 100");
		// A price of 0 is allowed; only values below zero are refused.
		if (price < 0)
			throw new IllegalArgumentException("Il prezzo non puó essere negativo");
		this.id = id;
		this.name = name;
		this.annotation = annotation;
		this.um = um;
		this.iva = iva;
		this.price = price;
	}

	/**
	 * The id is -1.
	 */
	public Product(final String name, final String annotation, final String um, final Float iva,
			final Float price) {
		this(-1, name, annotation, um, iva, price);
	}

	@Override
	public int getId() {
		return this.id;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getAnnotation() {
		return this.annotation;
	}

	@Override
	public String getUM() {
		return this.um;
	}

	@Override
	public Float getIva() {
		return this.iva;
	}

	@Override
	public Float getPrice() {
		return this.price;
	}

	@Override
	public String toString() {
		return "PRODUCT ID: " + this.id
				+ " Name: " + this.name
				+ " Annotation: " + this.annotation
				+ " UM: " + this.um
				+ " IVA: " + this.iva
				+ " Price: " + this.price;
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.id, this.name, this.annotation, this.um, this.iva, this.price);
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		// getClass is used rather than instanceof, so an instance of a subclass is never equal to
		// a plain Product.
		if (obj == null || getClass() != obj.getClass())
			return false;
		final Product other = (Product) obj;
		// Objects.equals lets the annotation, which the constructor does not check, be null on
		// either side.
		return this.id == other.id && Objects.equals(this.name, other.name)
				&& Objects.equals(this.annotation, other.annotation) && Objects.equals(this.um, other.um)
				&& Objects.equals(this.iva, other.iva) && Objects.equals(this.price, other.price);
	}
}
