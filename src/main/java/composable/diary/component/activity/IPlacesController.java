/*
 * Operations a places dialog needs from its controller: add, remove and list the places of an
 * activity by its event id. It also covers warning, error and confirmation dialogs.
 */
package composable.diary.component.activity;

import java.util.Set;

public interface IPlacesController {
    /**
     * ActivityController passes eventId on as the new place's id.
     */
    void commandAddPlace(int eventId,
                         String name,
                         String annotation,
                         String kind,
                         String variety,
                         int hectares,
                         int ares);

    void commandRemovePlace(int eventId,
                            String name,
                            String annotation,
                            String kind,
                            String variety,
                            int hectares,
                            int ares);

    Set<IPlace> getPlaces(int eventId);

    void showError(String title, String message);

    void showWarning(String title, String message);

    boolean showConfirmDialog(String title, String message);
}
