/*
 * Holds one diary activity: an Event with a required operation and target, plus products mapped to
 * quantities and a set of places. All constructors end in the first one, which rejects a null or
 * empty operation or target before storing anything. The fields are private and final, and the
 * collections change only through the add and remove methods. The getters and the two "Essenctial"
 * summaries work on fresh copies, so what a caller reads can't alter the activity.
 */
package composable.diary.component.activity;

import composable.diary.basic.Event;
import composable.diary.component.transaction.products.IProduct;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.joda.time.DateTime;

public class Activity extends Event implements IActivity{
    private static final long serialVersionUID = 3642440041167274124L;

    private final String operation;
    private final String target;
    private final Map<IProduct, Float> products;
    private final Set<IPlace> places;

    /**
     * The map and set are kept as passed, without a copy, and they are the collections addProduct
     * and addPlace change later. A null one gets past this constructor but fails with
     * NullPointerException on the first getter or add.
     */
    public Activity(final int id, final DateTime date, final String description, final String tags,
                    final String operation, final String target,
                    final Map<IProduct, Float> products, final Set<IPlace> places) {
        super(id, date, description, tags);
        if(operation == null || operation.isEmpty()) {
            throw new IllegalArgumentException("Le operazioni non possono essere nulle");
        }
        if(target == null || target.isEmpty()) {
            throw new IllegalArgumentException("Lo scopo non puó essere nullo");
        }

        this.operation = operation;
        this.target = target;
        this.products = products;
        this.places = places;
    }

    public Activity(final DateTime date, final String description, final String tags,
                    final String operation, final String target,
                    final Map<IProduct, Float> products, final Set<IPlace> places) {
        this(DEFAULT_ID, date, description, tags, operation, target, products, places);
    }

    /**
     * Starts with new, mutable empty collections from the helpers below, so products and places
     * can still be added afterwards.
     */
    public Activity(final DateTime date, final String description, final String tags,
                    final String operation, final String target) {
        this(DEFAULT_ID, date, description, tags, operation, target, emptyProduct(), emptyPlace());
    }

    private static Map<IProduct, Float> emptyProduct() {
        return new HashMap<>();
    }

    private static Set<IPlace> emptyPlace() {
        return new HashSet<>();
    }

    @Override
    public String getOperation() {
        return operation;
    }

    @Override
    public String getTarget() {
        return target;
    }

    @Override
    public Map<IProduct, Float> getProducts() {
        return new HashMap<>(products); // Preventing modifications
    }

    @Override
    public Set<IPlace> getPlaces() {
        return new HashSet<>(places); // Preventing modifications
    }

    /**
     * Each entry becomes price times quantity, the euro sign and the product name, joined with " +
     * " in the map's iteration order. For example, price 2.5 and quantity 4 give "10.0€ " followed
     * by the name. An empty map yields an empty string.
     */
    @Override
    public String getProductsEssenctial() {
        return getProducts().entrySet().stream()
                .map(e -> e.getKey().getPrice()*e.getValue() + "\u20ac " + e.getKey().getName())
                .collect(Collectors.joining(" + "));
    }

    /**
     * For example, 2 hectares and 30 ares start an entry with "2ha 30a ". An empty set gives an
     * empty string.
     */
    @Override
    public String getPlacesEssenctial() {
        // Each place as "<hectares>ha <ares>a <kind> <variety>", joined with " + ".
        return getPlaces().stream()
                .map(p -> p.getHectares() + "ha " + p.getAres() + "a " + p.getKind() + " " + p.getVariety())
                .collect(Collectors.joining(" + "));
    }

    /**
     * A quantity of zero or less is rejected, and a null quantity fails when unboxed. Adding a
     * product equal to one already present replaces its quantity rather than summing the two.
     */
    @Override
    public void addProduct(final IProduct product, final Float quantity) {
        if(product == null) {
            throw new IllegalArgumentException("Il prodotto non puó essere nullo.");
        }
        if(quantity <= 0) {
            throw new IllegalArgumentException("La quantità non puó essere minore di 0");
        }
        products.put(product, quantity);
    }

    @Override
    public void removeProduct(final IProduct product) {
        if(product == null) {
            throw new IllegalArgumentException("Il prodotto non puó essere nullo.");
        }
        products.remove(product);
    }

    @Override
    public void addPlace(final IPlace place) {
        if(place == null) {
            throw new IllegalArgumentException("Il terreno non puó essere nullo.");
        }
        places.add(place);
    }

    /**
     * For Place instances, removal matches on equals, which compares every field including the id.
     */
    @Override
    public void removePlace(final IPlace place) {
        if(place == null) {
            throw new IllegalArgumentException("Il terreno non puó essere nullo.");
        }
        places.remove(place);
    }

    @Override
    public String toString() {
        return "ACTIVITY Operation: " + this.operation
                + " Target: " + this.target
                + " Products and respective quantities: " + this.products
                + " Places: " + printPlaces();
    }

    private String printPlaces() {
        places.forEach(k -> System.out.println(k));
        return "";
    }
}
