/*
 * Runs a timed blend of one node graphic from its state at construction toward another node's
 * state. begin builds three color blends, interpolate applies them along with optional linear
 * geometry, end snaps the colors to the end node, and restore puts the starting state back. The
 * listener hears start and finish, and it is attached to the node only while geometry blends.
 */
package app.graphview;

import java.awt.Color;

/**
 * Blends a node's style toward another's. Colors always change; position and size change only when
 * blendGeometry is set.
 */
final class StyleTween extends TimedAnimation
{

    public StyleTween(NodeGraphic target, NodeGraphic end, boolean geometry, Lifecycle lifecycle, long duration, AnimationListener listener)
    {
        super(lifecycle, duration);
        callback = listener;
        // startStyle comes from target.copy() at construction, not at begin; interpolate and
        // restore read it as the starting state.
        startStyle = target.copy();
        endStyle = end;
        targetStyle = target;
        blendGeometry = geometry;
        colorGradients = null;
    }

    public void begin()
    {
        Color startFill = startStyle.getFillColor();
        Color startSecond = startStyle.getFillColor2();
        Color endFill = endStyle.getFillColor();
        Color endSecond = endStyle.getFillColor2();
        // The second fill color only counts where a first fill color is set.
        Color fromSecond = startFill != null ? startSecond : null;
        Color toSecond = endFill != null ? endSecond : null;
        // If either side has a second color, a missing one falls back to that side's first fill.
        // For example, a red start fill with no second color, blended to a blue end fill with a
        // white second color, takes the second fill from red to white.
        if(fromSecond != null || toSecond != null)
        {
            fromSecond = fromSecond != null ? fromSecond : startFill;
            toSecond = toSecond != null ? toSecond : endFill;
        }
        // The slots are first fill, second fill and line color, and interpolate skips any slot
        // left null.
        colorGradients = (new ColorBlend[] {
            ColorBlend.between(startFill, endFill), ColorBlend.between(fromSecond, toSecond), ColorBlend.between(startStyle.getLineColor(), endStyle.getLineColor())
        });
        if(callback != null)
        {
            callback.nodeStarted(targetStyle);
            // Attaching only while geometry blends matches the detach in end.
            if(blendGeometry)
                AnimationSupport.attach(targetStyle, callback);
        }
        super.begin();
    }

    public void interpolate(double d)
    {
        if(blendGeometry)
        {
            // Each value is a linear blend: x going from 10 to 30 at d 0.5 gives 0.5 × 10 + 0.5 ×
            // 30 = 20.
            targetStyle.setX((1.0D - d) * startStyle.getX() + d * endStyle.getX());
            targetStyle.setY((1.0D - d) * startStyle.getY() + d * endStyle.getY());
            targetStyle.setWidth((1.0D - d) * startStyle.getWidth() + d * endStyle.getWidth());
            targetStyle.setHeight((1.0D - d) * startStyle.getHeight() + d * endStyle.getHeight());
        }
        if(null != colorGradients[0])
            targetStyle.setFillColor(colorGradients[0].at(d));
        if(null != colorGradients[1])
            targetStyle.setFillColor2(colorGradients[1].at(d));
        if(null != colorGradients[2])
            targetStyle.setLineColor(colorGradients[2].at(d));
    }

    public void end()
    {
        if(callback != null)
        {
            if(blendGeometry)
                AnimationSupport.detach(targetStyle, callback);
            callback.nodeFinished(targetStyle);
        }
        colorGradients = null;
        // Colors finish exactly on the end node's values, while geometry stays at whatever
        // interpolate set last.
        targetStyle.setFillColor(endStyle.getFillColor());
        targetStyle.setFillColor2(endStyle.getFillColor2());
        targetStyle.setLineColor(endStyle.getLineColor());
        super.end();
    }

    /**
     * Unlike end, restore still works after the run, because startStyle is final and never
     * cleared.
     */
    void restore()
    {
        if(blendGeometry)
        {
            targetStyle.setX(startStyle.getX());
            targetStyle.setY(startStyle.getY());
            targetStyle.setWidth(startStyle.getWidth());
            targetStyle.setHeight(startStyle.getHeight());
        }
        targetStyle.setFillColor(startStyle.getFillColor());
        targetStyle.setFillColor2(startStyle.getFillColor2());
        targetStyle.setLineColor(startStyle.getLineColor());
    }

    private ColorBlend colorGradients[];
    private final NodeGraphic startStyle;
    private final NodeGraphic endStyle;
    private final NodeGraphic targetStyle;
    private final boolean blendGeometry;
    private final AnimationListener callback;
}
