package app.anim;

/**
 * Something that follows a progress from 0 to 1.
 */
public interface Animation {
    void update(double t);
}
