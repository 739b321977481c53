package composable.diary.component.activity;

import composable.diary.basic.IEventController;
import composable.diary.component.transaction.products.IProduct;

import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;

/**
 * Implemented by ActivityController, where invalid arguments are reported as warnings instead of
 * thrown. Editing builds a new activity that keeps the old one's products and places, and requires
 * the id to exist. getProducts and getPlaces return copies, or empty collections for an unknown
 * id. The places here are built with id -1, unlike IPlacesController's commands, which use the
 * event id, and removal matches on all fields including that id.
 */
public interface IActivityController extends IEventController<IActivity> {
    /**
     * Add a new activity to the diary.
     * @param date date of the activity;
     * @param description description of the activity;
     * @param tags the tags of the activity;
     * @param operation operation done;
     * @param target target of the activity;
     * @param products the products involved in the activity;
     * @param places the places involved in the activity;
     */
    void commandAddActivity(DateTime date, String description, String tags, String operation, String target,
                            Map<IProduct, Float> products, Set<IPlace> places);

    /**
     * Add a new activity to the diary.
     * @param date date of the activity;
     * @param description description of the activity;
     * @param tags the tags of the activity;
     * @param operation operation done;
     * @param target target of the activity;
     */
    void commandAddActivity(DateTime date, String description, String tags, String operation, String target);

    /**
     * Edit an activity already in the diary.
     * @param id activity identifier;
     * @param date new/old date;
     * @param description new/old description;
     * @param tags new/old tags;
     * @param operation new/old operation;
     * @param target new/old target;
     */
    void commandEditActivity(int id, DateTime date, String description, String tags, String operation, String target);

    /**
     * Remove an activity from the diary.
     * @param id activity identifier;
     */
    void commandRemoveActivity(int id);

    /**
     * Get all products of a selected activity.
     * @param eventId the activity id;
     * @return the products;
     */
    Map<IProduct, Float> getProducts(int eventId);

    /**
     * Add a new place.
     * @param eventId the activity id;
     * @param hectares place size in hectare;
     * @param ares place size in are;
     * @param kind place kind;
     * @param variety place variety;
     * @param annotation place annotation;
     */
    void addPlace(int eventId, int hectares, int ares, String kind, String variety, String annotation);

    /**
     * Remove a place.
     * @param eventId the activity id;
     * @param hectares place size in hectare;
     * @param ares place size in are;
     * @param kind place kind;
     * @param variety place variety;
     * @param annotation place annotation;
     */
    void removePlace(int eventId, int hectares, int ares, String kind, String variety, String annotation);

    /**
     * Get all places involved in a selected activity.
     * @param eventId the activity id;
     * @return the places;
     */
    Set<IPlace> getPlaces(int eventId);
}
