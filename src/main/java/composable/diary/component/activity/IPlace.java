/*
 * Read-only, serializable view of a piece of land: size, kind, variety, annotation and id.
 */
package composable.diary.component.activity;

import java.io.Serializable;

public interface IPlace extends Serializable {
    int getId();
    int getHectares();
    int getAres();
    String getKind();
    String getVariety();
    String getAnnotation();
}
