package app.graphview;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds named route profiles, each built from a map of handler instances keyed by class. A default
 * profile is kept outside the named map.
 */
public final class RouteProfileRegistry
{
    private final RouteProfile defaultProfile;
    Map profiles;
    Set profileNames;

    /**
     * Each call returns a new map holding only the two entries that addProfile requires, so a
     * caller can add to it before passing it on.
     */
    public Map defaultHandlers()
    {
        Map handlers = new HashMap();
        handlers.put(m3.class, new DefaultBendHandler());
        handlers.put(iq.class, new DefaultCalculatorHandler());
        return handlers;
    }

    /**
     * Keys missing from the map leave their slot null, and only the m3 and iq entries are
     * required. An existing name is replaced. The checks run before the put, so a rejected map
     * leaves the registry unchanged.
     */
    public void addProfile(String s, Map map)
    {
        RouteProfile routeprofile = new RouteProfile(s);
        routeprofile.tpHandler = (tp)map.get(tp.class);
        routeprofile.iHHandler = (iH)map.get(iH.class);
        routeprofile.bxHandler = (bx)map.get(bx.class);
        routeprofile.mSHandler = (mS)map.get(mS.class);
        routeprofile.jHandler = (J_)map.get(J_.class);
        routeprofile.pathCalculator = (iq)map.get(iq.class);
        routeprofile.mdHandler = (md)map.get(md.class);
        routeprofile.p8Handler = (p8)map.get(p8.class);
        routeprofile.imHandler = (im)map.get(im.class);
        routeprofile.dcHandler = (dc)map.get(dc.class);
        routeprofile.bendHandler = (m3)map.get(m3.class);
        routeprofile.paHandler = (pa)map.get(pa.class);
        routeprofile.g7Handler = (g7)map.get(g7.class);
        routeprofile.configurator = (lX)map.get(lX.class);
        routeprofile.tmHandler = (tm)map.get(tm.class);
        routeprofile.puHandler = (pu)map.get(pu.class);
        if(routeprofile.pathCalculator == null)
            throw new IllegalArgumentException("Need PathCalculator instance!");
        if(routeprofile.bendHandler == null)
            throw new IllegalArgumentException("Need BendHandler instance!");
        profiles.put(s, routeprofile);
    }

    /**
     * Returns null for an unknown profile name, for a class that has no slot, and for a slot that
     * was never filled.
     */
    public Object getHandler(String s, Class type)
    {
        RouteProfile routeprofile = (RouteProfile)profiles.get(s);
        return routeprofile != null ? ((Object) (type != tp.class ? type != iH.class ? type != bx.class ? type != mS.class ? type != J_.class ? type != iq.class ? type != md.class ? type != p8.class ? type != im.class ? type != dc.class ? type != m3.class ? type != pa.class ? type != g7.class ? type != lX.class ? type != tm.class ? type != pu.class ? ((Object) (null)) : ((Object) (routeprofile.puHandler)) : ((Object) (routeprofile.tmHandler)) : ((Object) (routeprofile.configurator)) : ((Object) (routeprofile.g7Handler)) : ((Object) (routeprofile.paHandler)) : ((Object) (routeprofile.bendHandler)) : ((Object) (routeprofile.dcHandler)) : ((Object) (routeprofile.imHandler)) : ((Object) (routeprofile.p8Handler)) : ((Object) (routeprofile.mdHandler)) : ((Object) (routeprofile.pathCalculator)) : ((Object) (routeprofile.jHandler)) : ((Object) (routeprofile.mSHandler)) : ((Object) (routeprofile.bxHandler)) : ((Object) (routeprofile.iHHandler)) : ((Object) (routeprofile.tpHandler)))) : ((Object) (null));
    }

    RouteProfile getDefaultProfile()
    {
        return defaultProfile;
    }

    /**
     * An unknown name throws. Assigning the profile the target already holds does nothing, so the
     * configurator and refresh run only on a real change.
     */
    public void applyProfile(RouteTarget routetarget, String s)
    {
        RouteProfile routeprofile = (RouteProfile)profiles.get(s);
        if(routeprofile == null)
            throw new IllegalArgumentException();
        if(RouteTarget.profileOf(routetarget) != routeprofile)
        {
            RouteTarget.assignProfile(routetarget, routeprofile);
            if(RouteTarget.profileOf(routetarget).configurator != null)
                RouteTarget.profileOf(routetarget).configurator.configure(routetarget);
            routetarget.refresh();
            if(NodeGraphic.haltFlag)
                throw new IllegalArgumentException();
        }
    }

    /**
     * This is a read-only live view of the map's keys. It reflects later adds and removes, and
     * callers cannot change it.
     */
    public Set getProfileNames()
    {
        return profileNames;
    }

    /**
     * Removing a name that is not present does nothing.
     */
    public void removeProfile(String s)
    {
        profiles.remove(s);
    }

    private RouteProfileRegistry()
    {
        // The default profile never enters profiles, so it never shows in getProfileNames and
        // cannot be removed.
        defaultProfile = new RouteProfile("DEFAULT");
        defaultProfile.bendHandler = new DefaultBendHandler();
        defaultProfile.pathCalculator = new DefaultCalculatorHandler();
        profiles = new HashMap();
        profileNames = Collections.unmodifiableSet(profiles.keySet());
    }

    /**
     * The marker is not read; construction goes through the private constructor.
     */
    RouteProfileRegistry(RegistryAccessMarker marker)
    {
        this();
    }
}
