/*
 * Keeps named route profiles, each a record of handler objects filed by class, plus one default
 * profile held outside the named map. addProfile fills a profile from a class-to-handler map, and
 * getHandler reads one slot back by name and class. applyProfile gives a profile to a RouteTarget,
 * runs its optional configurator and refreshes the target. profileNames is a read-only view of the
 * map's current names.
 */
package app.graphview;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RouteProfileRegistry
{
    private final RouteProfile defaultProfile;
    Map profiles;
    Set profileNames;

    /**
     * Returns a new map on each call, holding just the two entries that addProfile requires, ready
     * to extend and pass in.
     */
    public Map defaultHandlers()
    {
        Map handlers = new HashMap();
        handlers.put(BendHandler.class, new DefaultBendHandler());
        handlers.put(PathCalculator.class, new DefaultCalculatorHandler());
        return handlers;
    }

    /**
     * Keys missing from the map leave their slot null, and only the BendHandler and PathCalculator
     * entries are required. An existing name is replaced. The checks run before the put, so a
     * rejected map leaves the registry unchanged.
     */
    public void addProfile(String name, Map map)
    {
        RouteProfile routeprofile = new RouteProfile(name);
        // Lookups use exact class keys, so a handler filed under its own class rather than the
        // slot's class is not found. A value of the wrong type throws ClassCastException here,
        // before the put.
        routeprofile.tpHandler = (tp)map.get(tp.class);
        routeprofile.iHHandler = (iH)map.get(iH.class);
        routeprofile.bxHandler = (bx)map.get(bx.class);
        routeprofile.mSHandler = (mS)map.get(mS.class);
        routeprofile.jHandler = (J_)map.get(J_.class);
        routeprofile.pathCalculator = (PathCalculator)map.get(PathCalculator.class);
        routeprofile.mdHandler = (md)map.get(md.class);
        routeprofile.p8Handler = (p8)map.get(p8.class);
        routeprofile.imHandler = (im)map.get(im.class);
        routeprofile.dcHandler = (dc)map.get(dc.class);
        routeprofile.bendHandler = (BendHandler)map.get(BendHandler.class);
        routeprofile.paHandler = (pa)map.get(pa.class);
        routeprofile.g7Handler = (g7)map.get(g7.class);
        routeprofile.configurator = (ProfileConfigurator)map.get(ProfileConfigurator.class);
        routeprofile.tmHandler = (tm)map.get(tm.class);
        routeprofile.routeCalculator = (RouteCalculator)map.get(RouteCalculator.class);
        if(routeprofile.pathCalculator == null)
            throw new IllegalArgumentException("Need PathCalculator instance!");
        if(routeprofile.bendHandler == null)
            throw new IllegalArgumentException("Need BendHandler instance!");
        profiles.put(name, routeprofile);
    }

    /**
     * Returns null for an unknown name, or for a class that matches no slot. Matching is by
     * identity, so DefaultBendHandler.class returns null even in a profile whose bendHandler is a
     * DefaultBendHandler.
     */
    public Object getHandler(String name, Class type)
    {
        RouteProfile routeprofile = (RouteProfile)profiles.get(name);
        return routeprofile != null ? (type != tp.class ? type != iH.class ? type != bx.class ? type != mS.class ? type != J_.class ? type != PathCalculator.class ? type != md.class ? type != p8.class ? type != im.class ? type != dc.class ? type != BendHandler.class ? type != pa.class ? type != g7.class ? type != ProfileConfigurator.class ? type != tm.class ? type != RouteCalculator.class ? null : routeprofile.routeCalculator : routeprofile.tmHandler : routeprofile.configurator : routeprofile.g7Handler : routeprofile.paHandler : routeprofile.bendHandler : routeprofile.dcHandler : routeprofile.imHandler : routeprofile.p8Handler : routeprofile.mdHandler : routeprofile.pathCalculator : routeprofile.jHandler : routeprofile.mSHandler : routeprofile.bxHandler : routeprofile.iHHandler : routeprofile.tpHandler) : null;
    }

    RouteProfile getDefaultProfile()
    {
        return defaultProfile;
    }

    public void applyProfile(RouteTarget routetarget, String name)
    {
        // An unknown name throws IllegalArgumentException. The default profile is not in the map,
        // so it cannot be applied by name unless it is added under one.
        RouteProfile routeprofile = (RouteProfile)profiles.get(name);
        if(routeprofile == null)
            throw new IllegalArgumentException();
        // Reapplying the profile a target already holds does nothing: the configurator does not
        // run and the target is not refreshed.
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

    public Set getProfileNames()
    {
        return profileNames;
    }

    public void removeProfile(String name)
    {
        // Removing an unknown name does nothing, and removal touches no target that already holds
        // the profile.
        profiles.remove(name);
    }

    private RouteProfileRegistry()
    {
        defaultProfile = new RouteProfile("DEFAULT");
        defaultProfile.bendHandler = new DefaultBendHandler();
        defaultProfile.pathCalculator = new DefaultCalculatorHandler();
        profiles = new HashMap();
        // This is a live read-only view of the key set, so names that are added or removed show
        // through getProfileNames without copying.
        profileNames = Collections.unmodifiableSet(profiles.keySet());
    }

    /**
     * Code outside the class can build the registry only by passing a RegistryAccessMarker, which
     * then delegates to the private constructor.
     */
    RouteProfileRegistry(RegistryAccessMarker marker)
    {
        this();
    }
}
