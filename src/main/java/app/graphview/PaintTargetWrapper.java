package app.graphview;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;

/**
 * Shows a paint target's image over a view at the model area it was taken from.
 */
final class PaintTargetWrapper implements AnimationTarget {
    final PaintTarget target;

    PaintTargetWrapper(PaintTarget target) {
        this.target = target;
    }

    /** g takes model coordinates. */
    public void paint(Graphics2D g) {
        try {
            AffineTransform place = target.shown.createInverse();
            place.translate(target.area.x, target.area.y);
            g.drawImage(target.image, place, null);
        } catch (NoninvertibleTransformException e) {
            // a view zoomed to 0 showed no area
        }
    }
}
