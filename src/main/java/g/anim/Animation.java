package g.anim;

/**
 * Something played over a time span: started, moved to a progress from 0 to 1, then finished.
 */
public interface Animation {
    void start();

    void setProgress(double progress);

    void finish();

    /** The length in milliseconds. */
    long getDuration();
}
