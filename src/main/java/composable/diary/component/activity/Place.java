/*
 * Immutable value for one piece of land, with every field checked in the constructor before it is
 * stored. Equality and hashing cover all six fields, including the id. Those fields decide whether
 * a HashSet of places, such as an activity's, treats two places as the same.
 */
package composable.diary.component.activity;

public class Place implements IPlace {
    private static final long serialVersionUID = -7587736264217673191L;

    private final int id;
    private final int hectares;
    private final int ares;
    private final String kind;
    private final String variety;
    private final String annotation;

    public Place(int id, int hectares, int ares, String kind, String variety, String annotation) {
        // -1 is the lowest id allowed, and it is the value the shorter constructor supplies. Any
        // lower id is rejected.
        if(id < -1) {
            throw new IllegalArgumentException("ID invalido");
        }

        if(hectares < 0) {
            throw new IllegalArgumentException("La misura in ettari non puó essere negativa");
        }

        if(ares < 0) {
            throw new IllegalArgumentException("La misura in are non puó essere negativa");
        }

        // Kind and variety must be non-empty, while the annotation may be empty but not null.
        if(kind == null || kind.isEmpty()) {
            throw new IllegalArgumentException("Il tipo non può essere nulla");
        }

        if(variety == null || variety.isEmpty()) {
            throw new IllegalArgumentException("La varietà non può essere nulla");
        }

        if(annotation == null) {
            throw new IllegalArgumentException("Le note non possono essere nulle");
        }

        this.id = id;
        this.hectares = hectares;
        this.ares = ares;
        this.kind = kind;
        this.variety = variety;
        this.annotation = annotation;
    }

    /**
     * Places made here all share id -1, so two of them with equal sizes, kind, variety and
     * annotation are equal.
     */
    public Place(int hectares, int ares, String kind, String variety, String annotation) {
        this(-1, hectares, ares, kind, variety, annotation);
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public int getHectares() {
        return this.hectares;
    }

    @Override
    public int getAres() {
        return this.ares;
    }

    @Override
    public String getKind() {
        return this.kind;
    }

    @Override
    public String getVariety() {
        return this.variety;
    }

    @Override
    public String getAnnotation() {
        return this.annotation;
    }

    @Override
    public String toString() {
        return  "PLACE ID: " + this.id
                + " Hectares size: " + this.hectares
                + " Ares size: " + this.ares
                + " Kind: " + this.kind
                + " Variety: " + this.variety
                + " Annotation: " + this.annotation;
    }

    @Override
    public int hashCode() {
        // Combines the fields with the 31-multiplier scheme over the same fields equals compares,
        // so equal places get equal hashes, as hash sets require.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((annotation == null) ? 0 : annotation.hashCode());
        result = prime * result + ares;
        result = prime * result + hectares;
        result = prime * result + id;
        result = prime * result + ((kind == null) ? 0 : kind.hashCode());
        result = prime * result + ((variety == null) ? 0 : variety.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing classes rather than using instanceof means an instance of a subclass never
        // equals a Place.
        if (getClass() != obj.getClass())
            return false;
        Place other = (Place) obj;
        if (annotation == null) {
            if (other.annotation != null)
                return false;
        } else if (!annotation.equals(other.annotation))
            return false;
        if (ares != other.ares)
            return false;
        if (hectares != other.hectares)
            return false;
        // Differing ids make two places unequal even when their land data is identical, for
        // example id -1 against id 3.
        if (id != other.id)
            return false;
        if (kind == null) {
            if (other.kind != null)
                return false;
        } else if (!kind.equals(other.kind))
            return false;
        if (variety == null) {
            if (other.variety != null)
                return false;
        } else if (!variety.equals(other.variety))
            return false;
        return true;
    }
}
