/*
 * Turns view commands into changes on a model of activities, or on the products and places of one
 * activity, then refreshes the GUI. Each command builds the domain object and lets its constructor
 * or add/remove method validate the input. An IllegalArgumentException from that step becomes a
 * warning instead of escaping. The product and place commands first look the activity up by id
 * and, when it is absent, stop with a warning and skip the refresh. ActivityPanel calls the add,
 * edit and remove activity commands from threads of its own.
 */
package composable.diary.component.activity;

import composable.diary.basic.EventController;
import composable.diary.basic.EventModel;
import composable.diary.basic.IDiaryController;
import composable.diary.component.transaction.products.IProduct;
import composable.diary.component.transaction.products.IProductsController;
import composable.diary.component.transaction.products.Product;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.joda.time.DateTime;

public class ActivityController extends EventController<IActivity> implements IActivityController, IPlacesController , IProductsController {

    /**
     * The panel is built with this controller. Its constructor throws ClassCastException unless
     * the controller is also an IProductsController and an IPlacesController, which this class
     * implements.
     */
    public ActivityController(final IDiaryController parent) {
        super(parent);
        setModel(new EventModel<>());
        setView(new ActivityPanel(this));
    }

    @Override
    public void commandAddActivity(DateTime date,
                                  String description,
                                  String tags,
                                  String operation,
                                  String target,
                                  Map<IProduct, Float> products,
                                  Set<IPlace> places) {
        try {
            getModel().addEvent(new Activity(date, description, tags, operation, target, products, places));
        } catch (IllegalArgumentException e) {
            showWarning("Problem creating activity", e.getMessage());
            getView().showEditTransaction();
        }
        reloadGUI();
    }

    /**
     * Same as the version above, but the activity starts with empty products and places.
     */
    @Override
    public void commandAddActivity(DateTime date, String description, String tags, String operation, String target) {
        try {
            getModel().addEvent(new Activity(date, description, tags, operation, target));
        } catch (IllegalArgumentException e) {
            showWarning("Problem creating activity", e.getMessage());
            getView().showEditTransaction();
        }
        reloadGUI();
    }

    @Override
    public void commandEditActivity(int oldId, DateTime date, String description, String tags, String operation,
                                    String target) {
        // Builds a new Activity with the old id, which replaces the old one, and carries over its
        // products and places through their copying getters. oldId must exist: an absent id
        // throws NoSuchElementException, which this catch does not handle.
        try {
            getModel().addEvent(new Activity(oldId, date, description, tags, operation, target,
                    getEvent(oldId).get().getProducts(), getEvent(oldId).get().getPlaces()));
        } catch (IllegalArgumentException e) {
            showWarning("Error editing an activity!", e.getMessage());
        }
        reloadGUI();
    }

    @Override
    public void commandRemoveActivity(int id) {
        getModel().removeEvent(id);
        reloadGUI();
    }

    @Override
    public Map<IProduct, Float> getProducts(int eventId) {
        // An unknown id yields a new empty map instead of an error. A known id returns the
        // activity's copying getProducts result, so changing that map leaves the activity as it
        // was.
        final Optional<IActivity> opEv = getModel().get(eventId);
        return opEv.isPresent() ? opEv.get().getProducts() : new HashMap<>();
    }

    @Override
    public void addPlace(int eventId, int hectares, int ares, String kind, String variety, String annotation) {
        // The activity is looked up again below rather than kept. This early return skips
        // reloadGUI.
        if (!getModel().get(eventId).isPresent()) {
            showWarning("Problem adding place", "No event present with id: " + eventId);
            return;
        }
        try {
            // The five-argument Place constructor sets the place id to -1. So only a place added
            // this way can later be matched by removePlace.
            getModel().get(eventId).get().addPlace(new Place(hectares, ares, kind, variety, annotation));
        } catch (IllegalArgumentException e) {
            showWarning("Problem creating place", e.getMessage());
        }
        reloadGUI();
    }

    @Override
    public void removePlace(int eventId, int hectares, int ares, String kind, String variety, String annotation) {
        if (!getModel().get(eventId).isPresent()) {
            showWarning("Problem removing place", "No event present with id: " + eventId);
            return;
        }
        try {
            // Removal builds a new Place with id -1 and relies on equality over all its fields, so
            // sizes, kind, variety and annotation must match exactly.
            getModel().get(eventId).get().removePlace(new Place(hectares, ares, kind, variety, annotation));
        } catch (IllegalArgumentException e) {
            showWarning("Problem removing place", e.getMessage());
        }
        reloadGUI();
    }

    @Override
    public Set<IPlace> getPlaces(int eventId) {
        final Optional<IActivity> opEv = getModel().get(eventId);
        // As in getProducts, an unknown id gives a new empty set.
        return opEv.isPresent() ? opEv.get().getPlaces() : new HashSet<>();
    }

    @Override
    public void commandAddProduct(int eventId, String name, String annotation, String um, Float iva, Float price, Float quantity) {
        if (!getModel().get(eventId).isPresent()) {
            showWarning("Problem adding product", "No event present with id: " + eventId);
            return;
        }
        try {
            // addProduct rejects a quantity of zero or less. That IllegalArgumentException ends as
            // a warning, the same as one thrown while building the Product.
            getModel().get(eventId).get().addProduct(new Product(name, annotation, um, iva, price), quantity);
        } catch (IllegalArgumentException e) {
            showWarning("Problem creating product", e.getMessage());
        }
        reloadGUI();
    }

    @Override
    public void commandRemoveProduct(int eventId, String name, String annotation, String um, Float iva, Float price) {
        if (!getModel().get(eventId).isPresent()) {
            showWarning("Problem removing product", "No event present with id: " + eventId);
            return;
        }
        try {
            // The product to remove is rebuilt from the given fields, so it must equal the stored
            // key for the map removal to find it.
            getModel().get(eventId).get().removeProduct(new Product(name, annotation, um, iva, price));
        } catch (IllegalArgumentException e) {
            showWarning("Problem removing product", e.getMessage());
        }
        reloadGUI();
    }

    @Override
    public void commandAddPlace(int eventId, String name, String annotation, String kind,
                                String variety, int hectares, int ares) {
        if (!getModel().get(eventId).isPresent()) {
            showWarning("Problem adding place", "No event present with id: " + eventId);
            return;
        }
        try {
            // Here the event id becomes the place's id. The place is then equal only to one
            // rebuilt the same way by commandRemovePlace, not to one built by removePlace with id
            // -1.
            getModel().get(eventId).get().addPlace(new Place(
                    eventId, hectares, ares, kind, variety, annotation));
        } catch (IllegalArgumentException e) {
            showWarning("Problem creating place", e.getMessage());
        }
        reloadGUI();
    }

    @Override
    public void commandRemovePlace(int eventId, String name, String annotation,String kind,
                                   String variety, int hectares, int ares) {
        if (!getModel().get(eventId).isPresent()) {
            showWarning("Problem removing place", "No event present with id: " + eventId);
            return;
        }
        try {
            getModel().get(eventId).get().removePlace(new Place(
                    eventId, hectares, ares, kind, variety, annotation));
        } catch (IllegalArgumentException e) {
            showWarning("Problem removing place", e.getMessage());
        }
        reloadGUI();
    }
}
