/*
 * Checks with JUnit 4 the argument rules of Address, Contractor, Product and Transaction, then the
 * event count kept by a TransactionController and the period totals of a TransactionModel. Each
 * rejection case calls fail() inside the try. fail throws AssertionError, which is an Error and
 * not an Exception, so the catch blocks do not swallow it and the test fails when no exception
 * comes. Acceptance cases work the other way round and call fail from the catch. The Transaction
 * cases all share one products map, so their order matters.
 */
package composable.diary.component.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import composable.diary.basic.DiaryController;
import composable.diary.component.transaction.products.IProduct;
import composable.diary.component.transaction.products.Product;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;
import org.junit.Test;

/**
 * A JUnit test class for the Transaction classes.
 * 
 *
 */
public class TestTransaction {

	@Test
	public void testAddress() {
		// The postal code can be any non-empty string here, because Address checks only for null
		// and emptiness, not format.
		IAddress address = new Address( "ITALY", "FANO", "PU", "VIA CIAO 31" );
		/* test getters */
		assertEquals( "ITALY", address.getNation() );
		assertEquals( "FANO", address.getCity() );
		assertEquals( "PU", address.getPostalCode() );
		assertEquals( "VIA CIAO 31", address.getRoad() );

		/* test Exceptions */
		try {
			// Each field gets an empty case and a null case, matching the four checks that the
			// Address constructor runs in the order nation, city, postal code, road.
			address = new Address( "", "FANO", "PU", "VIA CIAO 31" );
			fail( "Error nation" );
		} catch ( final Exception e ) {
		}
		try {
			address = new Address( null, "FANO", "PU", "VIA CIAO 31" );
			fail( "Error nation" );
		} catch ( final Exception e ) {
		}

		try {
			address = new Address( "ITALY", "", "PU", "VIA CIAO 31" );
			fail( "Error city" );
		} catch ( final Exception e ) {
		}
		try {
			address = new Address( "ITALY", null, "PU", "VIA CIAO 31" );
			fail( "Error city" );
		} catch ( final Exception e ) {
		}

		try {
			address = new Address( "ITALY", "FANO", "", "VIA CIAO 31" );
			fail( "Error postal code" );
		} catch ( final Exception e ) {
		}
		try {
			address = new Address( "ITALY", "FANO", null, "VIA CIAO 31" );
			fail( "Error postal code" );
		} catch ( final Exception e ) {
		}

		try {
			address = new Address( "ITALY", "FANO", "PU", "" );
			fail( "Error road" );
		} catch ( final Exception e ) {
		}
		try {
			address = new Address( "ITALY", "FANO", "PU", null );
			fail( "Error road" );
		} catch ( final Exception e ) {
		}
	}

	@Test
	public void testContractor() {
		final IAddress address = new Address( "ITALY", "FANO", "PU", "VIA CIAO 31" );
		// The CF has exactly CF_MIN_SIZE (11) characters, the shortest non-empty value that is
		// accepted.
		IContractor contractor = new Contractor( 0, "Mario", "bello", address,
				"012345zxcvb", "www" );
		/* test getters */
		assertEquals( 0, contractor.getId() );
		assertEquals( "Mario", contractor.getName() );
		assertEquals( "bello", contractor.getAnnotation() );
		assertEquals( address, contractor.getAddress() );
		// The constructor upper-cases the CF with the default locale, so it is lower-cased again
		// before comparing it with the lowercase literal.
		assertEquals( "012345zxcvb", contractor.getCF().toLowerCase( Locale.getDefault() ) );
		assertEquals( "www", contractor.getSite() );

		/* test Exceptions */
		try {
			contractor = new Contractor( -1, "Mario", "sono bello", address,
					"012345678910", "www" );
			fail( "Error id" );
		} catch ( final Exception e ) {
		}

		try {
			// Only a null name is rejected, so an empty name must pass.
			contractor = new Contractor( 0, "", "sono bello", address, "012345678910",
					"www" );
		} catch ( final Exception e ) {
			fail( "Error name can be empty" );
		}
		try {
			contractor = new Contractor( 0, null, "sono bello", address, "012345678910",
					"www" );
			fail( "Error name" );
		} catch ( final Exception e ) {
		}

		try {
			// The length rule applies only to a non-empty CF, so an empty one passes.
			contractor = new Contractor( 0, "Mario", "sono bello", address, "", "www" );
		} catch ( final Exception e ) {
			fail( "Error cf can be empty" );
		}
		try {
			// A null CF reaches cf.isEmpty() in the constructor, and the resulting
			// NullPointerException is caught here like any other Exception.
			contractor = new Contractor( 0, "Mario", "sono bello", address, null, "www" );
			fail( "Error cf" );
		} catch ( final Exception e ) {
		}
	}

	@Test
	public void testProduct() {
		// The arguments run id, name, annotation, unit of measure, IVA, price, as the getters
		// below confirm.
		IProduct product = new Product( 0, "Banane", "Gialle", "kg", 22f, 1.5f );
		/* test getters */
		assertEquals( 0, product.getId() );
		assertEquals( "Banane", product.getName() );
		assertEquals( "Gialle", product.getAnnotation() );
		assertEquals( "kg", product.getUM() );
		// Boxed Float values are compared with equals, so the values must match exactly; 22 and
		// 1.5 are both exact in float.
		assertEquals( new Float( 22 ), product.getIva() );
		assertEquals( new Float( 1.5 ), product.getPrice() );

		/* test Exceptions */
		try {
			product = new Product( -2, "Banane", "Gialle", "kg", 22f, 1.5f );
			fail( "Error id" );
		} catch ( final Exception e ) {
		}

		try {
			product = new Product( 0, "", "Gialle", "kg", 22f, 1.5f );
		} catch ( final Exception e ) {
			fail( "Error name can be empty" );
		}
		try {
			product = new Product( 0, null, "Gialle", "kg", 22f, 1.5f );
			fail( "Error name" );
		} catch ( final Exception e ) {
		}

		try {
			product = new Product( 0, "Banane", "Gialle", "", 22f, 1.5f );
		} catch ( final Exception e ) {
			fail( "Error um can be empty" );
		}
		try {
			product = new Product( 0, "Banane", "Gialle", null, 22f, 1.5f );
			fail( "Error um" );
		} catch ( final Exception e ) {
		}

		try {
			// IVA is expected to be rejected below 0 and above 100.
			product = new Product( 0, "Banane", "Gialle", "kg", -1f, 1.5f );
			fail( "Error iva" );
		} catch ( final Exception e ) {
		}
		try {
			product = new Product( 0, "Banane", "Gialle", "kg", 101f, 1.5f );
			fail( "Error iva" );
		} catch ( final Exception e ) {
		}

		try {
			product = new Product( 0, "Banane", "Gialle", "kg", 22f, -1f );
			fail( "Error price" );
		} catch ( final Exception e ) {
		}
	}

	@Test
	public void testTransaction() {
		final IAddress address = new Address( "ITALY", "FANO", "PU", "VIA CIAO 31" );
		final IContractor contractor = new Contractor( 0, "Mario", "bello", address,
				"012345zxcvb", "www" );
		final IProduct product1 = new Product( 0, "Banane", "Verdi", "kg", 22f, 1.5f );
		final IProduct product2 = new Product( 1, "Pesche", "Gialle", "kg", 23f, 1.6f );
		Map< IProduct, Float > products = new HashMap<>();
		products.put( product1, 5f );
		products.put( product2, 7f );
		ITransaction transaction = new Transaction( new DateTime( 2015, 1, 10, 0, 0 ),
				"Test1", "taglia.pota", true, "123abc", contractor, products );
		/* test getters */
		assertTrue( transaction.isInTransaction() );
		assertEquals( "123abc", transaction.getNTaxDocument() );
		assertEquals( contractor, transaction.getContractor() );
		// getProducts returns a TreeMap copy ordered by name and then price. Map equality compares
		// only entries, so this copy equals the HashMap passed in. Two products with the same name
		// and price would collapse into a single entry in that copy.
		assertEquals( products, transaction.getProducts() );

		/* test Exceptions */
		try {
			transaction = new Transaction( new DateTime( 2015, 1, 10, 0, 0 ), "Test1",
					"taglia.pota", false, null, contractor, products );
			fail( "Error nTaxDocument" );
		} catch ( final Exception e ) {
		}
		try {
			transaction = new Transaction( new DateTime( 2015, 1, 10, 0, 0 ), "Test1",
					"taglia.pota", false, "", contractor, products );
		} catch ( final Exception e ) {
			fail( "Error nTaxDocument can be empty" );
		}

		try {
			transaction = new Transaction( new DateTime( 2015, 1, 10, 0, 0 ), "Test1",
					"taglia.pota", true, "123abc", null, products );
			fail( "Error contractor" );
		} catch ( final Exception e ) {
		}

		try {
			transaction = new Transaction( new DateTime( 2015, 1, 10, 0, 0 ), "Test1",
					"taglia.pota", true, "123abc", contractor, null );
		} catch ( final Exception e ) {
			fail( "Error products can be empty" );
		}
		try {
			transaction = new Transaction( new DateTime( 2015, 1, 10, 0, 0 ), "Test1",
					"taglia.pota", true, "123abc", contractor, new HashMap<>() );
		} catch ( final Exception e ) {
			fail( "Error products can be empty" );
		}

		// The constructor keeps the caller's map itself, so addProduct and removeProduct in these
		// cases change the shared products map. After the case below, product1 has quantity 10,
		// and the last case then removes it.
		try {
			transaction = new Transaction( new DateTime( 2015, 1, 10, 0, 0 ), "Test1",
					"taglia.pota", true, "123abc", contractor, products );
			transaction.addProduct( null, 10f );
			fail( "Error add product" );
		} catch ( final Exception e ) {
		}
		try {
			transaction = new Transaction( new DateTime( 2015, 1, 10, 0, 0 ), "Test1",
					"taglia.pota", true, "123abc", contractor, products );
			// A zero quantity fails the quantity <= 0 check, so only strictly positive quantities
			// are stored.
			transaction.addProduct( product1, 0f );
			fail( "Error add product" );
		} catch ( final Exception e ) {
		}
		try {
			transaction = new Transaction( new DateTime( 2015, 1, 10, 0, 0 ), "Test1",
					"taglia.pota", true, "123abc", contractor, products );
			transaction.addProduct( product1, 10f );
		} catch ( final Exception e ) {
			fail( "Error add product" );
		}

		try {
			transaction = new Transaction( new DateTime( 2015, 1, 10, 0, 0 ), "Test1",
					"taglia.pota", true, "123abc", contractor, products );
			transaction.removeProduct( null );
			fail( "Error remove product" );
		} catch ( final Exception e ) {
		}
		try {
			transaction = new Transaction( new DateTime( 2015, 1, 10, 0, 0 ), "Test1",
					"taglia.pota", true, "123abc", contractor, products );
			transaction.removeProduct( product1 );
		} catch ( final Exception e ) {
			fail( "Error add product" );
		}
	}

	@Test
	public void testAddAndRemoveTransaction() {
		final ITransactionController t = new TransactionController(
				DiaryController.getController() );

		IAddress address = new Address( "ITALY", "FANO", "PU", "VIA CIAO 31" );
		final IContractor contractor = new Contractor( 0, "Mario", "sono bello", address,
				"012345zxcvb", "www" );
		final IProduct product1 = new Product( 0, "Banane", "Verdi", "kg", 22f, 1.5f );
		final IProduct product2 = new Product( 1, "Pesche", "Gialle", "kg", 23f, 1.6f );
		Map< IProduct, Float > products = new HashMap<>();
		products.put( product1, 5f );
		products.put( product2, 7f );

		t.commandAddTransaction( new DateTime( 2015, 1, 10, 0, 0 ), "Test1",
				"taglia.pota", true, "123abc", contractor, products );
		// The event count is read through the controller's model, and one event is expected per
		// add.
		assertEquals( t.getModel().events().size(), 1 );
		t.commandAddTransaction( new DateTime( 2015, 1, 11, 10, 0 ), "Test2",
				"taglia.pota", true, "123abc", contractor, products );
		t.commandAddTransaction( new DateTime( 2015, 1, 12, 11, 0 ), "Test3",
				"taglia.pota", true, "123abc", contractor, products );
		t.commandAddTransaction( new DateTime( 2015, 1, 13, 12, 0 ), "Test4",
				"taglia.pota", true, "123abc", contractor, products );
		assertEquals( t.getModel().events().size(), 4 );

		// Removal is by id, so ids 1 and 2 must belong to two of the four events added above for
		// exactly two to remain.
		t.commandRemoveTransaction( 1 );
		t.commandRemoveTransaction( 2 );
		assertEquals( t.getModel().events().size(), 2 );

	}

	@Test
	public void testTotalOverPeriod() {
		// The model is filled directly with addEvent, without going through a controller.
		final ITransactionModel model = new TransactionModel();
		// This is the constructor without an address, and it takes the CF before the annotation.
		// The empty CF passes the length rule, and the address stays null.
		final IContractor contractor = new Contractor( 0, "Mario", "", "", "" );
		// An income of 10 on each day from the 9th to the 12th, and an expense of 7 on the 10th.
		for ( int day = 9; day <= 12; day++ ) {
			final Map< IProduct, Float > products = new HashMap<>();
			// The arguments run name, annotation, unit, IVA, price, so each sale is worth 10 × 1 =
			// 10.
			products.put( new Product( "Mais", "", "q", 4f, 10f ), 1f );
			model.addEvent( new Transaction( new DateTime( 2015, 1, day, 0, 0 ), "Vendita " + day,
					"mais", true, "F" + day, contractor, products ) );
		}
		final Map< IProduct, Float > products = new HashMap<>();
		products.put( new Product( "Concime", "", "kg", 22f, 3.5f ), 2f );
		model.addEvent( new Transaction( new DateTime( 2015, 1, 10, 0, 0 ), "Acquisto", "concime",
				false, "A1", contractor, products ) );

		// With start at midnight on the 10th and end at midnight on the 12th, the incomes on the
		// 10th, 11th and 12th count, giving 3 × 10 = 30; the 9th falls before start. The sale on
		// the 12th is counted only because the end is inclusive. The single expense is 3.5 × 2 =
		// 7, so the expected totals use price times quantity without IVA.
		final DateTime start = new DateTime( 2015, 1, 10, 0, 0 );
		final DateTime end = new DateTime( 2015, 1, 12, 0, 0 );
		// Both ends are included.
		assertEquals( 30, model.getTotal( true, start, end ), 0 );
		// A zero delta demands exact equality, which holds because 3.5 × 2 and 10 are exact in
		// both float and double.
		assertEquals( 7, model.getTotal( false, start, end ), 0 );
	}

}
