package app.graphview;

import g.anim.Animation;
import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Plays one animation at a time for a component: starts it, moves it to the progress its
 * elapsed time gives on a Swing timer, finishes it at 1 and repaints the component each frame.
 * begin and step drive it by hand.
 */
public final class AnimationHost {
    private static final int FRAME_MILLIS = 15;
    private final JComponent component;
    private Animation active;
    private Timer timer;

    public AnimationHost(JComponent component) {
        this.component = component;
    }

    static void setActiveAnimation(AnimationHost host, Animation animation) {
        host.active = animation;
    }

    /** Plays the animation on a Swing timer; false, and nothing starts, while another one runs. */
    public boolean play(Animation animation) {
        if (!begin(animation)) {
            return false;
        }
        long startedAt = System.nanoTime();
        timer = new Timer(FRAME_MILLIS, e -> step((System.nanoTime() - startedAt) / 1e6 / Math.max(1, animation.getDuration())));
        timer.start();
        return true;
    }

    boolean begin(Animation animation) {
        if (active != null) {
            return false;
        }
        active = animation;
        animation.start();
        return true;
    }

    /** Moves the running animation to progress t, clamped to 0..1; at 1 it is finished. */
    void step(double t) {
        Animation animation = active;
        if (animation == null) {
            return;
        }
        t = Math.max(0, Math.min(1, t));
        animation.setProgress(t);
        if (t >= 1) {
            if (timer != null) {
                timer.stop();
                timer = null;
            }
            animation.finish();
            if (active == animation) {
                active = null;
            }
        }
        component.repaint();
    }
}
