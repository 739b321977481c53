/*
 * Contract for an activity: an event with an operation, a target, products with quantities and a
 * set of places. It also provides their one-line text summaries and methods to add or remove
 * single products and places.
 */
package composable.diary.component.activity;

import composable.diary.basic.IEvent;
import composable.diary.component.transaction.products.IProduct;

import java.util.Map;
import java.util.Set;

public interface IActivity extends IEvent {
    String getOperation();
    String getTarget();
    Map<IProduct, Float> getProducts();
    Set<IPlace> getPlaces();
    String getProductsEssenctial();
    String getPlacesEssenctial();
    void addProduct(IProduct product, Float quantity);
    void removeProduct(IProduct product);
    void addPlace(IPlace place);
    void removePlace(IPlace place);
}
