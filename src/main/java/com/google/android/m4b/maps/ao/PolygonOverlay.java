package com.google.android.m4b.maps.ao;

import com.google.android.m4b.maps.bc.af;
import com.google.android.m4b.maps.bc.aj;
import com.google.android.m4b.maps.bu.bh;
import com.google.android.m4b.maps.model.LatLng;
import com.google.common.collect.Lists;

import java.util.List;

public final class PolygonOverlay implements m, bh.a {

    /** The global overlay manager that we're registered with. */
    private final OverlayManager overlayManager;
    /** The z-index for this polygon. */
    private float zIndex;
    /** The GL context last passed in. */
    private com.google.android.m4b.maps.bo.e glContext;
    private com.google.android.m4b.maps.bl.aj glState;
    /** The source data for this polygon. */
    private final bh source;
    /** Renders the polygon. */
    private com.google.android.m4b.maps.bl.s polygonRenderer;
    /** The outer boundary, which is the polygon shape, for this polygon. */
    private aj polygon;
    /** The inner boundaries, for this polygon. */
    private List<aj> rings;

    /**
     * Creates a new polygon overlay and constructs the initial renderers.
     *
     * @param overlayManager The global overlay manager.
     * @param source The source data for this polygon.
     */
    public PolygonOverlay(OverlayManager overlayManager, bh source) {
        this.overlayManager = overlayManager;
        this.source = source;

        // Passing -1 sets every bit, so the outline, holes and renderer all exist before any other
        // call.
        a(-1); // all
    }

    /**
     * Converts a list of LatLngs to a closed ring of projected points.
     *
     * @param latlngs A list of LatLng, describing a polygon or ring.
     * @return The projected ring.
     */
    private static aj buildRing(List<LatLng> latlngs) {
        aj.a builder = new aj.a();
        for (LatLng latlng : latlngs) {
            builder.a(b.b(latlng));
        }
        aj shape = builder.c();
        // Are we repeating the first point at the end of the list?  If not,
        // do it now.
        if (!shape.c(shape.g()).f()) {
            shape = shape.h();
        }
        return shape;
    }

    // Overlay
    @Override
    public void a() {
        // Removal runs under the manager lock. The redraw is requested after the lock is released.
        synchronized (overlayManager) {
            overlayManager.removeOverlay(this);
        }
        overlayManager.requestRedraw();
    }

    @Override
    public void a(int changedProperties) {
        synchronized (this) {
            // If the polygon has changed, recalculate the outline and the holes.
            if ((changedProperties & 3) != 0) {
                polygon = buildRing(source.b());
                rings = Lists.a();
                for (List<LatLng> hole : source.d()) {
                    rings.add(buildRing(hole));
                }
                polygonRenderer = new com.google.android.m4b.maps.bl.s(
                        polygon, rings, (int) source.e(),
                        b.a(source.f()),
                        b.a(source.g()),
                        true);
                // A rebuilt renderer gets the last GL state at once. Before the first a(gl, region),
                // both fields are null and setup waits.
                if (glContext != null && glState != null) {
                    polygonRenderer.a(glContext, glState);
                }
            }
            if ((changedProperties & 0x10) != 0) {
                polygonRenderer.c(b.a(source.g()));
            }
            if ((changedProperties & 8) != 0) {
                polygonRenderer.b(b.a(source.f()));
            }
            if ((changedProperties & 4) != 0) {
                polygonRenderer.d((int) source.e());
            }
        }
        if ((changedProperties & 0x40) != 0) {
            // The z-index is written and the list re-sorted under the same lock, so the comparator
            // never sees a value change part-way through a sort.
            synchronized (overlayManager) {
                zIndex = source.i();
                overlayManager.sortOverlays();
            }
        }
        overlayManager.requestRedraw();
    }

    // Overlay
    @Override
    public synchronized void a(com.google.android.m4b.maps.bn.b camera, com.google.android.m4b.maps.bo.e gl) {
        if (source != null && source.h()) {
            polygonRenderer.a(camera, gl);
        }
    }

    // Overlay
    @Override
    public void a(com.google.android.m4b.maps.bo.e gl) {}

    // Overlay
    @Override
    public synchronized void a(com.google.android.m4b.maps.bo.e gl, com.google.android.m4b.maps.bl.aj currentRegion) {
        glContext = gl;
        glState = currentRegion;
        // Assumes the constructor has already built polygonRenderer.
        polygonRenderer.a(glContext, glState);
    }

    // Overlay
    @Override
    public synchronized void a(com.google.android.m4b.maps.bo.e gl, com.google.android.m4b.maps.bn.b camera,
            com.google.android.m4b.maps.bl.j props) {
        if (source != null && source.h()) {
            polygonRenderer.a(gl, camera, props);
        }
    }

    // Overlay
    @Override
    public void a(boolean show) {}

    // Overlay
    @Override
    public boolean a(float x, float y, af worldPoint, com.google.android.m4b.maps.bn.b camera) {
        return false;
    }

    // Overlay
    @Override
    public void b() {}

    // Overlay
    @Override
    public void b(int level) {}

    // Overlay
    @Override
    public void a(long timestamp) {}

    @Override
    public synchronized boolean c() {
        // A missing or hidden source counts as ready, so it never holds up the manager's
        // readiness.
        return source == null || !source.h()
        || polygonRenderer.e();
    }

    // Overlay
    @Override
    public void d() {}

    // Overlay
    @Override
    public String e() {
        return source.a();
    }

    // Overlay
    @Override
    public float f() {
        return zIndex;
    }
}
