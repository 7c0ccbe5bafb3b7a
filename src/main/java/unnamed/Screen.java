package unnamed;

/**
 * A screen the scene stack can show, known by its screen id. BaseScreen implements it.
 */
public interface Screen {
    /**
     * Id by which the scene stack finds this screen.
     */
    public int getId();
}
